/*
 * Shows the mask-photo attestation fragment once camera access, and storage reading up to API 32,
 * are granted. onCreate turns the "intent_attestation_type" extra into an AttestationType, and
 * loadFragment passes that type's value to the fragment under the same key. On API 23 and later
 * the fragment is loaded only from onRequestPermissionsResult, after every requested permission
 * has been granted. Any denial closes the screen with RESULT_CANCELED. Below API 23 the fragment
 * loads straight away.
 */
package jp.co.elvirel.happymailapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationMaskPhotoFragment;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationMaskPhotoActivity extends BaseFragmentActivity {
    /**
     * Stays Invalid until onCreate reads the extra; loadFragment sends whatever value it holds at
     * that point.
     */
    private AttestationType mAttestationType = AttestationType.Invalid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.verify_attestation_mask_photo_header), false);

            Intent intent = this.getIntent();
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 when the key is absent, so a missing extra becomes whatever
            // AttestationType.getEnum makes of 0.
            final int attestationTypeValue = bundle.getInt("intent_attestation_type");
            mAttestationType = AttestationType.getEnum(attestationTypeValue);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionsForCamera();
            } else {
                loadFragment();
            }

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            this.finish();
        }
    }


    private void loadFragment() {
        AttestationMaskPhotoFragment frag = new AttestationMaskPhotoFragment();
        Bundle bundle = new Bundle();
        // The enum goes back to its int, so the fragment reads this key the same way this activity
        // read the intent.
        bundle.putInt("intent_attestation_type", mAttestationType.getValue());
        frag.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, frag, "fragment");
        transaction.commit();
    }

    @Override
    public boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            // Backing out reports RESULT_OK, whereas a denied permission reports RESULT_CANCELED.
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class sees every request first; codes other than the camera one get no further
        // handling here.
        switch (requestCode) {
            case RequestPermissionCodeConstants.PERMISSION_CODE_CAMERA_PHOTO:
                // Any denied permission cancels and closes the screen. An empty result array, from
                // an interrupted request, does the same.
                if (grantResults.length == 0) {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                    return;
                }
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        setResult(RESULT_CANCELED, new Intent());
                        finish();
                        return;
                    }
                }
                loadFragment();
                break;
        }
    }


    /**
     * カメラに関わるパーミッション要求
     * カメラ、ストレージ(SDカード読み出し・写真撮影)
     */
    public void requestPermissionsForCamera() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        // From API 33, media access uses separate permissions, so this storage permission is added
        // only up to API 32.
        if (Build.VERSION.SDK_INT <= 32) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        final String[] permissions = permissionList.toArray(new String[0]);

        // In onCreate this runs only on API 23 and later, and the answer arrives in
        // onRequestPermissionsResult under this code.
        requestPermissions(permissions, RequestPermissionCodeConstants.PERMISSION_CODE_CAMERA_PHOTO);
    }
}
