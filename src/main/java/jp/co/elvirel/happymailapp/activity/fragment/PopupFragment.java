/*
 * Shows a push-notification popup. The fragment reads the push info from its arguments and, on
 * resume, fetches its icon, title and message from the dialog_parts API. It then renders them and
 * posts a system notification for the same push. The full layout adds a close button and a
 * scrolling message, while the show button opens the push's target screen and removes the
 * notification. Missing push info finishes the host activity. A failed request shows an error
 * dialog that closes the host when it is a PopupActivity.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.PopupActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.DialogPartsEntity;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.NotificationUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.UrlUtils;

public class PopupFragment extends BaseFragment {

    private GcmPushInfoEntity gcmPushInfo_;
    private DialogPartsEntity mDialogParts_;
    private View rootView_;
    private boolean isFull_;
    private boolean isNeedPasscodeCheck_;
    private String reproTrackId_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing type reads as 0 from the Bundle, so the full layout is the default; any other
        // value picks the simple layout.
        int type = getArguments().getInt("gcm_push_popup_type");
        isFull_ = type == 0;
        // The passcode check defaults to true when the argument is absent; it only affects the
        // intent started by the show button.
        isNeedPasscodeCheck_ = getArguments().getBoolean("need_passcode_check", true);
        int layout = isFull_ ? R.layout.fragment_popup_full : R.layout.fragment_popup_simple;
        rootView_ = inflater.inflate(layout, container, false);

        // ロック中は黒背景にする
        KeyguardManager keyguardManager = (KeyguardManager) HpmContext.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            rootView_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
        }

        gcmPushInfo_ = (GcmPushInfoEntity) getArguments().getSerializable("gcm_push_info");
        reproTrackId_ = getArguments().getString("repro-notification-id");
        // Reset with each new view so onResume fetches the parts again for it.
        mDialogParts_ = null;
        return rootView_;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only until a result is stored, so later resumes do not repeat a successful
        // request.
        if (mDialogParts_ == null) {
            callRequestDialogParts();
        }
    }

    /** dialog_parts APIコール */
    private void callRequestDialogParts() {
        // With no push info there is nothing to request, so the host activity is closed at once.
        if (gcmPushInfo_ == null) {
            Activity activity = getActivity();
            if (null != activity) {
                activity.finish();
            }
            return;
        }
        // The display lock stays until either callback closes it.
        showDisplayLockLoading();
        Requestor.getInstance().dialog_parts(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "dialog_parts.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                gcmPushInfo_.getnotification_message(),
                gcmPushInfo_.getaction_type(),
                gcmPushInfo_.getmessage_seq_id())
                .enqueue(new APIEvent<DialogPartsEntity>() {
                    @Override
                    public void onSuccess(DialogPartsEntity result) {
                        closeDisplayLockLoading();
                        // Stored before rendering so later resumes skip the request; a failure
                        // leaves it null, so the next resume retries.
                        mDialogParts_ = result;
                        setDialogParts(mDialogParts_);
                    }

                    @Override
                    public void onFailure(BaseModel errorTh) {
                        closeDisplayLockLoading();
                        showErrorDialog(errorTh.error_msg);
                    }
                });
    }

    /** DialogPartsをセットしてViewを設定する */
    private void setDialogParts(DialogPartsEntity dialogParts) {
        // Returns without rendering if no view has been created.
        if (rootView_ == null) return;

        // The icon URL is decoded in place on the entity before Glide loads it.
        dialogParts.icon_url = UrlUtils.decode(dialogParts.icon_url);

        String taskName = getFragmentName();
        HpmContext.getInstance().getImageDownLoadTaskId(taskName);
        Glide.with(HpmContext.getInstance())
                .load(dialogParts.icon_url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into((ImageView) rootView_.findViewById(R.id.fragment_popup_icon));
        ((TextView) rootView_.findViewById(R.id.fragment_popup_title)).setText(dialogParts.title);
        TextView messageView = rootView_.findViewById(R.id.fragment_popup_message);
        // Only the full layout scrolls its message and gets a close button that finishes the host.
        if (isFull_) {
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        messageView.setText(dialogParts.message);
        if (isFull_) {
            rootView_.findViewById(R.id.fragment_popup_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null) activity.finish();
                }
            });
        }

        rootView_.findViewById(R.id.fragment_popup_show_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open event is tracked only when a tracking id came with the arguments.
                if (!TextUtils.isEmpty(reproTrackId_)) {
                    ReproUtils.trackNotificationOpened(reproTrackId_);
                }

                // Id 1000 matches the notification posted at the end of setDialogParts, so opening
                // the target removes it.
                NotificationUtils.cancel(HpmContext.getInstance(), 1000);

                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivity(
                            NotificationUtils.getShowIntent(
                                    HpmContext.getInstance(), gcmPushInfo_, isNeedPasscodeCheck_));
                    activity.finish();
                }
            }
        });

        // Posts the push as a notification under id 1000, replacing any earlier one with that id;
        // its intent always passes true for the passcode check, unlike the show button.
        NotificationUtils.notify(
                HpmContext.getInstance(),
                gcmPushInfo_.getnotification_message(),
                NotificationUtils.getShowIntent(HpmContext.getInstance(), gcmPushInfo_, true),
                NotificationUtils.getChannelId(HpmContext.getInstance()),
                1000);
    }

    /** エラーダイアログ表示 */
    private void showErrorDialog(String errMsg) {
        FragmentActivity activity = getActivity();
        // The dialog is shown only in a PopupActivity, and any result from it finishes that
        // activity.
        if (activity instanceof PopupActivity) {
            PopupActivity popupActivity = (PopupActivity) activity;
            String msg = HpmContext.getInstance().getResources().getString(R.string.string_error);
            showSimpleDialog(msg, errMsg, new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int result) {
                    popupActivity.finish();
                }
            });
        }
    }

}
