/*
 * Shows the guidance message for the comment step of registration and lets the user go on to
 * comment entry or skip straight to the finish screen. onActivityCreated sends an alert_strings
 * request with the key register_comment. On success, the handler stores the reply in resultModel_
 * and fills the title and body. On failure, the handler shows an error dialog. resultModel_ is the
 * state both buttons share: until a fetch succeeds, each press only sends the request again. Each
 * request shows the lock loading, and both handlers close it before they touch the views.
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
import jp.co.elvirel.happymailapp.activity.RegisterFifthActivity;
import jp.co.elvirel.happymailapp.activity.RegisterFinishActivity;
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

import retrofit2.Call;

/**
 * 登録④　「コメント」
 *
 * コメント登録の案内メッセージ表示画面
 */
public class RegisterFourthFragment extends BaseFragment
{
    // 取得レスポンス保持するフィールド
    private AlertStringsResponse resultModel_ = null;
    // アラートメッセージ領域
    private ConstraintLayout frameDialog_ = null;
    /**
     * Title and body of the message frame; only getNoticeStringSuccess writes text into them.
     */
    private TextView tvTilte_ = null;
    private TextView tvBody_ = null;


    /**
     * Fragmentの構成viewを生成
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return view              Fragmentの構成VIEW
     */
    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register_fourth, container, false);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        // initControls runs here, before onActivityCreated sends the request, so the frame and
        // text views the response handlers write to already exist.
        this.initControls(view);
        return view;
    }

    /**
     * アクティビティがCreateしたとき
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Fragment lifecycle calls this after onCreateView, so the request below always finds the
        // views in place; every call sends a fresh request.
        super.onActivityCreated(savedInstanceState);
        // アラートメッセージ取得リクエスト
        this.callRequestGetNoticeStringComment();
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, so coming back from a later screen sends register_cmnt_main again.
        super.onResume();
        // Reproに画面遷移通知
        ReproUtils.trackEvent("register_cmnt_main");
    }

    /**
     * ヘッダーボタン アクションCallBackのクラスを生成
     */
    @Override
    protected void setHeaderCallBacks()
    {
        // All three header handlers are empty, so the header buttons trigger nothing from this
        // screen.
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
        // The callback is handed over only when the host is a BaseFragmentActivity; a null
        // activity or any other host gets none.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    /**
     * コントロールを初期化
     *
     * @param view View
     */
    private void initControls(View view)
    {
        // The message frame stays hidden until the alert strings request has ended.
        this.frameDialog_ = view.findViewById(R.id.fragment_register_fourth_frame);
        this.frameDialog_.setVisibility(View.GONE);

        this.tvTilte_ = view.findViewById(R.id.fragment_register_fourth_tv_title);
        this.tvBody_ = view.findViewById(R.id.fragment_register_fourth_tv_body);

        View btnSkip = view.findViewById(R.id.fragment_register_fourth_btn_comment_skip);
        btnSkip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both buttons lead on only once resultModel_ is set, which happens only on a
                // successful fetch. After a failed fetch they request the alert strings again.
                if (resultModel_ != null) {
                    // コメント登録をスキップ
                    gotoRegisterFinishActivity();
                } else {
                    callRequestGetNoticeStringComment();
                }
            }
        });

        View btnNext = view.findViewById(R.id.fragment_register_fourth_btn_next);
        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (resultModel_ != null) {
                    // 次へ
                    gotoRegisterFifthActivity();
                } else {
                    callRequestGetNoticeStringComment();
                }
            }
        });
    }

    /**
     * 登録完了画面を呼び出す（コメント登録をスキップ）
     */
    private void gotoRegisterFinishActivity()
    {
        // HpmContext.getInstance() is passed as the Intent's context, so the class must be a
        // Context subtype.
        Intent intent = new Intent(HpmContext.getInstance(), RegisterFinishActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_FINISH);
    }

    /**
     * 登録⑤画面を呼び出す
     */
    private void gotoRegisterFifthActivity()
    {
        Intent intent = new Intent(HpmContext.getInstance(), RegisterFifthActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REGISTER_FIFTH);
    }

    /**
     * 成功レスポンスコールバック(コメント登録の案内メッセージ)
     *
     * @param result AlertStringsResponseモデル
     */
    private void getNoticeStringSuccess(AlertStringsResponse result)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();

        // レスポンスを保持
        this.resultModel_ = result;

        // 取得後、表示前の整形処理
        String strComment = StringUtils.changeRegisterNoticeStrings(this.resultModel_.alert_body);

        // アラートダイアログの外観に反映
        this.tvTilte_.setText(this.resultModel_.alert_title);
        // alert_body is reshaped by StringUtils.changeRegisterNoticeStrings first and then parsed
        // as HTML, so markup in the server text turns into styled spans in tvBody_.
        this.tvBody_.setText(Html.fromHtml(strComment));
        // The frame is revealed last, after both texts are in place.
        this.frameDialog_.setVisibility(View.VISIBLE);
    }

    /**
     * エラーレスポンスコールバック(コメント登録の案内メッセージ)
     *
     * @param error BaseModel baseエラーモデル
     */
    private void getNoticeStringAbort(BaseModel error)
    {
        // loading dialog・インディケータを閉じる
        super.closeDisplayLockLoading();
        // A failure also reveals the frame, but resultModel_ is left as it was, so while it is
        // null both buttons keep retrying the fetch.
        this.frameDialog_.setVisibility(View.VISIBLE);
        // エラーダイアログ表示
        super.showSimpleErrorDialog(error);
    }

    /**
     * APIリクエスター
     * 「コメント登録の案内メッセージ」取得のリクエスト
     */
    private void callRequestGetNoticeStringComment()
    {
        // リクエストURL・送信データのセット
        String requesturl = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "alert_strings.php");

        String deviceId_2 = HpmContext.getInstance().getDeviceId_2();

        API.Request apiRequest = Requestor.getInstance();
        // Sends the device id, the session token and the key register_comment to
        // alert_strings.php; the other registration steps in this flow call the same endpoint with
        // their own keys.
        Call<String> call = apiRequest.alert_strings(requesturl,
                deviceId_2, HpmContext.getInstance().getSessionToken(), "register_comment");

        // enqueue returns at once, and the handlers run after the reply; the lock loading is shown
        // only after enqueue, and either handler closes it.
        call.enqueue(new APIEvent<AlertStringsResponse>()
        {
            @Override
            public void onSuccess(AlertStringsResponse result)
            {
                // 成功時コールバック
                getNoticeStringSuccess(result);
            }

            @Override
            public void onFailure(BaseModel error)
            {
                // エラーコールバック
                getNoticeStringAbort(error);
            }
        });

        // Loading dialog・インディケータをセット
        super.showDisplayLockLoading();
    }
}
