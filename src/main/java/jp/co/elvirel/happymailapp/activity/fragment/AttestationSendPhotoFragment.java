/*
 * Collects up to three document photos and uploads them in one request. The tapped slot is
 * remembered, the album opens through the host activity, and the picked file goes to the paint
 * screen. The painted result comes back through a callback registered on the host, which stores
 * the painted and original paths in a shared entity and draws the slot. Upload needs at least one
 * filled slot, and each filled slot adds a file part and its names. On success a dialog appears,
 * and dismissing it moves to tab 3 of the main tab screen.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PhotoPaintActivity;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AttestationPhotoEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import okhttp3.MultipartBody;

/**
 * 書類をアルバムから送信する画面: up to three photos are picked from the album, painted over
 * (PhotoPaint, request 1020, "no" = slot) and sent together with the send_attestation API.
 */
public class AttestationSendPhotoFragment extends BaseFragment {
    /**
     * The slot count: slot numbers run from 1 to PHOTO_MAX, and array indexes from 0 to PHOTO_MAX
     * minus 1.
     */
    private static final int PHOTO_MAX = 3;

    /**
     * Holds the path, original path and type for each slot; a slot counts as filled when its path
     * is non-empty.
     */
    private final AttestationPhotoEntity mAttestationPhotoEntity = new AttestationPhotoEntity();
    /** Invalid when opened from the other-documents screen, which passes no type. */
    private AttestationType mAttestationType = AttestationType.Invalid;
    /**
     * Filled in initView, so the entries are null before the view exists.
     */
    private final ImageView[] mPhotoViews = new ImageView[PHOTO_MAX];
    /** Slot (1..3) the album was opened for. */
    private int mSelectingNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing type key falls back to Invalid's value.
            mAttestationType = AttestationType.getEnum(
                    bundle.getInt("intent_attestation_type", AttestationType.Invalid.getValue()));
            // A photo painted before this screen (Pension) fills the first slot.
            String path = bundle.getString("path", "");
            String originalPath = bundle.getString("original_path", "");
            // Both paths must be non-empty. The first slot is filled here before the views exist,
            // and initView draws it later.
            if (!path.isEmpty() && !originalPath.isEmpty()) {
                setPhotoData(1, path, originalPath);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attestation_send_photo, container, false);
        initView(view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {
        TextView nameTxt = view.findViewById(R.id.attestation_name_txt);
        if (mAttestationType == AttestationType.Invalid) {
            nameTxt.setText(R.string.verify_attestation_other_type_header);
        } else {
            nameTxt.setText(mAttestationType.getNameRes());
        }
        int[] photoIds = {R.id.fragment_attestation_send_photo_iv_photo_1,
                R.id.fragment_attestation_send_photo_iv_photo_2, R.id.fragment_attestation_send_photo_iv_photo_3};
        // Binds each slot's view and click handler, then draws any photo already stored, such as
        // the one set in onCreate.
        for (int i = 0; i < PHOTO_MAX; i++) {
            final int no = i + 1;
            mPhotoViews[i] = view.findViewById(photoIds[i]);
            // no is a final copy of i+1, so each click lambda keeps its own slot number.
            mPhotoViews[i].setOnClickListener(v -> callGalleryPhoto(no));
            showPhoto(no);
        }
        ((Button) view.findViewById(R.id.btn_upload)).setOnClickListener(v -> callRequestSendAttestationPhoto());
    }

    private void callGalleryPhoto(int no) {
        // Recorded before the album opens because the album callback carries only the path.
        mSelectingNo = no;
        FragmentActivity activity = getActivity();
        // Only a BaseFragmentActivity host can open the album; with any other host the tap does
        // nothing.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callGalleryPhoto(false);
        }
    }

    @Override
    public void onMediaGalleyPhotoCallback(String path) {
        transToPhotoPaintActivity(path, mSelectingNo);
    }

    private void transToPhotoPaintActivity(String path, int no) {
        // With any host other than AttestationSendPhotoActivity, the painted result has no route
        // back to onPhotoPainted.
        FragmentActivity activity = getActivity();
        // Registered before the paint screen starts, so the result finds it on return.
        if (activity instanceof AttestationSendPhotoActivity) {
            ((AttestationSendPhotoActivity) activity).setPhotoPaintCallback(this::onPhotoPainted);
        }
        Intent i = new Intent(HpmContext.getInstance(), PhotoPaintActivity.class);
        i.putExtra("path", path);
        i.putExtra("no", no);
        super.callStartActivitySlideInTransition(i, RequestCodeConstants.REQUEST_ATTESTATION_PHOTO_PAINT);
    }

    private void onPhotoPainted(Bundle data) {
        // A result without a slot number falls back to the slot tapped last.
        int no = data.getInt("no", mSelectingNo);
        String paintedPath = data.getString("path");
        String originPath = data.getString("original_path");
        // A rejected result changes nothing: a slot outside 1..3, a missing or empty painted path,
        // or a missing original path. An empty original path is accepted.
        if (no < 1 || no > PHOTO_MAX || paintedPath == null || paintedPath.isEmpty() || originPath == null) {
            return;
        }
        setPhotoData(no, paintedPath, originPath);
        showPhoto(no);
    }

