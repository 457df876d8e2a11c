/*
 * Top screen of identity verification. It shows four document types, each opening the send-photo
 * screen for that type, plus links to the help, inquiry, merit and other-document pages. The
 * result code from the arguments is kept in mResult. When it is 2, onViewCreated shows the
 * rejection dialog, and dismissing that dialog calls the delete API, which shows a blocking loader
 * until a callback closes it.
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

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationOtherTypeActivity;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoTopActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.AttestationType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class AttestationTopFragment extends BaseFragment {
    /**
     * Read once in onCreate and only compared against 2 in onViewCreated.
     */
    private int mResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Requires arguments. A missing key reads as 0, which does not show the dialog.
        mResult = bundle.getInt("intent_attestation_verification_result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attestation_top, container, false);
        initView(view);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mResult == 2) {
            // The dialog is shown once the view exists, and the delete request runs only when the
            // dialog is dismissed.
            showVerificationNgDialog(dialog -> {
                // delete the NG notice once the dialog is dismissed
                callRequestDeleteAgeCertificate();
            });
        }
    }

    private void initView(View view) {
        // Each template view is one document entry, and the calls below fix which type appears in
        // which slot.
        View verificationTemp1 = view.findViewById(R.id.temp_1);
        View verificationTemp2 = view.findViewById(R.id.temp_2);
        View verificationTemp3 = view.findViewById(R.id.temp_3);
        View verificationTemp4 = view.findViewById(R.id.temp_4);

        // Temp-1
        setAttestationData(verificationTemp1, AttestationType.Licence);

        // Temp-2
        setAttestationData(verificationTemp2, AttestationType.Insurance);

        // Temp-3
        setAttestationData(verificationTemp3, AttestationType.MyNumber);

        // Temp-4
        setAttestationData(verificationTemp4, AttestationType.Passport);

       Button toHelpBtn = view.findViewById(R.id.to_help);
        if (toHelpBtn != null) {
            toHelpBtn.setOnClickListener(v -> transToHelpPage());
        }

        Button toInquiryBtn = view.findViewById(R.id.to_inquiry);
        // 「問い合わせる」
        if (toInquiryBtn != null) {
            toInquiryBtn.setOnClickListener(v -> transToInquiryPage());
        }

        // 「その他本人確認書類のご案内」
        TextView otherDocTxt = view.findViewById(R.id.to_other_attestation);
        otherDocTxt.setOnClickListener(v -> transToAttestationOtherTypeActivity());

        TextView verificationMeritTxt = view.findViewById(R.id.to_verification_merit);
        verificationMeritTxt.setOnClickListener(v -> transToVerificationMeritPage());
    }

    /**
     * Skips a missing template. Otherwise it fills the sample image and the button label from the
     * type. The button then opens the send-photo top screen with that type's int value.
     */
    private void setAttestationData(View infoView, AttestationType type) {
        if (infoView == null) {
            return;
        }

        ImageView sampleImage = infoView.findViewById(R.id.attestation_sample_image);
        Button transButton = infoView.findViewById(R.id.attestation_trans_button);

        sampleImage.setImageResource(type.getSampleImgRes());

        transButton.setText(type.getNameRes());
        transButton.setOnClickListener(v -> transToSendPhotoTopActivity(type));
    }

    private void transToSendPhotoTopActivity(AttestationType type) {
        Intent i = new Intent(HpmContext.getInstance() , AttestationSendPhotoTopActivity.class);
        i.putExtra("intent_attestation_type", type.getValue());

        super.callStartActivitySlideInTransition(i);
    }

    private void transToAttestationOtherTypeActivity() {
        Intent i = new Intent(HpmContext.getInstance() , AttestationOtherTypeActivity.class);
        super.callStartActivitySlideInTransition(i);
    }

    /**
     * The two ids are held in one string and split on the dot, while transToHelpPage splits on a
     * comma. Either way the two parts go to gotoWebViewActivityWithCallWvApi as its two arguments.
     */
    private void transToVerificationMeritPage() {
       String url = "64.18";
       String[] ids = url.split("\\.");
       gotoWebViewActivityWithCallWvApi(ids[0], ids[1]);
    }

    private void transToHelpPage() {
       String url = "64,10";
       String[] ids = url.split(",");
       gotoWebViewActivityWithCallWvApi(ids[0], ids[1]);
    }

    private void transToInquiryPage() {
       gotoWebViewActivityWithCallWvApi("53", "0");
    }

    /**
     * The title and message go into the arguments as string resource ids. The dismiss listener is
     * set on the dialog before it is added.
     */
    private void showVerificationNgDialog(DialogInterface.OnDismissListener listener) {
        CommonDialogConfirmWithCancel dialog = new CommonDialogConfirmWithCancel();
        Bundle bundle = new Bundle();
        bundle.putInt("title_string", R.string.verify_attestation_result_ng_title);
        bundle.putInt("message_string", R.string.verify_attestation_result_ng_mgs);
        dialog.setArguments(bundle);
        dialog.setOnDismissListener(listener);

        FragmentActivity activity = getActivity();
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }
    /**
     * 年齢確認メッセージ削除APIの成功時呼び出し
     */
    private void getDeleteAgeCertificateSuccess() {
        super.closeDisplayLockLoading();
    }

    //region API
    /**
     * 年齢確認メッセージ削除API
     *
     */
    private void callRequestDeleteAgeCertificate() {
        // Builds the endpoint from the stored URL response and the script name, then sends the
        // device id and session token.
        API.Request api = Requestor.getInstance();

        String deleteEndPoint = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "delete_age_certificate_msg.php");
        api.delete_age_certificate_msg(deleteEndPoint,
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken())
                .enqueue(new APIEvent<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel response) {
                        getDeleteAgeCertificateSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        AttestationTopFragment.super.closeDisplayLockLoading();
                    }
                });
        // The loader is shown once the request is queued, and both the success and the failure
        // callback close it.
        super.showDisplayLockLoading();
    }
    //endregion
}
