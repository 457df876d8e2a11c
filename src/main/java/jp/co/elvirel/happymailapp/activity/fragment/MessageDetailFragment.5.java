package jp.co.elvirel.happymailapp.activity.fragment;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidhuman.circlerefreshlayout.SwipeRefreshLayout;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.adapter.MemberInfoAdapter;
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.KeyBoardRelayoutRecyclerView;
import jp.co.elvirel.happymailapp.customview.MonitoringEditText;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.src.message.AgeVerificationFlag;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

/**
 * Message detail screen: a message list that pages in older messages at the top, an input footer
 * with text, stamp, media and template modes, and a point counter that listens to HpmContext for
 * non-female users.
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {
    private View mRootView;

    /** resource **/
    private LinearLayout frameBase_;
    private SceneTagsFlexBoxView sceneTagsLayout_;
    private KeyBoardRelayoutRecyclerView lvMessage_ = null;
    private ConstraintLayout frameBottomBtn_;
    private RelativeLayout frameBottomMain_;
    private FrameLayout frameList_;
    private FrameLayout frameFirstMessageInfo_;
    private LinearLayout footerMain_;
    private LinearLayout footerFirstMessage_;
    private LinearLayout frameSendText_;
    private LinearLayout frameStamp_;
    private LinearLayout frameMenu_;
    private LinearLayout frameTemplate_;
    private LinearLayout frameMenuSub1_;
    private LinearLayout frameMenuSub2_;
    private ListView lvTemplate_ = null;
    private ListView lvProfileInfo_;
    private ImageButton btnMenuOpen_;
    private ImageButton btnZoom_;
    private ImageButton btnMenuClose_;
    private ImageButton btnStamp_;
    private ImageButton btnStamp2_;
    private ImageButton btnStampClose_;
    private ImageButton btnSendMessage_;
    private ImageButton btnSendDummy_;
    private ImageButton btnSendAdultMessage_;
    private ImageButton btnSendAdultDummy_;
    private ImageButton btnChild_;
    private PressableImageButton btnCamera_;
    private PressableImageButton btnCamera2_;
    private PressableImageButton btnGalleryPhoto_;
    private PressableImageButton btnGalleryPhoto2_;
    private PressableImageButton btnGalleryMovie_;
    private PressableImageButton btnGalleryMovie2_;
    private PressableImageButton btnVoice_;
    private PressableImageButton btnVoice2_;
    private PressableImageButton btnTemplate_;
    private PressableImageButton btnTemplate2_;
    private PressableImageButton btnMessageSave_;
    private PressableImageButton btnMessageSave2_;
    private PressableImageButton btnMessageHint_;
    private PressableImageButton btnMessageHint2_;
    private PressableImageButton btnInvitePhone_;
    private ImageButton btnAgeConfirm_;
    private ImageButton btnFixedMsg_;
    private AppCompatTextView tvMessageNotification_ = null;
    private AppCompatTextView tvFirstMessageInfo_;

    private TextView tvTemplateCancel_;
    private AppCompatTextView tvAgeAttention_;
    private MonitoringEditText etSendText_ = null;
    private TextView tvNotice_;
    private TextView tvDate_;
    float tvNoticeSize_;
    float tvDateSize_;

    private LinearLayout incBalloon_;
    private AppCompatTextView btnBalloonTitle_;
    private AppCompatButton btnBalloonYes_;
    private AppCompatButton btnBalloonNo_;
    private ImageButton ivArrow_;

    private TextView pointView_;
    private SwipeRefreshLayout refreshLayout_;

    /** Message List **/
    private ListAdapter listAdapter_;
    private List<MessageDetailEntity> arrayMessageDetail_;
    private int pageCount_;
    private int maxRec_;
    private boolean toScrollReset;
    private int verticalScrollOffset_;
    private boolean isListRequesting_;

    /** stamp mode adapter **/
    private ViewPager stampPager_;
    private GridView markPager_;
    private PagerAdapter stampPageAdapter_ = null;

    /** profile list **/
    private MemberInfoAdapter mMemberInfoAdapter;
    private List<ProfileDataRowModel> mMemberInfoItems;

    private MessageDetailResponse latestMsgResponse_;
    private int selectStampNo_;
    private String billBoardId_;
    private String attachTemplate_;
    private String fixwordMessage_;
    private boolean checkAgeVerificationFlg;
    private AgeVerificationEntity mAgeVerificationResultModel_1;
    private AgeVerificationEntity mAgeVerificationResultModel_2;
    private int markerItemWidth_;

    private Boolean messagePasteFlg_;
    private String mPasteCount_;
    private Boolean keyboardFlg_;

    /**
     * Looks up every view, wires the listeners and sets the starting modes. mRootView must already
     * be assigned, because it is focused at the end. arrayMessageDetail_ must be non-null before
     * the list can scroll, since the scroll listener reads it directly.
     */
    private void initControls(View view) {
        // layout
        frameBase_ = view.findViewById(R.id.fragment_messagedetail_frame_base);
        //SceneTags
        sceneTagsLayout_ = view.findViewById(R.id.layout_scene_tags);
        sceneTagsLayout_.setVisibility(View.GONE);
        frameList_ = view.findViewById(R.id.fragment_messagedetail_frame_list);
        frameFirstMessageInfo_ = view.findViewById(R.id.fragment_messagedetail_frame_first_message);
        footerMain_ = view.findViewById(R.id.fragment_messagedetail_footer_main);
        footerFirstMessage_ = view.findViewById(R.id.fragment_messagedetail_footer_first_message);
        incBalloon_ = view.findViewById(R.id.include_messagedetail_confirmation_balloon);
        btnBalloonTitle_ = incBalloon_.findViewById(R.id.parts_confirmation_balloon_title);
        btnBalloonYes_ = incBalloon_.findViewById(R.id.parts_confirmation_balloon_btn_yes);
        btnBalloonYes_.setOnClickListener(v -> gotoFixedSentenceListActivity(latestMsgResponse_));
        btnBalloonNo_ = incBalloon_.findViewById(R.id.parts_confirmation_balloon_btn_no);
        btnBalloonNo_.setOnClickListener((v) -> {
            // ファーストメッセージに対して年齢認証をしたが、未認証でNGだった場合に注意のダイアログを表示する。
            boolean isDenyFirstMessage = TextUtils.equals("5", getLatestAgeAttestationStatus())
                    && getLatestAgeVerificationFlg() == AgeVerificationFlag.NO_SEND_NG;
            if (isDenyFirstMessage) {
                showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.string_first_message_warning));
            } else {
                // Any other state returns the footer to type 0.
                changeFooterAreaType(0);
            }
        });

        tvFirstMessageInfo_ = view.findViewById(R.id.fragment_messagedetail_first_message_tv_info);
        lvProfileInfo_ = view.findViewById(R.id.fragment_messagedetail_first_message_lv_profile);
        frameSendText_ = view.findViewById(R.id.fragment_messagedetail_frame_sendtext);
        frameStamp_ = view.findViewById(R.id.fragment_messagedetail_frame_stamp);
        frameMenu_ = view.findViewById(R.id.fragment_messagedetail_frame_menu);
        frameTemplate_ = view.findViewById(R.id.fragment_messagedetail_frame_template);

        lvMessage_ = view.findViewById(R.id.fragment_message_lv_message_detail);
        lvTemplate_ = view.findViewById(R.id.fragment_messagedetail_lv_template);

        tvMessageNotification_ = view.findViewById(R.id.fragment_message_tv_message_notification);
        tvMessageNotification_.setVisibility(View.GONE);

        // button
        btnMenuOpen_ = view.findViewById(R.id.fragment_messagedetail_btn_menu_open);
        btnZoom_ = view.findViewById(R.id.fragment_messagedetail_btn_zoom);
        btnStamp_ = view.findViewById(R.id.fragment_messagedetail_btn_stamp);
        btnStamp2_ = view.findViewById(R.id.fragment_messagedetail_btn_stamp2);
        btnSendMessage_ = view.findViewById(R.id.fragment_messagedetail_btn_send);
        btnSendDummy_ = view.findViewById(R.id.fragment_messagedetail_btn_send_dummy);

        btnMenuClose_ = view.findViewById(R.id.fragment_messagedetail_btn_menu_close);
        btnStampClose_ = view.findViewById(R.id.fragment_messagedetail_btn_stamp_close);

        tvNotice_ = view.findViewById(R.id.fragment_messagedetail_notice);

        btnFixedMsg_ = view.findViewById(R.id.fragment_messagedetail_btn_fixed_msg);
        btnAgeConfirm_ = view.findViewById(R.id.fragment_messagedetail_btn_age_confirm);

        tvAgeAttention_ = view.findViewById(R.id.fragment_messagedetail_age_attention);

        frameBottomMain_ = view.findViewById(R.id.fragment_messagedetail_frame_bottom_main);
        frameBottomBtn_ = view.findViewById(R.id.fragment_messagedetail_frame_bottom_btn);
        btnSendAdultMessage_ = view.findViewById(R.id.fragment_messagedetail_adult_btn_send);
        btnSendAdultDummy_ = view.findViewById(R.id.fragment_messagedetail_adult_btn_send_dummy);
        btnChild_ = view.findViewById(R.id.fragment_messagedetail_child_btn);

        frameMenuSub1_ = view.findViewById(R.id.fragment_messagedetail_frame_menu_sub1);
        frameMenuSub2_ = view.findViewById(R.id.fragment_messagedetail_frame_menu_sub2);

        btnCamera_ = view.findViewById(R.id.fragment_messagedetail_btn_take_media);
        btnCamera2_ = view.findViewById(R.id.fragment_messagedetail_btn_take_media2);
        btnGalleryPhoto_ = view.findViewById(R.id.fragment_messagedetail_btn_select_photo);
        btnGalleryPhoto2_ = view.findViewById(R.id.fragment_messagedetail_btn_select_photo2);
        btnGalleryMovie_ = view.findViewById(R.id.fragment_messagedetail_btn_select_movie);
        btnGalleryMovie2_ = view.findViewById(R.id.fragment_messagedetail_btn_select_movie2);
        btnVoice_ = view.findViewById(R.id.fragment_messagedetail_btn_voice);
        btnVoice2_ = view.findViewById(R.id.fragment_messagedetail_btn_voice2);
        btnTemplate_ = view.findViewById(R.id.fragment_messagedetail_btn_template);
        btnTemplate2_ = view.findViewById(R.id.fragment_messagedetail_btn_template2);
        btnMessageSave_ = view.findViewById(R.id.fragment_messagedetail_btn_message_save);
        btnMessageSave2_ = view.findViewById(R.id.fragment_messagedetail_btn_message_save2);
        btnMessageHint_ = view.findViewById(R.id.fragment_messagedetail_btn_message_hint);
        btnMessageHint2_ = view.findViewById(R.id.fragment_messagedetail_btn_message_hint2);
        btnInvitePhone_ = view.findViewById(R.id.fragment_messagedetail_btn_invite_phone);

        tvDate_ = view.findViewById(R.id.messagedetail_tv_date);

        ivArrow_ = view.findViewById(R.id.fragment_message_arrow);
        ivArrow_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delayed by 100ms before scrolling to the last row of the adapter.
                lvMessage_.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvMessage_.smoothScrollToPosition(lvMessage_.getAdapter().getItemCount() - 1);
                    }
                }, 100);
            }
        });
        //台湾版のみビデオアイコンを非表示にする
        if (super.isTaiwanVerApp()) {
            btnGalleryMovie_.setVisibility(View.INVISIBLE);
            btnGalleryMovie2_.setVisibility(View.INVISIBLE);
        }

        tvTemplateCancel_ = view.findViewById(R.id.fragment_messagedetail_btn_template_cancel);

        stampPager_ = view.findViewById(R.id.fragment_messagedetail_pager_stamp);
        markPager_ = view.findViewById(R.id.common_pager_gv_pager);

        // The dummy send buttons are tinted with the alpha white color. The adult one tints its
        // background with SRC_ATOP instead of the image.
        btnSendDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));
        btnSendAdultDummy_.getBackground().setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white), PorterDuff.Mode.SRC_ATOP);

        btnMenuOpen_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strAge = "";
                if (latestMsgResponse_ != null && latestMsgResponse_.age_attestation_status != null) {
                    strAge = latestMsgResponse_.age_attestation_status;
                }
                // The pending age-verification dialog wins over every status.
                // mAgeVerificationResultModel_2 must be set whenever checkAgeVerificationFlg is
                // true. The last argument tells which button opened the dialog: 0 for menu, 1 for
                // stamp, 2 for send.
                if (checkAgeVerificationFlg) {
                    showAgeVerificationDialog(mAgeVerificationResultModel_2.title, mAgeVerificationResultModel_2.body, mAgeVerificationResultModel_2.button_1, mAgeVerificationResultModel_2.button_2, 0);
                } else if (TextUtils.equals(strAge, "3")) {
                    String ycMsg = "";
                    if (latestMsgResponse_ != null && latestMsgResponse_.yc_msg != null) {
                        ycMsg = latestMsgResponse_.yc_msg;
                    }
                    if (ycMsg.isEmpty()) {
                        return;
                    }
                    showAtteStationDialog(ycMsg);
                } else if (TextUtils.equals(strAge, "4")) {
                    String ycMsg = HpmContext.getInstance().getResources().getString(R.string.string_opponent_unchecked);
                    showSimpleDialog("", ycMsg);
                } else {
                    changeMode(2);
                }
            }
        });


        btnMenuClose_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMode(0);
            }
        });
        // One listener is shared by each pair of buttons, because the same actions appear in both
        // menu rows (sub1 and sub2).
        View.OnClickListener m = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAgeVerificationFlg) {
                    showAgeVerificationDialog(mAgeVerificationResultModel_2.title, mAgeVerificationResultModel_2.body, mAgeVerificationResultModel_2.button_1, mAgeVerificationResultModel_2.button_2, 1);
                } else {
                    changeMode(1);
                }
            }
        };
        btnStamp_.setOnClickListener(m);
        btnStamp2_.setOnClickListener(m);

        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraMenuDialog();
            }
        };
        btnCamera_.setOnClickListener(o);
        btnCamera2_.setOnClickListener(o);

        View.OnClickListener a = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSendPhotoPrepare(false);
            }
        };
        btnGalleryPhoto_.setOnClickListener(a);
        btnGalleryPhoto2_.setOnClickListener(a);

        View.OnClickListener b = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSendMoviePrepare(false);
            }
        };
        btnGalleryMovie_.setOnClickListener(b);
        btnGalleryMovie2_.setOnClickListener(b);

        View.OnClickListener c = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSendSoundPrepare();
            }
        };
        btnVoice_.setOnClickListener(c);
        btnVoice2_.setOnClickListener(c);

        View.OnClickListener f = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSaveMessage();
            }
        };
        btnMessageSave_.setOnClickListener(f);
        btnMessageSave2_.setOnClickListener(f);

        // The hint buttons start hidden with no data.
        changeBtnMessageHintEnable(null, btnMessageHint_, View.GONE);
        changeBtnMessageHintEnable(null, btnMessageHint2_, View.GONE);

        btnStampClose_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stamp choice is reset before the text check. The TextWatcher only shows the
                // dummy send button when the text is empty and selectStampNo_ is -1.
                selectStampNo_ = -1;

                if (etSendText_.getText().toString().equals("")) {
                    setSendDummyVisible(true);
                }
                if (stampPageAdapter_ != null) {
                    stampPageAdapter_.notifyDataSetChanged();
                }

                changeMode(0);
            }
        });

        btnFixedMsg_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogCallBack callBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which) {
                        if (which == 1) {
                            // The fixed message is sent only on the dialog's positive result (1).
                            // The fourth argument is true whenever billBoardId_ is non-empty.
                            callRequestSendMessage(fixwordMessage_, "", true, !TextUtils.isEmpty(billBoardId_), true);
                        }
                    }
                };
                showYesNoConfirmDialog(callBack, "", fixwordMessage_, HpmContext.getInstance().getResources().getString(R.string.string_send), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
            }
        });

        btnAgeConfirm_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While attestation is still being checked, a notice is shown instead of opening
                // the attestation screen. Its result comes back with request code 1011.
                if (HpmContext.isAtteStationWait()) {
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_checking), HpmContext.getInstance().getResources().getString(R.string.notice_attestation_checking));
                } else {
                    Intent intent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
                    callStartActivitySlideInTransition(intent, 1011);
                }

            }
        });

        btnZoom_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInputDialogCallBack messageInputCallBack = new MessageInputDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which, String msg) {
                        if (which == 1) {
                            // The dialog text is unescaped into the input field before sending,
                            // because sendMessage(0) works from the field. On cancel the edited
                            // text is still kept.
                            etSendText_.setText(EmojiUtils.emojiUnescaper(msg));
                            if (checkAgeVerificationFlg) {
                                showAgeVerificationDialog(mAgeVerificationResultModel_1.title, mAgeVerificationResultModel_1.body, mAgeVerificationResultModel_1.button_1, mAgeVerificationResultModel_1.button_2, 2);
                            } else {
                                sendMessage(0);
                            }
                        } else {
                            etSendText_.setText(EmojiUtils.emojiUnescaper(msg));
                        }
                    }
                };
                showMessageInputDialog(messageInputCallBack, etSendText_.getText().toString());
            }
        });


        View.OnClickListener sendMessageClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending follows the same rule as the menu: with the flag set, the model_1 dialog
                // is shown instead. mAgeVerificationResultModel_1 must then be non-null.
                if (checkAgeVerificationFlg) {
                    showAgeVerificationDialog(mAgeVerificationResultModel_1.title, mAgeVerificationResultModel_1.body, mAgeVerificationResultModel_1.button_1, mAgeVerificationResultModel_1.button_2, 2);
                } else {
                    sendMessage(0);
                }
            }
        };
        btnSendMessage_.setOnClickListener(sendMessageClick);
        btnSendAdultMessage_.setOnClickListener(sendMessageClick);

        btnChild_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceLogout();
            }
        });

        changeBtnTemplateEnable(attachTemplate_);

        tvTemplateCancel_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMode(0);
            }
        });

        // Assigned after the click handlers above. They only read it when tapped, which happens
        // after this method returns.
        etSendText_ = view.findViewById(R.id.fragment_messagedetail_et_message);

        ViewUtils.setGlobalLayoutListener(btnMenuOpen_, new ViewUtils.ViewUtilsInterface() {
            @Override
            public void globalLayoutCallback() {
                // Runs after layout, once real sizes exist. The field is at least as tall as the
                // menu button, and its text is 70% of the fitted size. For example, a 40px fit
                // gives 28px.
                etSendText_.setMinHeight(btnMenuOpen_.getHeight());
                float textSize = TextSizeUtils.getVerticalFitTextSize(etSendText_.getWidth(), btnMenuOpen_.getHeight());
                etSendText_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
            }
        });

        /** 入力時のボタン選択制御 **/
        etSendText_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field keeps the real send button while a stamp is selected. Any text
                // always shows it.
                if (s.toString().equals("")) {
                    if (selectStampNo_ == -1) {
                        setSendDummyVisible(true);
                    }
                } else {
                    setSendDummyVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSendText_.setOnCutCopyPasteListener(new MonitoringEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {
            }

            @Override
            public void onCopy() {
            }

            @Override
            public void onPaste() {
                // Records the field's length as a decimal string, for example "12", and marks that
                // a paste happened. A null text leaves both values unchanged.
                if (etSendText_.getText() == null) {
                    return;
                }
                messagePasteFlg_ = true;
                mPasteCount_ = String.valueOf(etSendText_.getText().toString().length());
            }
        });

        // The scroll and keyboard handlers cast the layout manager to LinearLayoutManager, so it
        // must stay one.
        LinearLayoutManager vglm = new LinearLayoutManager(HpmContext.getInstance());
        vglm.setOrientation(RecyclerView.VERTICAL);
        lvMessage_.setLayoutManager(vglm);
        listAdapter_ = new ListAdapter(HpmContext.getInstance());
        lvMessage_.setAdapter(listAdapter_);

        lvMessage_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy = 0;
            boolean arrowsFlg = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 日付の更新
                tvDate_.post(() -> {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (llm == null) {
                        return;
                    }
                    int idx = llm.findFirstVisibleItemPosition();
                    if (idx >= 0 && arrayMessageDetail_.size() > idx) {
                        String date = arrayMessageDetail_.get(idx).messageDate;
                        if (date != null && !date.isEmpty()) {
                            tvDate_.setText(date);
                            tvDate_.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // ヘッダの再描画
                FragmentActivity activity = getActivity();
                // The header and footer frames are redrawn on every scroll step.
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).getHeaderView().invalidate();
                }

                // リセット指定があれば保持しているオフセット分リストをスクロールさせる
                if (toScrollReset) {
                    // The flag is cleared before scrollBy, because scrollBy calls onScrolled
                    // again. Clearing it afterwards would apply verticalScrollOffset_ a second
                    // time.
                    toScrollReset = false;
                    recyclerView.scrollBy(0, verticalScrollOffset_);
                }

                frameBottomMain_.invalidate();
                frameMenu_.invalidate();
                frameTemplate_.invalidate();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int childCount = recyclerView.getChildCount();
                    if (visibleItemPosition == 0) {
                        // スクロールが上部に到達 全ての取得が完了していなければリスト取得
                        if (arrayMessageDetail_.size() >= maxRec_ || pageCount_ * 10 >= maxRec_ || isListRequesting_) {
                            return;
                        }
                        callRequestDetailMessage(pageCount_, 0);
                    } else if (totalItemCount != 0 && totalItemCount == visibleItemPosition + childCount) {
                        // スクロールが最下部に到達
                        if (tvMessageNotification_.getVisibility() == View.VISIBLE) {
                            showMessageNotification(arrayMessageDetail_, false);
                        }
                    }

                    DisplayMetrics disp = HpmContext.getInstance().getResources().getDisplayMetrics();
                    // 一定以上上にスクロールさせたら
                    totalDy += dy;
                    // totalDy collects the signed scroll distance, and upward scrolls are
                    // negative. On a 1920px-high screen the arrow appears once the net upward
                    // scroll passes 96px, which is 5%.
                    if (!arrowsFlg && totalDy < -disp.heightPixels * 0.05) {
                        arrowsFlg = true;
                    }
                    // 下まで来たらスクロール量0にして、非表示にする
                    if (arrowsFlg && lvMessage_.computeVerticalScrollRange() - (lvMessage_.computeVerticalScrollOffset() + lvMessage_.computeVerticalScrollExtent()) < disp.heightPixels * 0.05) {
                        arrowsFlg = false;
                        totalDy = 0;
                    }
                    // keyboardFlg_ follows the arrow. While the user is reading older messages,
                    // the keyboard listener below will not jump the list to the end.
                    if (arrowsFlg) {
                        ivArrow_.setVisibility(View.VISIBLE);
                        keyboardFlg_ = false;
                    } else {
                        ivArrow_.setVisibility(View.GONE);
                        keyboardFlg_ = true;
                    }
                }
            }
        });
        // キーボードの監視
        lvMessage_.setListener(new KeyBoardRelayoutRecyclerView.OnKeyboardAppearedListener() {
            @Override
            public void onKeyboardAppeared(boolean isKeyboard) {
                if (isKeyboard) {
                    // The list jumps to the last row at once, then smooth-scrolls again after
                    // 300ms. This repeats the move once the keyboard has finished resizing the
                    // view. The delayed scroll only runs when the list has at least one row.
                    if (keyboardFlg_) {
                        lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
                        lvMessage_.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listAdapter_.getItemCount() > 0) {
                                    lvMessage_.smoothScrollToPosition(listAdapter_.getItemCount() - 1);
                                }
                            }
                        }, 300);
                    }
                }
            }
        });

        TextView tvHide = view.findViewById(R.id.fragment_messagedetail_tv_hide);

        Paint paint = new Paint();
        paint.setTextSize(tvHide.getTextSize());

        // The cast applies before the doubling, so the measured width is truncated first. For
        // example, 37.6px becomes 37, then 74.
        markerItemWidth_ = (int) paint.measureText(tvHide.getText().toString()) * 2;
        // プロフィールリスト
        mMemberInfoItems = new ArrayList<>();
        mMemberInfoAdapter = new MemberInfoAdapter(HpmContext.getInstance(), mMemberInfoItems);
        lvProfileInfo_.setAdapter(mMemberInfoAdapter);

        // The message area and the footer both start in type 0.
        changeMessageAreaType(0);
        changeFooterAreaType(0);

        initSendForm();
        mRootView.requestFocus();

        tvNoticeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        tvDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);

        refreshLayout_ = view.findViewById(R.id.refreshlayout_refresh);
        // Pulling from the bottom edge runs the same action as the header's right button.
        refreshLayout_.setPullPosition(Gravity.BOTTOM);
        refreshLayout_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2,
                R.color.color_ptr_1, R.color.color_ptr_2);
        refreshLayout_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onClickCommonRightBtn();
            }
        });
        ViewGroup frame_point = view.findViewById(R.id.frame_point);
        // Female users get no point counter. For them pointView_ stays null and no point listener
        // is added.
        if (HpmContext.getInstance().isSelfSexFemale()) {
            frame_point.setVisibility(View.GONE);
        } else {
            pointView_ = view.findViewById(R.id.txt_point);
            pointView_.setText(String.valueOf(HpmContext.getInstance().getAvailablePoint()));
            HpmContext.getInstance().addPointListener(this);
            frame_point.setOnClickListener(view1 -> {
                transToPointPurchaseListActivity();
            });
        }
    }

}
