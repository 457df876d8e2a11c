/*
 * Shows and edits the call-forwarding phone number for the current device. On startup it fetches
 * the current settings from tel_set.php and fills five description lines, the current number and
 * one of two removal sections, while a WebView loads the page stored under "privacy_policy". The
 * update button sends the typed digits to update_telno.php, and the two cancel buttons ask
 * clear_fwdtel.php to clear the number, with a video flag of "0" or "1". Each request shows a
 * blocking loading overlay that its success or failure handler closes. Both successful changes end
 * in a dialog whose button fetches the settings again, so the screen follows the server.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.TelSetResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class TransNumberEditFragment extends BaseFragment {

    /**
     * Looked up in hideKeyBoard rather than at construction, so it is null until onActivityCreated
     * runs.
     */
    private InputMethodManager inputMethodManager_ = null;
    private LinearLayout frameBase_ = null;
    private LinearLayout frameNowNumber_ = null;
    /**
     * Shown only when the last fetch returned a flag of "0"; frameVideo_ is shown in every other
     * case, so exactly one of the two removal sections is visible after a fetch.
     */
    private LinearLayout frameSettingSipOnly_ = null;
    private LinearLayout frameVideo_ = null;
    private EditText etTransNumber_ = null;
    private TextView tvInfo1_ = null;
    private TextView tvInfo2_ = null;
    private TextView tvInfo3_ = null;
    private TextView tvInfo4_ = null;
    private TextView tvInfo5_ = null;
    private TextView tvRemoveTitle_ = null;
    private TextView tvNowNumber_ = null;
    private TextView tvWo_ = null;
    /**
     * Flag from the last tel_set response. Both telSetSuccess and clearFwdTelSuccess read it. It
     * stays "" until the first response arrives, which both methods treat like any value other
     * than "0".
     */
    private String sipFlag_ = "";
    private TouchyWebView tvWebView = null;

    /**
     * Pixel sizes computed once in initControls and applied with COMPLEX_UNIT_PX, so they are not
     * scaled again as sp.
     */
    private float tvInfoSize_;
    private float etTransNumberSize_;
    // 更新ボタン
    private ImageButton btnUpdate_ = null;
    // 更新ボタン（非活性）
    private ImageButton btnUpdateInactive_ = null;

    /**
     * The framework needs an empty public constructor to recreate the fragment, so no arguments
     * are passed here.
     */
    public TransNumberEditFragment() {

    }

    /**
     * onCreateView
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transnumber_edit, container, false);

        // SDKマスク処理
        ReproUtils.autoMask(view, this.getClass().getSimpleName());

        // Every view field is bound here, before onActivityCreated and onResume use frameBase_ and
        // tvWebView; moving this call later would leave those fields null.
        initControls(view);
        return view;
    }

    /**
     * onActivityCreated
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so frameBase_ already has a window token to hide the keyboard
        // against.
        hideKeyBoard();
        // The first settings fetch happens once per activity creation, not on each resume.
        callRequestTelSet();
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each resume sets up the WebView again and reloads this URL, so returning to the screen
        // refreshes the page.
        String url = HpmContext.getInstance().getWvUrlString("privacy_policy");
        WebSettings settings = tvWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        tvWebView.setWebChromeClient(new WebChromeClient());

        tvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 証明書エラー時は読み込みを中止する
                handler.cancel();
            }
        });

        // The file-URL setting exists only from API 16 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        // JavaScripts
        tvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        tvWebView.getSettings().setJavaScriptEnabled(true);

        tvWebView.loadUrl(url);
    }

    /**
     * hideKeyBoard
     */
    private void hideKeyBoard() {
        inputMethodManager_ = (InputMethodManager) HpmContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly. Moving focus to
        // the base frame afterwards keeps the number field from taking focus on open.
        inputMethodManager_.hideSoftInputFromWindow(frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        frameBase_.requestFocus();
    }

    /**
     * setHeaderCallBacks
     */
    @Override
    protected void setHeaderCallBacks() {
        // All three header buttons do nothing on this screen. The callback still replaces whatever
        // one the host held before.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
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
        FragmentActivity fragmentActivity = getActivity();
        // Only a BaseFragmentActivity can take the callback; any other host is left unchanged.
        if (fragmentActivity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) fragmentActivity;
            baseFragmentActivity.setHeaderCallBackFromFragment(callBack);
        }
    }

    /**
     * initControls
     *
     * @param view view
     */
    private void initControls(View view) {
        // base
        frameBase_ = view.findViewById(R.id.fragment_transnumber_edit_frame_base);
        // 現在の転送電話番号
        frameNowNumber_ = view.findViewById(R.id.fragment_transnumber_edit_frame_now_number);
        frameSettingSipOnly_ = view.findViewById(R.id.fragment_transnumber_edit_sip_only);
        frameVideo_ = view.findViewById(R.id.fragment_transnumber_edit_video_frame);

        // 番号入力
        etTransNumber_ = view.findViewById(R.id.fragment_transnumber_edit_et_number);
        // setFilters replaces all existing filters on the field, so the number-only filter becomes
        // the only one.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = StringUtils.getInputFilterNumberOnly();
        etTransNumber_.setFilters(filters);

        tvInfo1_ = view.findViewById(R.id.fragment_transnumber_edit_tv_info_1);
        tvInfo2_ = view.findViewById(R.id.fragment_transnumber_edit_tv_info_2);
        tvInfo3_ = view.findViewById(R.id.fragment_transnumber_edit_tv_info_3);
        tvInfo4_ = view.findViewById(R.id.fragment_transnumber_edit_tv_info_4);
        tvInfo5_ = view.findViewById(R.id.fragment_transnumber_edit_tv_info_5);
        tvRemoveTitle_ = view.findViewById(R.id.fragment_transnumber_edit_remove_title);
        tvNowNumber_ = view.findViewById(R.id.fragment_transnumber_edit_tv_now_number);

        tvWo_ = view.findViewById(R.id.fragment_transnumber_edit_tv_wo);

        tvWebView = (TouchyWebView) view.findViewById(R.id.fragment_transnumber_edit_webview);

        // 更新ボタン
        btnUpdateInactive_ = view.findViewById(R.id.fragment_transnumber_edit_btn_update_inactive);
        // Tints the inactive button image with a resource color so it looks disabled next to the
        // active one.
        btnUpdateInactive_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));

        btnUpdate_ = view.findViewById(R.id.fragment_transnumber_edit_btn_update);

        // やめるボタン
        View btnCancel = view.findViewById(R.id.fragment_transnumber_edit_btn_cancel);
        // Clears the regular forwarding number, sending video flag "0".
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // クリアリクエスト
                callRequestClearFwdTel(false);
            }
        });

        View btnVideoCancel = view.findViewById(R.id.fragment_transnumber_edit_video_btn_cancel);
        // Clears the video-call forwarding number, sending video flag "1".
        btnVideoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // クリアリクエスト
                callRequestClearFwdTel(true);
            }
        });

        // Sends the field text as it is. The text watcher below keeps this button visible only
        // while the field is not empty.
        btnUpdate_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新リクエスト
                callRequestUpdateTelNo(etTransNumber_.getText().toString());
            }
        });

        etTransNumber_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // override method
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // override method
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Swaps between two buttons instead of disabling one. For example, typing "0"
                // shows btnUpdate_ and hides btnUpdateInactive_, and deleting it back to ""
                // reverses that.
                if (!s.equals("")) {
                    btnUpdate_.setVisibility(View.VISIBLE);
                    btnUpdateInactive_.setVisibility(View.GONE);
                } else {
                    btnUpdate_.setVisibility(View.GONE);
                    btnUpdateInactive_.setVisibility(View.VISIBLE);
                }
            }
        });

        // フォントサイズ
        tvInfoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        // Both sizes come from the same helper, using the 13dp and 18dp height ratios
        // respectively.
        etTransNumberSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);

        // 説明1
        tvInfo1_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 説明2
        tvInfo2_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 説明3
        tvInfo3_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 説明4
        tvInfo4_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 説明5
        tvInfo5_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 現在の転送電話番号：
        tvNowNumber_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 「を」
        tvWo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
        // 転送番号
        etTransNumber_.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTransNumberSize_);
    }

    /**
     * telSetSuccess
     *
     * @param tel_set 転送番号設定呼び出し結果
     */
    private void telSetSuccess(TelSetResponse tel_set) {
        // The overlay is closed first, so it is gone even if filling in the views fails
        // afterwards.
        super.closeDisplayLockLoading();

        // 1行目
        String info1 = tel_set.tel_description;
        if (info1.equals("")) {
            tvInfo1_.setVisibility(View.GONE);
        } else {
            tvInfo1_.setVisibility(View.VISIBLE);
            tvInfo1_.setText(info1);
        }
        // 2行目
        String info2 = tel_set.tel_description2;
        tvInfo2_.setText(info2);
        // 3行目
        String info3 = tel_set.tel_description3;
        tvInfo3_.setText(info3);
        // 4行目
        String info4 = tel_set.tel_description4;
        tvInfo4_.setText(info4);
        // 5行目
        String info5 = tel_set.tel_description5;
        tvInfo5_.setText(info5);

        // 現在の転送電話番号が無い場合
        String nowNumber = tel_set.member_cttel;
        // An empty member_cttel means no number is set, so the whole "current number" frame is
        // hidden rather than showing a blank.
        if (nowNumber.equals("")) {
            frameNowNumber_.setVisibility(View.GONE);
        } else {
            frameNowNumber_.setVisibility(View.VISIBLE);
            tvNowNumber_.setText(nowNumber);
        }

        // 転送電話番号削除設定
        sipFlag_ = tel_set.twilio_billboard_flag;
        // Only the exact string "0" picks the SIP-only layout. null, "", "1" or any other value
        // picks the video layout with the general removal title.
        if(sipFlag_ != null && sipFlag_.equals("0")) {
            frameSettingSipOnly_.setVisibility(View.VISIBLE);
            frameVideo_.setVisibility(View.GONE);
            String removeTitle = HpmContext.getInstance().getResources().getString(R.string.string_all_transnumber_remove_sip);
            tvRemoveTitle_.setText(removeTitle);
        } else {
            frameSettingSipOnly_.setVisibility(View.GONE);
            frameVideo_.setVisibility(View.VISIBLE);
            String removeTitle = HpmContext.getInstance().getResources().getString(R.string.string_all_transnumber_remove);
            tvRemoveTitle_.setText(removeTitle);
        }
    }

    /**
     * telSetAbort
     *
     * @param e エラーレスポンス
     */
    private void telSetAbort(BaseModel e) {
        // Shows the server's error through the shared error dialog. The screen keeps whatever it
        // showed before.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(e);
    }

    /**
     * 転送番号設定リクエスト
     */
    private void callRequestTelSet() {
        API.Request request = Requestor.getInstance();
        // The endpoint is built from the stored URL response plus the script name. The same
        // pattern is used for clear_fwdtel.php and update_telno.php below.
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "tel_set.php");
        request
                .tel_set(url,
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<TelSetResponse>() {
                    // Both handlers close the loading overlay, so every outcome of the request
                    // releases the screen lock.
                    @Override
                    public void onSuccess(TelSetResponse data) {
                        telSetSuccess(data);
                    }

                    @Override
                    public void onFailure(BaseModel e) {
                        telSetAbort(e);
                    }
                });

        // ロード開始
        super.showDisplayLockLoading();
    }

    /**
     * clearFwdTelSuccess
     *
     * @param isVideo ビデオ通話の転送番号を削除したかどうか
     */
    private void clearFwdTelSuccess(boolean isVideo) {
        super.closeDisplayLockLoading();

        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultButton) {
                // Whatever button closes the dialog, the settings are fetched again so the current
                // number and removal sections update.
                callRequestTelSet();
            }
        };

        // The SIP flag is checked before isVideo. For example, with sipFlag_ "0" and isVideo true,
        // the SIP message is shown; with sipFlag_ "1" and isVideo true, the video message is
        // shown; with "1" and false, the regular one.
        if(sipFlag_ != null && sipFlag_.equals("0")) {
            // 削除が完了しました
            showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_remove_transmit_sip), callBack);
        } else if(isVideo){
            // 削除が完了しました
            showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_remove_video_transmit), callBack);
        } else {
            // 削除が完了しました
            showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_remove_transmit), callBack);
        }
    }

    /**
     * clearFwdTelAbort
     *
     * @param e エラーレスポンス
     */
    private void clearFwdTelAbort(BaseModel e) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(e);
    }

    /**
     * クリアリクエスト（電話番号削除）
     */
    private void callRequestClearFwdTel(boolean isVideo) {

        // Final so the anonymous callback can use it; isVideo itself is captured as effectively
        // final.
        final String videoFlag;
        if(isVideo) {
            videoFlag = "1";
        } else {
            videoFlag = "0";
        }

        API.Request request = Requestor.getInstance();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "clear_fwdtel.php");
        request
                .clear_fwdtel(url,
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        videoFlag)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        // Success ignores the response body. Only isVideo, captured from the
                        // button press, picks the completion message.
                        clearFwdTelSuccess(isVideo);
                    }

                    @Override
                    public void onFailure(BaseModel e) {
                        clearFwdTelAbort(e);
                    }
                });

        // ロード開始
        super.showDisplayLockLoading();
    }

    /**
     * updateTelNoSuccess
     */
    private void updateTelNoSuccess() {
        super.closeDisplayLockLoading();

        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultButton) {
                 // Fetches the settings again after the dialog is closed, so the new number
                 // appears in the current-number frame.
                 callRequestTelSet();
            }
        };

        String confMsg1 = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_update_transmit_number_1);
        // 入力された転送番号
        String inputNumber = etTransNumber_.getText().toString();
        String confMsg2 = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_update_transmit_number_2);

        // The number is placed between two resource strings. For example, with parts A and B and
        // input 09012345678, the dialog reads A09012345678B.
        showSimpleDialog("", confMsg1 + inputNumber + confMsg2, callBack);
    }

    /**
     * updateTelNoAbort
     *
     * @param e エラーレスポンス
     */
    private void updateTelNoAbort(BaseModel e) {
        super.closeDisplayLockLoading();
        // The entered text is kept, so the user can correct it and press update again.
        super.showSimpleErrorDialog(e);
    }

    /**
     * callRequestUpdateTelNo
     *
     * @param tel_number 転送番号
     */
    private void callRequestUpdateTelNo(String tel_number) {
        API.Request request = Requestor.getInstance();
        // tel_number is sent exactly as typed. The only checks are the number-only filter and the
        // non-empty rule enforced by button visibility.
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_telno.php");
        request
                .update_telno(url,
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        tel_number)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        // The response body is not read; any success leads to the completion
                        // dialog and a new fetch of the settings.
                        updateTelNoSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel e) {
                        updateTelNoAbort(e);
                    }
                });

        // ロード開始
        super.showDisplayLockLoading();
    }
}