    private void setPhotoData(int no, String path, String originalPath) {
        String type = "file_type_" + no;
        // Every slot number other than 1 or 2 writes slot 3, so callers must keep no within 1..3.
        // The type string is built from the number; for example, slot 2 gets file_type_2.
        if (no == 1) {
            mAttestationPhotoEntity.setfile_path_1(path);
            mAttestationPhotoEntity.setfile_original_path_1(originalPath);
            mAttestationPhotoEntity.setfile_type_1(type);
        } else if (no == 2) {
            mAttestationPhotoEntity.setfile_path_2(path);
            mAttestationPhotoEntity.setfile_original_path_2(originalPath);
            mAttestationPhotoEntity.setfile_type_2(type);
        } else {
            mAttestationPhotoEntity.setfile_path_3(path);
            mAttestationPhotoEntity.setfile_original_path_3(originalPath);
            mAttestationPhotoEntity.setfile_type_3(type);
        }
    }

    private String getPhotoPath(int no) {
        // As in setPhotoData, any number other than 1 or 2 reads slot 3.
        return no == 1 ? mAttestationPhotoEntity.getfile_path_1()
                : no == 2 ? mAttestationPhotoEntity.getfile_path_2() : mAttestationPhotoEntity.getfile_path_3();
    }

    private void showPhoto(int no) {
        ImageView photoView = mPhotoViews[no - 1];
        // The null check skips drawing while the views are unbound; an empty path leaves the
        // slot's current image as it is.
        if (photoView != null && !getPhotoPath(no).isEmpty()) {
            photoView.setImageBitmap(ImageUtils.getBitmapFromLocalImage(getPhotoPath(no)));
        }
    }

    /**
     * 書面アップロードAPIを呼び出し
     */
    private void callRequestSendAttestationPhoto() {
        // At least one slot must be filled; otherwise a notice dialog is shown and nothing is
        // sent.
        if (getPhotoPath(1).isEmpty() && getPhotoPath(2).isEmpty() && getPhotoPath(3).isEmpty()) {
            showSimpleDialog(getString(R.string.notice_attestation_no_photo));
            return;
        }
        try {
            String[] names = new String[PHOTO_MAX];
            String[] originals = new String[PHOTO_MAX];
            String[] types = {mAttestationPhotoEntity.getfile_type_1(), mAttestationPhotoEntity.getfile_type_2(),
                    mAttestationPhotoEntity.getfile_type_3()};
            String[] originalPaths = {mAttestationPhotoEntity.getfile_original_path_1(),
                    mAttestationPhotoEntity.getfile_original_path_2(), mAttestationPhotoEntity.getfile_original_path_3()};
            MultipartBody.Part[] parts = new MultipartBody.Part[PHOTO_MAX];
            // Empty slots send an empty name and an empty original name and keep a null part. For
            // example, with only slot 2 filled, names is empty, the file's name, empty, and the
            // only part is named file_data_2.
            for (int i = 0; i < PHOTO_MAX; i++) {
                String path = getPhotoPath(i + 1);
                if (path.isEmpty()) {
                    names[i] = "";
                    originals[i] = "";
                    continue;
                }
                File file = new File(path);
                names[i] = file.getName();
                // The server receives both the painted file's own name and the name of the
                // original picked file.
                originals[i] = FileUtils.getFileName(originalPaths[i]);
                parts[i] = new RequestFile(HpmContext.getInstance(), file).getFileMultipartBody("file_data_" + (i + 1));
            }
            // After the device id, session token and seq id, the arguments run name, original
            // name, type and part for each slot, in order from slot 1 to slot 3.
            Requestor.getInstance().send_attestation(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_attestation.php"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getSeqId()),
                    RequestFile.makeRequestBody(names[0]), RequestFile.makeRequestBody(originals[0]),
                    RequestFile.makeRequestBody(types[0]), parts[0],
                    RequestFile.makeRequestBody(names[1]), RequestFile.makeRequestBody(originals[1]),
                    RequestFile.makeRequestBody(types[1]), parts[1],
                    RequestFile.makeRequestBody(names[2]), RequestFile.makeRequestBody(originals[2]),
                    RequestFile.makeRequestBody(types[2]), parts[2]
            ).enqueue(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel model) {
                    sendAttestationPhotoSuccess();
                }

                @Override
                public void onFailure(BaseModel error) {
                    sendAttestationPhotoAbort(error);
                }
            });
            // Shown after queuing; success and failure both close it through the two handlers
            // below.
            showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // A file whose extension cannot be found aborts the upload with an error model built
            // from the exception message.
            sendAttestationPhotoAbort(new BaseModel(1001, e.getMessage()));
        }
    }

    private void sendAttestationPhotoSuccess() {
        super.closeDisplayLockLoading();
        // The move to the main tab happens when the completion dialog is dismissed, not when the
        // upload ends.
        showUploadCompleteDialog(dialog -> gotoMainTabMypage());
    }

    private void sendAttestationPhotoAbort(BaseModel error) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(error);
    }

    private void showUploadCompleteDialog(DialogInterface.OnDismissListener cancelListener) {
        CommonDialogConfirmWithCancel confirmWithCancelDialog = new CommonDialogConfirmWithCancel();
        Bundle bundle = new Bundle();
        bundle.putInt("title_string", R.string.string_send_photo_complete);
        bundle.putInt("message_string", R.string.verify_attestation_send_photo_complete_msg);
        confirmWithCancelDialog.setArguments(bundle);
        confirmWithCancelDialog.setOnDismissListener(cancelListener);

        // The fragment must be attached here, since getActivity() is dereferenced.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(confirmWithCancelDialog, "");
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved, at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * マイページタブに遷移
     */
    private void gotoMainTabMypage() {
        final Intent startIntent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        startIntent.putExtra("currentTabNo", 3);
        // CLEAR_TOP with SINGLE_TOP reuses a running main tab instance, which receives this intent
        // through onNewIntent, and closes the screens above it.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        super.callStartActivitySlideInTransitionByPickup(startIntent);
    }
}
