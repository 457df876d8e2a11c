/*
 * Shows the push-notification guidance message during registration, then moves on to the profile
 * picture step. onActivityCreated requests alert_strings with the key register_push and reports an
 * Adjust event. On success, the handler stores the reply in resultModel_, fills the title and
 * body, and applies a body text size that initControls computes once. On failure, the handler
 * shows an error dialog. Until resultModel_ is set, the next button only resends the request; once
 * it is set, the button records a Repro event and starts the picture step. When upperOs7Check
 * passes, the background panel is resized in code.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.RegisterThirdActivity;
import jp.co.elvirel.happymailapp.api.API;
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
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

import retrofit2.Call;

/**
 * 登録　プッシュ通知
 *
 * プッシュ通知ON確認メッセージ表示画面
 */
public class RegisterSecondFragment extends BaseFragment
{
    // Viewで適正な文字サイズの決まり打ち計算値を保持
    private float tvBodySize_;
    // アラートメッセージ表示領域
    private ConstraintLayout frameDialog_ = null;
    /**
     * Title and body of the frame; the body also receives tvBodySize_ as a pixel size on each
     * successful fetch.
     */
    private TextView tvTilte_ = null;
    private TextView tvBody_ = null;
    // 取得レスポンス保持するフィールド
    private AlertStringsResponse resultModel_ = null;


    /**
     * Fragmentの構成viewを生成
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return view               Fragmentの構成VIEW
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register_second, container, false);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        // Controls are wired here, before onActivityCreated sends the request, because the
        // response handlers use frameDialog_, tvTilte_, tvBody_ and tvBodySize_.
        this.initControls(view);
        return view;
    }

    /**
     * アクティビティがCreateしたとき
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(
            @Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // アラートメッセージ取得リクエスト
        this.callRequestGetNoticeStringPush();

        // Adjustに遷移通知
        AdjustEvent adjustEventNewEntry = new AdjustEvent(HpmContext.getInstance().getString(R.string.adjust_parame_id_new_entry));
        // The event token comes from the string resource adjust_parame_id_new_entry; the picture
        // step sends the same token when it is created.
        Adjust.trackEvent(adjustEventNewEntry);
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so returning from the picture step sends register_push_main again.
        super.onResume();
        // Reproに画面遷移通知
        ReproUtils.trackEvent("register_push_main");
    }

    /**
     * ヘッダーボタン アクションCallBackのクラスを生成
     */
    @Override
    protected void setHeaderCallBacks()
    {
        // All three header handlers are empty, so the header buttons do nothing here.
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
        // The callback reaches the host only when it is a BaseFragmentActivity; a null or
        // different host gets none.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    /**
     * コントロールを初期化
     *
     * @param view View
     */
    private void initControls(@NonNull View view)
    {
        this.frameDialog_ = view.findViewById(R.id.fragment_register_second_frame);

        FragmentActivity baseFragmentActivity = getActivity();
        // getActivity() may be null this early, so the null check guards upperOs7Check; when
        // either test fails, the background keeps the size its layout gives it.
        if (baseFragmentActivity != null && HpmContext.getInstance().upperOs7Check(baseFragmentActivity)) {
            DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();
            ConstraintLayout bgView_ = view.findViewById(R.id.fragment_register_second_bg);
            ViewGroup.LayoutParams size = bgView_.getLayoutParams();
            // Sizes are given in dp and multiplied by the screen density, then truncated by the
            // int cast: at density 2.625, 350 becomes 918 px (918.75) and 450 becomes 1181 px
            // (1181.25).
            size.width = (int) (350F * dm.density);
            size.height = (int) (450F * dm.density);
            // Assigning the params back is what makes the view take up the changed width and
            // height.
            bgView_.setLayoutParams(size);
        }

        // The frame stays hidden until the message request has ended.
        this.frameDialog_.setVisibility(View.GONE);

        this.tvTilte_ = view.findViewById(R.id.fragment_register_second_tv_title);
        this.tvBody_ = view.findViewById(R.id.fragment_register_second_tv_body);

        // The size used later for the body is also computed once in this method, from
        // TextSizeUtils with the HEIGHT_15dp ratio value, so it is fixed for the life of the view.
        View btnNext = view.findViewById(R.id.fragment_register_second_btn_next);
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // resultModel_ is set only by a successful fetch, so "next" requests the message
                // again until then.
                if (resultModel_ == null) {
                    // A press before a successful fetch only retries; no Repro event is sent and
                    // no screen is opened.
                    callRequestGetNoticeStringPush();
                    return;
                }

                // Reproに画面遷移通知
                ReproUtils.trackEvent("register_pict_main");
                // 登録③へ
                gotoRegisterThirdActivity();
            }
        });

        // 決まり打ち値を計算設定
        tvBodySize_ = TextSizeUtils.getVerticalAutoTextSize(
                TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp
        );
    }

    /**
     * 登録③　「プロフィール画像」を呼び出す
     */
    private void gotoRegisterThirdActivity()
    {
        Intent intent = new Intent(HpmContext.getInstance(), RegisterThirdActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_THIRD);
    }

    /**
     * 成功レスポンスコールバック(プッシュ有効確認通知のメッセージ)
     *
     * @param result AlertStringsResponseモデル
     */
    private void getNoticeStringPushSuccess(AlertStringsResponse result)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();
        // アラートダイアログ表示
        this.frameDialog_.setVisibility(View.VISIBLE);

        // レスポンスを保持
        this.resultModel_ = result;

        // 取得後、表示前の整形処理
        String strComment = StringUtils.changeRegisterNoticeStrings(this.resultModel_.alert_body);

        // アラートダイアログの外観に反映
        this.tvTilte_.setText(this.resultModel_.alert_title);
        // The size is applied with COMPLEX_UNIT_PX, so tvBodySize_ is used as raw pixels with no
        // further scaling; it is set after the text on every successful fetch.
        this.tvBody_.setText(Html.fromHtml(strComment));
        // 決まり打ち値で文字サイズを設定する
        this.tvBody_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvBodySize_);
    }

    /**
     * エラーレスポンスコールバック(プッシュ有効確認通知のメッセージ)
     *
     * @param error BaseModel
     */
    private void getNoticeStringPushAbort(BaseModel error)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();
        // A failure also reveals the frame, while resultModel_ stays null, so the next button
        // keeps retrying.
        this.frameDialog_.setVisibility(View.VISIBLE);
        // エラーダイアログ表示
        super.showSimpleErrorDialog(error);
    }

    /**
     * APIリクエスター プッシュ有効確認通知のメッセージ取得のリクエスト
     */
    private void callRequestGetNoticeStringPush()
    {
        // リクエストURL・送信データのセット
        String requesturl = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "alert_strings.php");

        String deviceId_2 = HpmContext.getInstance().getDeviceId_2();

        API.Request apiRequest = Requestor.getInstance();
        // Sends the device id, the session token and the key register_push to alert_strings.php.
        Call<String> call = apiRequest.alert_strings(requesturl,
                deviceId_2, HpmContext.getInstance().getSessionToken(), "register_push");

        // The handlers run after the reply; the lock loading is shown only after enqueue, and each
        // handler closes it first.
        call.enqueue(new APIEvent<AlertStringsResponse>()
        {
            @Override
            public void onSuccess(AlertStringsResponse result)
            {
                // 成功時コールバック
                getNoticeStringPushSuccess(result);
            }

            @Override
            public void onFailure(BaseModel error)
            {
                // エラーコールバック
                getNoticeStringPushAbort(error);
            }
        });

        // loading dialog・インディケータをセット
        super.showDisplayLockLoading();
    }
}
