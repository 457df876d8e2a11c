/*
 * Last registration screen: it fetches the "register_end" alert strings and shows them in a panel
 * that is hidden until the request ends. The request starts from onActivityCreated. Success stores
 * the response, sets the title, and renders the body as HTML after a StringUtils transform.
 * Failure shows the panel and an error dialog. The finish button opens MainTabActivity once a
 * response has been stored, and otherwise sends the request again, so resultModel_ is the state
 * that decides what the button does.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.AlertStringsResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class RegisterFinishFragment extends BaseFragment {

    /**
     * Null until a request succeeds; after that it stays set and the finish button leaves this
     * screen.
     */
    private AlertStringsResponse resultModel_ = null;

    private ConstraintLayout frameDialog_ = null;
    private TextView tvTilte_ = null;
    private TextView tvBody_ = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_finish, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation; later requests come only from the finish button.
        callRequestGetNoticeStringFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("register_end_main");
    }

    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack callBacks = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {

            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity bfaActivity = (BaseFragmentActivity) activity;
            bfaActivity.setHeaderCallBackFromFragment(callBacks);
        }
    }

    private void initControls(View view) {
        //コントロールを初期化する
        frameDialog_ = (ConstraintLayout) view.findViewById(R.id.fragment_register_finish_frame);
        // Hidden until the alert text request has ended.
        frameDialog_.setVisibility(View.GONE);
        tvTilte_ = (TextView) view.findViewById(R.id.fragment_register_finish_tv_title);
        tvBody_ = (TextView) view.findViewById(R.id.fragment_register_finish_tv_body);

        View btnFinish = view.findViewById(R.id.fragment_register_finish_btn_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish button leads on once the alert text has loaded. If that request
                // failed, pressing it requests the text again.
                if (resultModel_ != null) {
                    gotoMainTabActivity();
                } else {
                    callRequestGetNoticeStringFinish();
                }
            }
        });
    }

    // HappyMail 「メインタブ」画面へ遷移
    private void gotoMainTabActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        // With CLEAR_TOP, any activities above an existing MainTabActivity in the task are
        // finished rather than a new copy stacked on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent_need_get_profile", true);
        super.gotoMainTabActivity(intent);
    }

    private void getNoticeStringSuccess(AlertStringsResponse response) {
        super.closeDisplayLockLoading();

        // The panel is made visible on success and on failure alike.
        frameDialog_.setVisibility(View.VISIBLE);

        // レスポンス
        resultModel_ = response;

        // The body goes through the StringUtils transform and then Html.fromHtml, so any markup it
        // holds is rendered and not shown as text.
        String alert_Body = StringUtils.changeRegisterNoticeStrings(resultModel_.alert_body);

        tvTilte_.setText(resultModel_.alert_title);
        tvBody_.setText(Html.fromHtml(alert_Body));
    }

    private void getNoticeStringAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        // The panel is shown even on failure so that the finish button can be reached to retry;
        // the title and body keep the text they had before.
        frameDialog_.setVisibility(View.VISIBLE);
        super.showSimpleErrorDialog(model);
    }

    private void callRequestGetNoticeStringFinish() {

        // async通信
        API.Request request = Requestor.getInstance();
        request.alert_strings(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "alert_strings.php"
                ),
                HpmContext.getInstance().getDeviceId_2(),
                HpmContext.getSessionToken(),
                "register_end"
        ).enqueue(new APIEvent<AlertStringsResponse>() {
            @Override
            public void onSuccess(AlertStringsResponse res) {
                getNoticeStringSuccess(res);
            }

            @Override
            public void onFailure(BaseModel res) {
                getNoticeStringAbort(res);
            }
        });

        // The overlay is shown after enqueueing and closed by both callbacks, which covers retries
        // from the button too.
        super.showDisplayLockLoading();
    }

}
