/*
 * Builds a dialog with an optional title, a scrollable message, yes/no or OK-only buttons, and a
 * radio group built from a string array in the fragment arguments. onCreateDialog reads the title,
 * message, radio labels and default index from the arguments. Setters called beforehand set the
 * button labels, typeface styles, OK-only mode and callback. A change listener keeps the checked
 * radio position in a field. Each button click hands selectDialogMenu a 1 or 0, which it forwards
 * to the callback together with that position as a string.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBackWithVal;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/*********************************************************
 * ファイル名　　　：カスタムダイアログ
 * 詳細　　　　　　：画面を選択させるダイアログ
 *
 *********************************************************/
public class CommonDialogYesNoWithRadioBtn extends DialogFragment {

    // 呼びだしもとに返す選択結果の通知先
    private CommonDialogCallBackWithVal selectCallback_ = null;
    /**
     * Kept as a field because the global-layout listener caps its height after layout.
     */
    private ScrollView scrollView_ = null;

    private String yesBtnTitle_ = "";
    private String noBtnTitle_ = "";
    private String okBtnTitle_ = "";
    private int textStyleBtnYes = Typeface.NORMAL;
    private int textStyleBtnNo = Typeface.NORMAL;
    /**
     * Decides whether the OK-only frame or the yes/no frame is shown. It is read once in
     * onCreateDialog.
     */
    private boolean isOkOnly_ = false;  // OKボタンのみの表示か(OK,キャンセル)か

    private LinearLayout frameOkOnly_;
    private LinearLayout frameYesNo_;


    private RadioGroup radioGroup_;
    /**
     * Zero-based position of the checked radio button. It starts at the default index and is
     * updated by the change listener, and it is sent with every result.
     */
    private int checkedRadioBtnIndex;

    private Button btnYes_ ,btnNo_ ,btnOk_;



