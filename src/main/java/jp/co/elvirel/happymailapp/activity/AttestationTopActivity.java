/*
 * Asks the server for the user's age-certificate status each time the screen resumes and shows the
 * fragment that matches it. onCreate only builds the layout and header; no fragment is committed
 * until the request started in onResume answers. callRequestAgeCertificate sends the device id and
 * session token to the age_certificate.php endpoint and shows a lock overlay, which both the
 * success and failure handlers close. On success, picture_status picks the fragment: 0 or 2 shows
 * AttestationTopFragment with that status, and 1 shows AttestationUnderReviewingFragment. A
 * failure shows an error dialog.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationTopFragment;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationUnderReviewingFragment;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.AgeCertificateResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationTopActivity extends BaseFragmentActivity {

    /**
     * Set by the fragment through setSampleCallback; while it is null, results for request code
     * 610 are ignored.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Holds the latest successful response; each resume's request replaces it, and only
     * picture_status is read from it.
     */
    private AgeCertificateResponse mResultModel = null;

	/**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            // No fragment is loaded here; the container stays empty until the status request
            // succeeds.
            super.createHeader(getString(R.string.string_addstation), false);

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so returning from a child screen
        // re-checks the status and may swap the fragment.
        callRequestAgeCertificate();
    }

    // call back from activity (implement)
    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        // only the lower 16 bits hold the request code
        if((req & 0xffff) == 610 && sampleCallback_ != null && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The extras of a RESULT_OK result for masked code 610 go straight to the registered
            // callback.
            sampleCallback_.onResultCallBack(bundle);
        }
    }

    // call back from fragment (set)
    public void setSampleCallback(ActivityResultCallBack sampleCallback_) {
        this.sampleCallback_ = sampleCallback_;
    }

    /**
     *  fragment
     */
    private void transToAttestationTopFragment(int pictureStatus){
        AttestationTopFragment fragment = new AttestationTopFragment();
        Bundle args = new Bundle();
        // The status (0 or 2) is handed to the fragment under this key.
        args.putInt("intent_attestation_verification_result", pictureStatus);
        fragment.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // unlike commit. This transition runs from a network callback that can arrive after that
        // point.
        transaction.commitAllowingStateLoss();
    }

    private void transToAttestationUnderReviewingFragment() {
        AttestationUnderReviewingFragment fragment = new AttestationUnderReviewingFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        // Committed the same way as the other transition, because it is also reached from the
        // network callback.
        transaction.commitAllowingStateLoss();
    }
    /**
     *  header
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     *  back key
     */
    @Override
    public boolean pressBackKeyHandle() {
        if(super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
    /**
     *  window transition
     */
    private void onAgeCertificateRequestSuccess(AgeCertificateResponse resultModel) {
        // The lock shown by callRequestAgeCertificate is closed first, before any parsing or
        // transition.
        super.closeDisplayLockLoading();

        mResultModel = resultModel;

        // picture_status arrives as a string. A non-numeric value makes parseInt throw, and a
        // number other than 0, 1 or 2 matches no case, so the current fragment stays. For example,
        // "2" becomes 2 and shows AttestationTopFragment with status 2.
        int attestationStatus = Integer.parseInt(mResultModel.picture_status);
        switch (attestationStatus){
            case 0:
            case 2:
                transToAttestationTopFragment(attestationStatus);
                break;
            case 1: //review
                transToAttestationUnderReviewingFragment();
                break;
        }
    }

    private void onAgeCertificateRequestAbort(BaseModel errorModel) {
        super.closeDisplayLockLoading();
        // The error model is shown in a simple dialog, and the current fragment is left as it is.
        super.showSimpleErrorDialog(errorModel, null);
    }

    private void callRequestAgeCertificate(){

        // The endpoint URL is built from the URL response held in HpmContext plus the script name.
        // The device id and session token identify the caller.
        Requestor.getInstance().age_certificate(
            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "age_certificate.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getInstance().getSessionToken()
        ).enqueue(new APIEvent<AgeCertificateResponse>() {
            @Override
            public void onSuccess(AgeCertificateResponse model) {
                onAgeCertificateRequestSuccess(model);
            }

            @Override
            public void onFailure(BaseModel errorModel) {
                onAgeCertificateRequestAbort(errorModel);
            }
        });
        // The lock view is shown after the request is queued; onAgeCertificateRequestSuccess and
        // onAgeCertificateRequestAbort each close it.
        super.showDisplayLockLoading();
    }
}
