/*
 * Confirms a captured identity photo and uploads it. onCreate reads the saved image path and
 * attestation type from the arguments, loads the bitmap, and records the path in a single-slot
 * photo entity. If the path is missing, it asks the host to go back. The view shows the photo and
 * immediately adds a capture-complete dialog with the type's sample image, and retake goes back
 * through the host. Upload sends a multipart request with the first document slot filled and two
 * empty slots while a loading lock is shown. Success shows a completion dialog whose dismissal
 * opens the main tab screen; failure, including a file name without an extension, shows an error
 * dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationPhotoConfirmActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AttestationPhotoEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import okhttp3.MultipartBody;

public class AttestationPhotoConfirmFragment extends BaseFragment {
    /**
     * Only slot 1 is used. setPhotoData fills it in onCreate, and callRequestSendAttestationPhoto
     * reads it back.
     */
    private final AttestationPhotoEntity mAttestationPhotoEntity = new AttestationPhotoEntity();

    private AttestationType mAttestationType = AttestationType.Invalid;

    /**
     * Loaded once in onCreate and shown by initView. It stays null when the path argument is
     * missing.
     */
    private Bitmap mCapturedImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        String filePath = bundle.getString("intent_attestation_photo_path");
        // Returning early leaves the type, bitmap and entity unset.
        if (filePath == null) {
            // ファイルのパスがnullの場合、現在のActivity画面から戻る
            FragmentActivity activity = getActivity();
            if (activity instanceof AttestationPhotoConfirmActivity) {
                ((AttestationPhotoConfirmActivity) activity).pressBackKeyHandle();
            }
            return;
        }
        // A missing type key falls back to Invalid's value rather than 0.
        mAttestationType = AttestationType.getEnum(
                bundle.getInt("intent_attestation_type",AttestationType.Invalid.getValue()));
        // 保存されたイメージを取得
        mCapturedImage = ImageUtils.getBitmapFromLocalImage(filePath);
        setPhotoData(filePath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attestation_photo_confirm, container, false);
        initView(view);
        // This runs on every onCreateView, so a recreated view shows the dialog again.
        showConfirmDialog();

        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    private void initView(View view) {
        // 写真イメージ
        ((ImageView) view.findViewById(R.id.image_capture)).setImageBitmap(mCapturedImage);
        // 取り直すボタン
        ((Button) view.findViewById(R.id.btn_retake)).setOnClickListener(v -> {
            // 取り直すボタンを押下すると、現在のActivity画面から戻る
            FragmentActivity activity = getActivity();
            if (activity instanceof AttestationPhotoConfirmActivity) {
                ((AttestationPhotoConfirmActivity) activity).pressBackKeyHandle();
            }
        });
        // アップロードボタン
        ((Button) view.findViewById(R.id.btn_upload)).setOnClickListener(v -> callRequestSendAttestationPhoto());
    }

    /**
     * 撮影完了のダイアログ
     *
     */
    private void showConfirmDialog() {
        CommonDialogConfirmWithCancel confirmWithCancelDialog = new CommonDialogConfirmWithCancel();

        // タイトル、メッセージ、Imageを設定
        Bundle bundle = new Bundle();
        bundle.putInt("title_string", R.string.verify_attestation_take_photo_complete_msg_title);
        bundle.putInt("message_string", R.string.verify_attestation_take_photo_complete_msg_body);
        // The dialog's image comes from the mask-sample resource of the current attestation type.
        bundle.putInt("intent_image_res_id", mAttestationType.getMaskSampleImgRes());
        confirmWithCancelDialog.setArguments(bundle);

        // getActivity must be attached here, because the dialog is added through the activity's
        // fragment manager.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(confirmWithCancelDialog, "");
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 写真のパスを保存
     *
     * @param fileName 書面の保存パス
     */
    private void setPhotoData(String fileName) {
        mAttestationPhotoEntity.setfile_path_1(fileName);
        // The original path is the saved path itself, so the original name sent equals the saved
        // file's name.
        mAttestationPhotoEntity.setfile_original_path_1(fileName);
        mAttestationPhotoEntity.setfile_type_1("file_type_1");
    }

    /**
     * 画像送信完了のダイアログを作成
     *
     * @param cancelListener ダイアログを閉じた時のコールバック
     */
    private void showUploadCompleteDialog(DialogInterface.OnDismissListener cancelListener) {
        CommonDialogConfirmWithCancel confirmWithCancelDialog = new CommonDialogConfirmWithCancel();

        // タイトル、メッセージを設定
        Bundle bundle = new Bundle();
        bundle.putInt("title_string", R.string.string_send_photo_complete);
        bundle.putInt("message_string", R.string.verify_attestation_send_photo_complete_msg);
        confirmWithCancelDialog.setArguments(bundle);
        // The listener runs however the dialog is closed, not only on confirmation.
        confirmWithCancelDialog.setOnDismissListener(cancelListener);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(confirmWithCancelDialog, "");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 書面アップロードAPIを呼び出し
     */
    private void callRequestSendAttestationPhoto() {
        try {
            File cameraFile = null;
            String file_name = null;
            String original_file = null;
            String file_type = null;
            MultipartBody.Part cameraFileMultipartBody = null;
            // With an empty path, the name, original name, type and file part stay null and are
            // passed to the request as null.
            if (!mAttestationPhotoEntity.getfile_path_1().equals("")) {
                // 書面①
                cameraFile = new File(mAttestationPhotoEntity.getfile_path_1());
                file_name = cameraFile.getName();
                // FileUtils.getFileName can throw FilenameExtensionNotFoundException, which the
                // catch below turns into error code 1001.
                original_file = FileUtils.getFileName(mAttestationPhotoEntity.getfile_original_path_1());
                file_type = mAttestationPhotoEntity.getfile_type_1();
                // The file is attached as a multipart part named "file_data_1".
                cameraFileMultipartBody = new RequestFile(HpmContext.getInstance(), cameraFile).getFileMultipartBody("file_data_1");
            }
            // Argument order: endpoint, device id, session token, seq id, then slot 1's name,
            // original name, type and file part. Slots 2 and 3 follow as three empty bodies plus a
            // null part each. The call is queued, and its result arrives later through the
            // callbacks.
            Requestor.getInstance().send_attestation(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse()
                            , "send_attestation.php"),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(HpmContext.getInstance().getSeqId()),
                    RequestFile.makeRequestBody(file_name),
                    RequestFile.makeRequestBody(original_file),
                    RequestFile.makeRequestBody(file_type),
                    cameraFileMultipartBody,
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(""),
                    null,
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(""),
                    null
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

            // The loading lock is shown after queuing, and both the success and failure paths
            // close it again.
            showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // The request is never sent in this case; the exception message is wrapped with code
            // 1001 for the error dialog.
            sendAttestationPhotoAbort(new BaseModel(1001, e.getMessage()));
        }
    }

    /**
     * API Response OK
     */
    private void sendAttestationPhotoSuccess() {
        // The lock is released before the completion dialog so the user can interact with it.
        super.closeDisplayLockLoading();
        // 取得完了、ダイアログを表示
        showUploadCompleteDialog(dialog -> {
            // ダイアログを閉じると、マイページ画面に戻る
            gotoMainTabMypage();
        });
    }

    /**
     * API response error
     *
     * @param error エラー情報
     */
    private void sendAttestationPhotoAbort(BaseModel error) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(error);
    }

    /**
     * マイページタブに遷移
     */
    private void gotoMainTabMypage() {
        final Intent startIntent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        // Tab index 3 is passed as currentTabNo. CLEAR_TOP with SINGLE_TOP reuses an existing
        // MainTabActivity and removes activities above it instead of stacking a new instance.
        startIntent.putExtra("currentTabNo", 3);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.setClass(HpmContext.getInstance(), MainTabActivity.class);

        super.callStartActivitySlideInTransitionByPickup(startIntent);
    }
}