    //------------------------------------------------------------
    // 関数名：onCreateDialog
    // 返り値：生成したダイアログ
    // 詳細　：ラジオボタン付きのダイアログを構築する
    //------------------------------------------------------------
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);

        DisplayMetrics mDisplayMetrics =  HpmContext.getInstance().getResources().getDisplayMetrics();


        int width = mDisplayMetrics.widthPixels;
        // The dialog is 95% of the screen width. For example, (int)(1080 * 0.95) = 1026px.
        int diaWidth = (int) (width * 0.95);


        // タイトルを非表示
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_IN_SCREEN を解除する
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // 背景を透明にする
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_yesno_dialog_with_radio_btn);


        // Centres the window and sets its width through the window's attribute object.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = diaWidth;

        // スクロールビュー取得
        scrollView_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_scrollview);

        String title = getArguments().getString("title_string");

        LinearLayout frameTitle = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_frame_title);
        LinearLayout frameTitleNone = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_frame_title_none);
        TextView tvTitle = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_tv_title);
        // A null or empty title hides the title bar and shows the title-less frame instead.
        if(title != null && !title.equals("")) {
            frameTitle.setVisibility(View.VISIBLE);
            frameTitleNone.setVisibility(View.GONE);
            tvTitle.setText(title);
        } else {
            frameTitle.setVisibility(View.GONE);
            frameTitleNone.setVisibility(View.VISIBLE);
        }

        String message = getArguments().getString("message_string");
        TextView tvMessage = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_tv_message);
        tvMessage.setText(message);

        // After each layout pass, the scroll view is capped at 60% of the screen height once the
        // message reaches that height. For example, a 2000px screen caps it at 1200px.
        tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Activity activity = getActivity();
                if (activity != null) {
                    Point screenSize = TerminalUtils.getDisplaySize(activity.getWindowManager());
                    if ( screenSize.y * 0.6 <= tvMessage.getHeight()) {
                        scrollView_.getLayoutParams().height = (int) (screenSize.y * 0.6);
                    }
                }
            }
        });

        // OKのみ表示かOK,キャンセル表示か
        frameOkOnly_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_frame_okonly);
        frameYesNo_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_frame_yesno);

        // Exactly one of the two button frames is shown.
        if(isOkOnly_) {
            frameOkOnly_.setVisibility(View.VISIBLE);
            frameYesNo_.setVisibility(View.GONE);
        } else {
            frameOkOnly_.setVisibility(View.GONE);
            frameYesNo_.setVisibility(View.VISIBLE);
        }

        btnYes_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_tv_yes);
        btnNo_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_tv_no);
        btnOk_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_tv_ok);

        btnYes_.setTypeface(null, textStyleBtnYes);
        btnNo_.setTypeface(null, textStyleBtnNo);
        // Empty labels keep the text the layout already has.
        if(!yesBtnTitle_.equals("")) {
            btnYes_.setText(yesBtnTitle_);
        }
        if(!noBtnTitle_.equals("")) {
            btnNo_.setText(noBtnTitle_);
        }
        if(!okBtnTitle_.equals("")) {
            btnOk_.setText(okBtnTitle_);
        }



        // 選択ボタン追加
        btnYes_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 1 for yes and OK, 0 for no. The radio position is added in selectDialogMenu.
                selectDialogMenu(1);
            }
        });

        btnNo_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectDialogMenu(0);
            }
        });

        btnOk_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectDialogMenu(1);
            }
        });

        // ラジオボタン設定
        radioGroup_ = dialog.findViewById(R.id.common_yesnodialog_with_radio_btn_radio_group);

        // One RadioButton is added per label, in array order, so a child's index in the group
        // equals its index in the array.
        String[] radioValues = getArguments().getStringArray("radio_string");

        for(String radioVal:radioValues) {
            RadioButton radio = new RadioButton(getContext());
            RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

            // A 10dp vertical margin converted to pixels, e.g. 10 * 3.0 = 30px at density 3.0.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            params2.setMargins(0, pad, 0, pad);

            radio.setLayoutParams(params2);
            radio.setText(radioVal);
            radio.setButtonDrawable(R.drawable.selector_checkbox_normal);
            radio.setBackgroundColor(Color.TRANSPARENT);
            radioGroup_.addView(radio);
        }

        // チェック設定
        int defaultIndex = getArguments().getInt("default_index");
        // checkedId becomes defaultIndex only when that index lies within the labels. Any other
        // value leaves the first button checked, including a missing key, which getInt reads as 0.
        // For example, with 3 labels a default of 5 checks position 0.
        int checkedId = 0;
        for(int cnt = 0; cnt < radioValues.length; cnt++) {
            if (cnt == defaultIndex) {
                checkedId = cnt;
            }
        }
        // The button is checked before the change listener is attached, so that checking does not
        // reach the listener. That is why the index is stored directly on the next lines.
        RadioButton radioButton = (RadioButton) radioGroup_.getChildAt(checkedId);
        radioButton.setChecked(true);
        checkedRadioBtnIndex = checkedId;


        // The listener receives a view id, not a position, so the checked button is matched back
        // to its array position by its text. With duplicate labels, the last matching position
        // wins.
        radioGroup_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                String[] values = getArguments().getStringArray("radio_string");
                RadioButton checked = group.findViewById(checkedId);
                String checkedVal = checked.getText().toString();
                for(int cnt = 0; cnt < values.length; cnt++) {
                    if (checkedVal.equals(values[cnt])) {
                        checkedRadioBtnIndex = cnt;
                    }
                }
            }
        });




        return dialog;
    }


    //------------------------------------------------------------
    // 関数名：selectDialogMenu
    // 返り値：なし
    // 詳細　：メニュー選択時の処理
    //------------------------------------------------------------
    public void selectDialogMenu(int selectVal) {

        if (selectCallback_ != null) {
            // The position goes out as a decimal string, e.g. "2" for the third label, paired with
            // the 1 or 0 from the button.
            selectCallback_.onResultCallBack(selectVal, String.valueOf(this.checkedRadioBtnIndex));
        }

    }

    /**
     * Registers the receiver of results. With null, clicks are not forwarded.
     */
    public void setSelectCallBacks(CommonDialogCallBackWithVal callback) {
        this.selectCallback_ = callback;
    }

    public void setOkOnly(boolean isOkonly) {
        this.isOkOnly_ = isOkonly;
    }

    public void setOkBtnTitle(String title) {
        this.okBtnTitle_ = title;
    }

    public void setBtnYesTitle(String title) {
        this.yesBtnTitle_ = title;
    }

    public void setBtnNoTitle(String title) {
        this.noBtnTitle_ = title;
    }

    /**
     * Typeface style constants for the yes and no buttons, applied in onCreateDialog.
     */
    public void setBtnTextStyle(int styleYes, int styleNo) {
        this.textStyleBtnYes = styleYes;
        this.textStyleBtnNo = styleNo;
    }

}
