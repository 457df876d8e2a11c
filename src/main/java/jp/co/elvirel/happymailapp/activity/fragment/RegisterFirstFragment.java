/*
 * First registration step: fetches the "register_start" alert strings and shows their title and
 * HTML body, then the next button opens the second step. The request starts in onActivityCreated
 * with the loading lock shown. Success stores the response in resultModel_ and fills the message
 * frame. Failure shows the frame and an error dialog. Next only moves on once resultModel_ is set
 * and otherwise requests again. The header buttons are given a callback that does nothing.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.RegisterSecondActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.AlertStringsResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * 登録①　「かんたん登録」
 *
 * かんたん登録の案内メッセージ表示画面。次へで登録②(プッシュ通知)へ進む。
 */
public class RegisterFirstFragment extends BaseFragment
{
    // アラートメッセージ表示領域
    private ConstraintLayout frameDialog_ = null;
    /**
     * Alert title view, filled from alert_title on success.
     */
    private TextView tvTilte_ = null;
    /**
     * Alert body view, filled from alert_body as HTML.
     */
    private TextView tvBody_ = null;
    // 取得レスポンス保持するフィールド
    private AlertStringsResponse resultModel_ = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register_first, container, false);
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        // Finds the views and wires the next button before the request in onActivityCreated can
        // fill them.
        this.initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // アラートメッセージ取得リクエスト
        this.callRequestGetNoticeStringStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reproに画面遷移通知
        ReproUtils.trackEvent("register_start_main");
    }

    /**
     * ヘッダーボタン アクションCallBackのクラスを生成
     */
    @Override
    protected void setHeaderCallBacks()
    {
        // All three header actions are empty, so the header buttons do nothing on this screen.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack()
        {
            @Override
            public void onBackBtnPress()
            {
            }

            @Override
            public void onRightBtn1Press()
            {
            }

            @Override
            public void onRightBtn2Press()
            {
            }
        };

        FragmentActivity activity = this.getActivity();
        // The callback is registered only when the host is a BaseFragmentActivity.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    private void initControls(@NonNull View view)
    {
        // The frame stays hidden until the message request has ended.
        this.frameDialog_ = view.findViewById(R.id.fragment_register_first_frame);
        this.frameDialog_.setVisibility(View.GONE);
        this.tvTilte_ = view.findViewById(R.id.fragment_register_first_tv_title);
        this.tvBody_ = view.findViewById(R.id.fragment_register_first_tv_body);

        view.findViewById(R.id.fragment_register_first_btn_next).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // "next" requests the message again until it has been fetched.
                if (resultModel_ == null) {
                    callRequestGetNoticeStringStart();
                    return;
                }
                // Tracked only when the message has loaded and the screen is really moving on.
                ReproUtils.trackEvent("register_push_main");
                // 登録②へ
                gotoRegisterSecondActivity();
            }
        });
    }

    /**
     * 登録②　「プッシュ通知」を呼び出す
     */
    private void gotoRegisterSecondActivity()
    {
        Intent intent = new Intent(HpmContext.getInstance(), RegisterSecondActivity.class);
        // Started with a request code, so the result of step two comes back to the host activity.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_SECOND);
    }

    private void getNoticeStringStartSuccess(AlertStringsResponse result)
    {
        // The lock is closed before the frame is shown, in both the success and failure paths.
        super.closeDisplayLockLoading();
        this.frameDialog_.setVisibility(View.VISIBLE);
        // A non-null result is what lets the next button go on to step two.
        this.resultModel_ = result;
        this.tvTilte_.setText(result.alert_title);
        // The body passes through StringUtils.changeRegisterNoticeStrings before HTML parsing.
        this.tvBody_.setText(Html.fromHtml(StringUtils.changeRegisterNoticeStrings(result.alert_body)));
    }

    private void getNoticeStringStartAbort(BaseModel error)
    {
        super.closeDisplayLockLoading();
        // The frame is shown even on failure; its text stays empty or keeps the last success, and
        // resultModel_ is left unchanged.
        this.frameDialog_.setVisibility(View.VISIBLE);
        super.showSimpleErrorDialog(error);
    }

    /**
     * かんたん登録の案内メッセージ("register_start")を取得する
     */
    private void callRequestGetNoticeStringStart()
    {
        // Sends the device id from getDeviceId_2, the session token and the key "register_start".
        Requestor.getInstance().alert_strings(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "alert_strings.php"),
                HpmContext.getInstance().getDeviceId_2(),
                HpmContext.getInstance().getSessionToken(),
                "register_start"
        ).enqueue(new APIEvent<AlertStringsResponse>()
        {
            @Override
            public void onSuccess(AlertStringsResponse result)
            {
                getNoticeStringStartSuccess(result);
            }

            @Override
            public void onFailure(BaseModel error)
            {
                getNoticeStringStartAbort(error);
            }
        });
        // Each call raises the lock, and each callback closes it.
        super.showDisplayLockLoading();
    }
}
