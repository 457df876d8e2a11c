/*
 * Lets the user view and change call settings for a conversation: a contact phone number, a
 * reception time and a carrier. Once the host activity exists, onActivityCreated calls
 * talk_setting.php, and talkSettingSuccess fills the views and the two option lists from the
 * response. The reception time and carrier rows open popup menus built from those lists and store
 * the chosen positions. The setting button posts the typed number, both chosen indices and the two
 * sequence ids from the arguments to update_talk_setting.php. On success it hands the server
 * message to InvitePhoneActivity and closes the screen, and the loading indicator shown before
 * each request is closed on both success and failure.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.InvitePhoneActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.TalkSettingResponse;
import jp.co.elvirel.happymailapp.api.response.UpdateTalkSettingResponse;
import jp.co.elvirel.happymailapp.api.response.UrlResponse;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PopupMenu;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.KeyboardUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class InvitePhoneFragment extends BaseFragment {

    private ConstraintLayout clReceptionTime_;
    private ConstraintLayout clCarrierUse_;
    private Button btnTalkExplain_;
    private Button btnSetting_;

    private LinearLayout frameBase_;
    private ScrollView scrollView_;
    private EditText etCtTelNumber_;
    private TextView tvReceptionTime_;
    private TextView tvReceptionTimeTitle_;
    private TextView tvCarrierUse_;
    private TextView tvCtTelNumberTitle_;
    private TextView tvCarrierUseTitle_;
    private TextView tvSetTelMsg_;
    private TextView tvAlertMsg_;
    private TextView tvIncomingTelMsg_;

    /**
     * Sequence ids are copied from the fragment arguments in onCreate. They stay empty strings
     * when the keys are absent and are sent unchanged with the update request.
     */
    private String mySeqId_ = "";
    private String toSeqId_ = "";
    /**
     * Option labels for the two popup menus. They start empty, so tapping a row before the first
     * response arrives shows no menu, and the talk setting response replaces them wholesale.
     */
    private ArrayList<String> receptionTimeList_;
    private ArrayList<String> carrierList_;
    /**
     * Positions into the lists above for the current choice. They are seeded from the response
     * defaults, changed only by a menu pick, and sent to the server as indices rather than labels.
     */
    private int selectedReceptionTimeIndex_ = 0;
    private int selectedCarrierIndex_ = 0;
    /**
     * Set from the response; until then, or while it is empty, the explanation button does
     * nothing.
     */
    private String talkExplainUrl_;
    /**
     * Pixel text size computed at the end of initControls. It is reused by the popup menu items
     * and by the phone field whenever the field holds text.
     */
    float textSize = 0;
    private PopupMenu receptionTimeMenu_;
    private PopupMenu carrierMenu_;
    /**
     * Mirrors the soft keyboard state reported by KeyboardUtils, so the dropdown rows hide the
     * keyboard only when it is actually open.
     */
    private boolean isKeyboardVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each id is read only when its key is present; otherwise the empty default is kept.
        if (getArguments().containsKey("to_seq_id")) {
            toSeqId_ = getArguments().getString("to_seq_id");
        }
        if (getArguments().containsKey("my_seq_id")) {
            mySeqId_ = getArguments().getString("my_seq_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_phone, container, false);
        // The lists are created before the controls so the menu handlers find empty lists, not
        // null ones, before the response arrives.
        initLists();
        initControls(view);
        return view;
    }

    /**
     * Hides the soft keyboard using the base frame's window token, then moves focus to that frame
     * so focus leaves the phone field.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) HpmContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        frameBase_.requestFocus();
    }

    private void initLists() {
        receptionTimeList_ = new ArrayList<>();
        carrierList_ = new ArrayList<>();
    }


    private void initControls(View view) {
        frameBase_ = view.findViewById(R.id.fragment_invite_phone_frame_base);
        KeyboardUtils.setKeyboardVisibilityListener(frameBase_, new KeyboardUtils.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    isKeyboardVisible = true;
                } else {
                    isKeyboardVisible = false;
                }
            }
        });
        scrollView_ = (ScrollView) view.findViewById(R.id.fragment_invite_phone_scroll_view);
        scrollView_.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each finger release inside the scroll view, the keyboard is hidden unless the
                // release falls inside the phone field's hit rectangle, so tapping the field
                // itself keeps typing possible.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (etCtTelNumber_ != null) {
                        Rect outRect = new Rect();
                        etCtTelNumber_.getHitRect(outRect);
                        if (!outRect.contains((int) event.getX(), (int) event.getY())) {
                            hideKeyBoard();
                        }
                    }
                }
                // Returning false leaves the event to the scroll view, so scrolling still works.
                return false;
            }
        });
        tvReceptionTime_ = view.findViewById(R.id.fragment_invite_phone_tv_reception_time_dropmenu);
        clReceptionTime_ = view.findViewById(R.id.fragment_invite_phone_cl_reception_time_dropmenu);
        clReceptionTime_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardVisible) {
                    hideKeyBoard();
                }
                // A fresh menu is built on every tap from the current list, so it always reflects
                // the latest response.
                receptionTimeMenu_ = new PopupMenu(getActivity());
                receptionTimeMenu_.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked item's view id is used as the list position, matching the
                        // index i passed to addActionItem below. An id past the end of the list
                        // only dismisses the menu.
                        int id = v.getId();
                        if (id < receptionTimeList_.size()) {
                            tvReceptionTime_.setText(receptionTimeList_.get(id));
                            selectedReceptionTimeIndex_ = id;
                        }
                        receptionTimeMenu_.dismiss();
                    }
                });

                // 受信時間メニュー
                if (receptionTimeList_ != null && receptionTimeList_.size() > 0) {
                    // With an empty list no items are added and the menu is never shown.
                    for (int i = 0; i < receptionTimeList_.size(); i++) {
                        receptionTimeMenu_.addActionItem(new PopupMenu.PopupMenuItem(receptionTimeList_.get(i)), i, textSize);
                    }
                    receptionTimeMenu_.showActionBar(clReceptionTime_);
                }
            }
        });
        tvCarrierUse_ = view.findViewById(R.id.fragment_invite_phone_tv_carrier_use_dropmenu);
        clCarrierUse_ = view.findViewById(R.id.fragment_invite_phone_cl_carrier_use_dropmenu);
        clCarrierUse_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKeyboardVisible) {
                    hideKeyBoard();
                }
                // Same flow as the reception time menu, but it writes the carrier label and
                // selectedCarrierIndex_.
                carrierMenu_ = new PopupMenu(getActivity());
                carrierMenu_.setItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id < carrierList_.size()) {
                            tvCarrierUse_.setText(carrierList_.get(id));
                            selectedCarrierIndex_ = id;
                        }
                        carrierMenu_.dismiss();
                    }
                });

                // 利用キャリアメニュー
                if (carrierList_ != null && carrierList_.size() > 0) {
                    for (int i = 0; i < carrierList_.size(); i++) {
                        carrierMenu_.addActionItem(new PopupMenu.PopupMenuItem(carrierList_.get(i)), i, textSize);
                    }
                    carrierMenu_.showActionBar(clCarrierUse_);
                }
            }
        });
        tvSetTelMsg_ = view.findViewById(R.id.fragment_invite_phone_tv_set_tel_msg);
        btnTalkExplain_ = view.findViewById(R.id.fragment_invite_phone_btn_talk_explain);
        btnTalkExplain_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(talkExplainUrl_)) {
                    return;
                }

                // Takes the text after the last slash and splits it on dots. For a value ending in
                // /guide.html, the parts guide and html are passed to
                // gotoWebViewActivityWithCallWvApi. A trailing slash leaves nothing after idx, and
                // a name without a dot yields only one part; in both cases the tap does nothing.
                final int len = talkExplainUrl_.length();
                final int idx = talkExplainUrl_.lastIndexOf("/") + 1;
                if (idx < len) {
                    String[] paramSets = talkExplainUrl_.substring(idx, len).split("\\.");
                    if (paramSets.length > 1) {
                        gotoWebViewActivityWithCallWvApi(paramSets[0], paramSets[1]);
                    }
                }
            }
        });
        btnSetting_ = view.findViewById(R.id.fragment_invite_phone_btn_setting);
        btnSetting_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRequestUpdateTalkSetting();
            }
        });
        etCtTelNumber_ = view.findViewById(R.id.fragment_invite_phone_et_ct_tel_number);
        etCtTelNumber_.setHint(R.string.invite_phone_setting_phonenumber_placeholder);

        // 入力を数字のみに制限する.
        final InputFilter[] inputFilters = {StringUtils.getInputFilterNumberOnly()};
        etCtTelNumber_.setFilters(inputFilters);

        etCtTelNumber_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field holds text it uses the computed pixel size; when it is empty it
                // drops back to 12dp, the size the hint is drawn at. This also fires when
                // talkSettingSuccess sets the stored number.
                if (etCtTelNumber_.getText().length() > 0) {
                    etCtTelNumber_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                } else {
                    // hint値フォントサイズも同時に設定.
                    etCtTelNumber_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
            }
        });
        tvIncomingTelMsg_ = view.findViewById(R.id.fragment_invite_phone_tv_incoming_tel_msg);
        tvCtTelNumberTitle_ = view.findViewById(R.id.fragment_invite_phone_tv_ct_tel_number_title);
        tvReceptionTimeTitle_ = view.findViewById(R.id.fragment_invite_phone_tv_reception_time_title);
        tvCarrierUseTitle_ = view.findViewById(R.id.fragment_invite_phone_tv_carrier_use_dropmenu_title);
        tvAlertMsg_ = view.findViewById(R.id.fragment_invite_phone_btn_setting_alert_msg);

        // TextSizeUtils derives the sizes from screen height ratios. Titles and values use the
        // 16dp ratio and the two buttons the larger 21dp ratio. Both buttons also get a minimum
        // width scaled from 78 at 320dpi.
        float textSizeHeightRatio21dp = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_21dp);
        textSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);

        int btnSizeWidthRatio78dp = ViewUtils.getPxFrom320dpiRatio(78);

        tvSetTelMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btnTalkExplain_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeHeightRatio21dp);
        btnTalkExplain_.setMinWidth(btnSizeWidthRatio78dp);
        tvCtTelNumberTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        etCtTelNumber_.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);// hint値に合わせたサイズ
        tvReceptionTimeTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvReceptionTime_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvCarrierUseTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvCarrierUse_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvAlertMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        btnSetting_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeHeightRatio21dp);
        btnSetting_.setMinWidth(btnSizeWidthRatio78dp);
        tvIncomingTelMsg_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts here, after the views from onCreateView exist, because the success
        // handler writes straight into them.
        callRequestTalkSetting();
    }

    private void callRequestTalkSetting() {

        String hpmDeviceId = HpmContext.getInstance().getHpmDeviceId();
        UrlResponse urlResponse = HpmContext.getInstance().getUrlResponse();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(urlResponse, "talk_setting.php");

        super.showLoading();
        // The result goes to talkSettingSuccess or talkSettingAbort, and each of them closes the
        // loading indicator opened just above.
        Requestor.getInstance().talk_setting(url, hpmDeviceId).enqueue(new APIEvent<TalkSettingResponse>() {
            @Override
            public void onSuccess(TalkSettingResponse response) {
                talkSettingSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                talkSettingAbort(error);
            }
        });
    }

    private void talkSettingSuccess(TalkSettingResponse response) {
        super.closeLoading();

        tvSetTelMsg_.setText(response.set_tel_msg); // 通話設定説明メッセージ
        talkExplainUrl_ = response.talk_explain_url;
        etCtTelNumber_.setText(response.cttel_no);
        // The default indices from the response choose which label is shown. For a list of three
        // times and a default of 1, the second entry is displayed and 1 is kept as the selection.
        receptionTimeList_ = response.reception_time_list;
        selectedReceptionTimeIndex_ = response.default_reception_time_index;
        tvReceptionTime_.setText(receptionTimeList_.get(selectedReceptionTimeIndex_));
        carrierList_ = response.carrier_list;
        selectedCarrierIndex_ = response.default_carrier_index;
        tvCarrierUse_.setText(carrierList_.get(selectedCarrierIndex_));
        // The incoming call message is passed through StringUtils.changeMidStrRedColorByNumber and
        // rendered as HTML, so markup in the result appears as styled text.
        tvIncomingTelMsg_.setText(Html.fromHtml(StringUtils.changeMidStrRedColorByNumber(response.incoming_tel_msg)));
    }

    /**
     * The indicator is closed first, then a simple error dialog built from the error model is
     * shown. The form keeps its views as they were, so the user can try again.
     */
    private void talkSettingAbort(BaseModel error) {
        super.closeLoading();
        super.showSimpleErrorDialog(error);
    }

    private void callRequestUpdateTalkSetting() {

        String hpmDeviceId = HpmContext.getInstance().getHpmDeviceId();
        UrlResponse urlResponse = HpmContext.getInstance().getUrlResponse();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(urlResponse, "update_talk_setting.php");
        // The ids, indices and typed number are read once, at the moment the button is tapped, and
        // sent as they stand, including an empty number.
        String toSeqId = toSeqId_;
        String myseqId = mySeqId_;
        String ctTelNo = etCtTelNumber_.getText().toString();
        int receptionTimeIndex = selectedReceptionTimeIndex_;
        int carrierIndex = selectedCarrierIndex_;

        super.showLoading();
        Requestor.getInstance().update_talk_setting(url, hpmDeviceId, myseqId, toSeqId, ctTelNo, receptionTimeIndex, carrierIndex).enqueue(new APIEvent<UpdateTalkSettingResponse>() {
            @Override
            public void onSuccess(UpdateTalkSettingResponse response) {
                updateTalkSettingSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                updateTalkSettingAbort(error);
            }
        });
    }

    private void updateTalkSettingSuccess(UpdateTalkSettingResponse response) {
        super.closeLoading();

        FragmentActivity activity = getActivity();
        // Only when the host is InvitePhoneActivity is the server message passed on and the screen
        // closed. Under any other host the fragment stays open after the indicator closes.
        if (activity instanceof InvitePhoneActivity) {
            ((InvitePhoneActivity) activity).updateTalkSettingSuccess(response.msg_body);
            finishActivity();
        }
    }

    /**
     * Closes through the activity's back-key handling rather than finishing directly; for other
     * hosts nothing happens.
     */
    private void finishActivity() {

        FragmentActivity activity = getActivity();
        if (activity instanceof InvitePhoneActivity) {
            ((InvitePhoneActivity) activity).pressBackKeyHandleFromFragment();
        }
    }

    /**
     * Same as the load failure path: the indicator is closed, then the error dialog is shown, and
     * the entered values stay in place for another attempt.
     */
    private void updateTalkSettingAbort(BaseModel error) {
        super.closeLoading();
        super.showSimpleErrorDialog(error);
    }
}
