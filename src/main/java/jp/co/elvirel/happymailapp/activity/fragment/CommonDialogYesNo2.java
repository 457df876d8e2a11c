/*
 * Builds a modal dialog from one shared layout and shows or hides its sections according to a
 * style mode chosen before it is created. The modes give a text title and scrollable message with
 * yes/no or OK buttons, a checkbox variant, a red-title variant, or an image banner with its own
 * buttons. Callers use the setters to choose the style, button labels, typeface styles, detail
 * text and callback. onCreateDialog then reads the title and message from the fragment arguments
 * and applies everything in three passes over the style. Every button click goes through
 * selectDialogMenu, which forwards an integer code to the registered callback.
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/*********************************************************
 * ファイル名　　　：カスタムダイアログ
 * 詳細　　　　　　：画面を選択させるダイアログ
 *
 *********************************************************/
public class CommonDialogYesNo2 extends DialogFragment {

    // 呼びだしもとに返す選択結果の通知先
    private CommonDialogCallBack selectCallback_ = null;
    /**
     * Custom label for the yes button. The empty default keeps the text the layout already has,
     * and the label is only applied in DEFAULT style.
     */
    private String yesBtnTitle_ = "";
    private String noBtnTitle_ = "";
    private String okBtnTitle_ = "";
    /**
     * Secondary message text, shown only in DEFAULT style and only when non-empty.
     */
    private String msgDetail_ = "";
    /**
     * Typeface style constants such as Typeface.BOLD, passed to setTypeface for the DEFAULT-style
     * yes and no buttons.
     */
    private int textStyleBtnYes = Typeface.NORMAL;
    private int textStyleBtnNo = Typeface.NORMAL;
    /**
     * Read only in DEFAULT style. The other styles choose their own button frames.
     */
    private boolean isOkOnly_ = false;  // OKボタンのみの表示か(OK,キャンセル)か

    /**
     * DEFAULT, STYLE1 and STYLE2 show a text title and message. STYLE3 to STYLE6 hide them, narrow
     * the frame and show an image with their own buttons.
     */
    public enum STYLE_MODE {
        DEFAULT,
        STYLE1,
        STYLE2,
        STYLE3,
        STYLE4,
        STYLE5,
        STYLE6,
    }
    /**
     * Read once by each of the three switches in onCreateDialog, so it must be set through
     * setStyleMode before the dialog is created.
     */
    private STYLE_MODE style_mode_ = STYLE_MODE.DEFAULT;

    //------------------------------------------------------------
    // 関数名：onCreateDialog
    // 返り値：生成したダイアログ
    // 詳細　：スタイルに応じてダイアログを構築する
    //------------------------------------------------------------
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Metrics come from the application-wide context rather than the activity. They convert
        // the corner radius to pixels and size the frame in image styles.
        DisplayMetrics displayMetrics = HpmContext.getInstance().getResources().getDisplayMetrics();

        // Title and message are read from the arguments Bundle under these keys, so the caller
        // must have set arguments before showing the fragment.
        String title = getArguments().getString("title_string");
        String message = getArguments().getString("message_string");

        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);


        // タイトルを非表示
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_IN_SCREEN を解除する
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // 背景を透明にする
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Content is set only after the window feature request, because requestFeature has to be
        // called before setContentView.
        dialog.setContentView(R.layout.common_yesno_dialog2);


        TextView tvTitle = dialog.findViewById(R.id.common_yesnodialog_tv_title);
        TextView tvMessage = dialog.findViewById(R.id.common_yesnodialog_tv_message);
        TextView tvMessageDetail = dialog.findViewById(R.id.common_yesnodialog_tv_message_detail);

        ShapeableImageView imgView = dialog.findViewById(R.id.common_yesnodialog_img);
        ShapeAppearanceModel shapeAppearanceModel = imgView.getShapeAppearanceModel();
        // Rounds only the top two corners by 20dp in pixels, leaving the bottom corners square.
        // For example, at density 3.0 the radius is 20 * 3.0 = 60px.
        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setTopLeftCorner(0, 20 * displayMetrics.density)
                .setTopRightCorner(0, 20 * displayMetrics.density)
                .build();
        imgView.setShapeAppearanceModel(shapeAppearanceModel);


        ScrollView scrollView_ = dialog.findViewById(R.id.common_yesnodialog_scrollview);

        // The state of this checkbox decides whether the STYLE1 yes button reports 2 or 1.
        CheckBox radioStyle1_ = dialog.findViewById(R.id.common_yesnodialog_cb_agree);

        // All buttons are looked up and wired whatever the style. Only those inside the frames
        // made visible below can be seen and tapped.
        Button btnYes = dialog.findViewById(R.id.common_yesnodialog_tv_yes);
        Button btnNo = dialog.findViewById(R.id.common_yesnodialog_tv_no);
        Button btnOk = dialog.findViewById(R.id.common_yesnodialog_tv_ok);
        Button btnYesStyle1 = dialog.findViewById(R.id.common_yesnodialog_tv_yes_style1);
        Button btnNoStyle1 = dialog.findViewById(R.id.common_yesnodialog_tv_no_style1);

        Button btnYesStyle2 = dialog.findViewById(R.id.common_yesnodialog_tv_yes_style2);
        Button btnNoStyle2 = dialog.findViewById(R.id.common_yesnodialog_tv_no_style2);

        Button btnHappytime = dialog.findViewById(R.id.common_yesnodialog_happytime_btn);
        Button btnHappytimeEnd1 = dialog.findViewById(R.id.common_yesnodialog_happytime_end_btn1);
        Button btnHappytimeEnd2 = dialog.findViewById(R.id.common_yesnodialog_happytime_end_btn2);


        LinearLayout frame = dialog.findViewById(R.id.common_yesnodialog_frame);

        LinearLayout frameTitle = dialog.findViewById(R.id.common_yesnodialog_frame_title);
        LinearLayout frameTitleNone = dialog.findViewById(R.id.common_yesnodialog_frame_title_none);
        LinearLayout frameOkOnly = dialog.findViewById(R.id.common_yesnodialog_frame_okonly);
        LinearLayout frameYesNo = dialog.findViewById(R.id.common_yesnodialog_frame_yesno);

        LinearLayout frameYesNoStyle1 = dialog.findViewById(R.id.common_yesnodialog_frame_yesno_style1);
        LinearLayout frameRadioStyle1 = dialog.findViewById(R.id.common_yesnodialog_frame_radio_style1);

        LinearLayout line = dialog.findViewById(R.id.common_yesnodialog_line);
        LinearLayout frameYesNoStyle2 = dialog.findViewById(R.id.common_yesnodialog_frame_yesno_style2);

        ConstraintLayout frameHappytime = dialog.findViewById(R.id.common_yesnodialog_frame_happytime);
        ConstraintLayout frameHappytimeEnd = dialog.findViewById(R.id.common_yesnodialog_frame_happytime_end);



        // First pass. Image styles get a frame 80% of the screen width and a rounded white
        // background. For example, a 1080px-wide screen gives (int)(1080 * 0.80) = 864px.
        switch (style_mode_) {
            case STYLE3:
            case STYLE4:
            case STYLE5:
            case STYLE6:
                int width = displayMetrics.widthPixels;
                frame.getLayoutParams().width = (int) (width * 0.80);
                frame.setBackgroundResource(R.drawable.shape_radius_white_frame_20dp);
                break;
        }


        // Second pass, which picks the content area. DEFAULT to STYLE2 show the text title and
        // message; STYLE3 to STYLE6 show only the image.
        switch (style_mode_) {
            case DEFAULT:
            case STYLE1:
            case STYLE2:

                // A null or empty title hides the title bar and shows the title-less frame in its
                // place.
                if(title != null && !title.equals("")) {
                    frameTitle.setVisibility(View.VISIBLE);
                    frameTitleNone.setVisibility(View.GONE);
                    tvTitle.setText(title);
                } else {
                    frameTitle.setVisibility(View.GONE);
                    frameTitleNone.setVisibility(View.VISIBLE);
                }

                tvMessage.setText(message);

                // Runs after every layout pass. If the message is at least 60% of the screen
                // height, the scroll view is capped at that height so the text scrolls inside it.
                // For example, a 2000px-tall screen caps it at 1200px.
                tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // getActivity returns null once the fragment is detached. In that case the
                        // listener leaves the size unchanged.
                        Activity activity = getActivity();
                        if (activity != null) {
                            Point screenSize = TerminalUtils.getDisplaySize(activity.getWindowManager());
                            if ( screenSize.y * 0.6 <= tvMessage.getHeight()) {
                                scrollView_.getLayoutParams().height = (int) (screenSize.y * 0.6);
                            }
                        }
                    }
                });

                break;
            // STYLE3 to STYLE6 differ here only in the drawable. The title bar, the title-less
            // frame and the scroll view are all hidden, so only the image shows.
            case STYLE3:
                frameTitle.setVisibility(View.GONE);
                frameTitleNone.setVisibility(View.GONE);
                scrollView_.setVisibility(View.GONE);

                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(R.drawable.pickup_pop_30min_start_square);

                break;

            case STYLE4:
                frameTitle.setVisibility(View.GONE);
                frameTitleNone.setVisibility(View.GONE);
                scrollView_.setVisibility(View.GONE);

                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(R.drawable.pickup_pop_60min_fina_square);

                break;

            case STYLE5:
                frameTitle.setVisibility(View.GONE);
                frameTitleNone.setVisibility(View.GONE);
                scrollView_.setVisibility(View.GONE);

                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(R.drawable.pickup_pop_60min_finb_square);

                break;

            case STYLE6:
                frameTitle.setVisibility(View.GONE);
                frameTitleNone.setVisibility(View.GONE);
                scrollView_.setVisibility(View.GONE);

                imgView.setVisibility(View.VISIBLE);
                imgView.setImageResource(R.drawable.pickup_pop_60min_skip_square);

                break;

        }

        // Third pass, which picks the button area. Every non-DEFAULT style hides the divider line
        // and both default button frames before showing its own frame.
        switch (style_mode_) {
            case DEFAULT:
                if(isOkOnly_) {
                    frameOkOnly.setVisibility(View.VISIBLE);
                    frameYesNo.setVisibility(View.GONE);
                } else {
                    frameOkOnly.setVisibility(View.GONE);
                    frameYesNo.setVisibility(View.VISIBLE);
                }

                btnYes.setTypeface(null, textStyleBtnYes);
                btnNo.setTypeface(null, textStyleBtnNo);

                // Empty labels leave the layout's text in place.
                if(!yesBtnTitle_.equals("")) {
                    btnYes.setText(yesBtnTitle_);
                }
                if(!noBtnTitle_.equals("")) {
                    btnNo.setText(noBtnTitle_);
                }
                if(!okBtnTitle_.equals("")) {
                    btnOk.setText(okBtnTitle_);
                }
                // This only ever makes the detail view visible. When the detail text is empty, its
                // visibility is whatever the layout gives it.
                if(!msgDetail_.equals("")) {
                    tvMessageDetail.setVisibility(View.VISIBLE);
                    tvMessageDetail.setText(msgDetail_);
                }

                break;
            case STYLE1:
                line.setVisibility(View.GONE);
                frameOkOnly.setVisibility(View.GONE);
                frameYesNo.setVisibility(View.GONE);
                frameYesNoStyle1.setVisibility(View.VISIBLE);
                frameRadioStyle1.setVisibility(View.VISIBLE);

                break;
            case STYLE2:
                line.setVisibility(View.GONE);
                frameOkOnly.setVisibility(View.GONE);
                frameYesNo.setVisibility(View.GONE);
                frameYesNoStyle2.setVisibility(View.VISIBLE);
                // STYLE2 reuses the normal title view but colours it red. With no title, the bar
                // is hidden anyway.
                tvTitle.setTextColor(Color.RED);

                break;
            case STYLE3:
                line.setVisibility(View.GONE);
                frameOkOnly.setVisibility(View.GONE);
                frameYesNo.setVisibility(View.GONE);
                frameHappytime.setVisibility(View.VISIBLE);


                break;
            case STYLE4:
                line.setVisibility(View.GONE);
                frameOkOnly.setVisibility(View.GONE);
                frameYesNo.setVisibility(View.GONE);
                // STYLE4 and STYLE5 share this end frame. STYLE5 only swaps the first button's
                // background.
                frameHappytimeEnd.setVisibility(View.VISIBLE);

                break;
            case STYLE5:
                line.setVisibility(View.GONE);
                frameOkOnly.setVisibility(View.GONE);
                frameYesNo.setVisibility(View.GONE);
                frameHappytimeEnd.setVisibility(View.VISIBLE);

                btnHappytimeEnd1.setBackgroundResource(R.drawable.pickup_btn_60min_finb);
                break;

            case STYLE6:
                line.setVisibility(View.GONE);
                frameOkOnly.setVisibility(View.GONE);
                frameYesNo.setVisibility(View.GONE);
                // STYLE6 reuses the STYLE3 frame with a different background on its button.
                frameHappytime.setVisibility(View.VISIBLE);

                btnHappytime.setBackgroundResource(R.drawable.pickup_btn_continue);

                break;

        }

        // 選択ボタン追加
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Codes sent to the callback: 1 for the yes, OK and single image buttons, 0 for
                // the no-type buttons, and 2 only from the STYLE1 yes button with the box checked.
                selectDialogMenu(1);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectDialogMenu(0);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectDialogMenu(1);
            }
        });

        btnYesStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting 2 instead of 1 lets the caller tell a yes with the box ticked from a
                // plain yes.
                if(radioStyle1_.isChecked()) {
                    selectDialogMenu(2);
                } else {
                    selectDialogMenu(1);
                }

            }
        });

        btnNoStyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(0);
            }
        });

        btnYesStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(1);
            }
        });

        btnNoStyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(0);
            }
        });

        btnHappytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(1);
            }
        });

        // In the end frame, the first button reports 1 and the second reports 0.
        btnHappytimeEnd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(1);
            }
        });

        btnHappytimeEnd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialogMenu(0);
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

        // With no callback registered, a click has no effect, and the value is not kept.
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(selectVal);
        }

    }

    /**
     * Registers the receiver of the codes from selectDialogMenu. Passing null turns forwarding
     * off.
     */
    public void setSelectCallBacks(CommonDialogCallBack callback) {
        this.selectCallback_ = callback;
    }

    public void setOkOnly(boolean isOkonly) {
        this.isOkOnly_ = isOkonly;
    }

    /**
     * Only takes effect if called before onCreateDialog runs, because the mode is read there and
     * nowhere else.
     */
    public void setStyleMode(STYLE_MODE mode) {
        this.style_mode_ = mode;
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
     * Expects Typeface style constants. The values are applied only in DEFAULT style.
     */
    public void setBtnTextStyle(int styleYes, int styleNo) {
        this.textStyleBtnYes = styleYes;
        this.textStyleBtnNo = styleNo;
    }

    /**
     * An empty string keeps the detail view at its layout visibility.
     */
    public void setMsgDetail(String msg) {
        this.msgDetail_ = msg;
    }



}
