package jp.co.elvirel.happymailapp.activity.fragment;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;
import jp.co.elvirel.happymailapp.utils.AndroidHtmlParser;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;

/**
 * Shows one conversation as a list of message bubbles. It also listens for changes to the
 * available point balance.
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

    private TextView tvDate_;
    private CommonDialogEntity commonDialogEntity_;

    private String nickName_;
    /**
     * A non-empty value makes taps on partner content open the showAtteStationDialog dialog with
     * this text.
     */
    private String yc_msg_;
    /**
     * Used with maxRec_ to decide whether the first row's date header is hidden while older
     * records remain.
     */
    private int pageCount_;
    /**
     * Total record count for the conversation, compared with the loaded rows and the page count.
     */
    private int maxRec_;
    float tvDateSize_;
    /**
     * Unboxed on every partner row, so it must be non-null before the list binds.
     */
    private Boolean unidentifiedAgeFlg_;
    private String thumbnail_url_;
    private String memberSex_;
    private String to_member_id;

    /**
     * Adapter for the conversation list. The size fields are px values applied only once
     * isInitSize_ is set, and until then bind keeps the layout's own sizes.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolderList> {
        float tvDateSize_;
        float tvNameSize_;
        float tvTempMsgOtherSize_;
        float tvOtherTimeSize_;
        float tvTempMsgSelfSize_;
        float tvStatusSize_;
        float tvSelfTimeSize_;
        float fontSize_1_;
        float fontSize_2_;
        float fontSize_3_;
        int ivOtherThumbnailSize_;
        int ivOtherMsgBokashiSize_;
        int ivOtherStampSize_;
        int ivTempOtherSize_;
        int ivStampSelfSize_;
        int ivTempSelfSize_;
        int ivDeleteSelfSize_;
        boolean isInitSize_ = false;

        /**
         * Holds one row. All message kinds share the same views, so every bind must reset whatever
         * an earlier row left visible.
         */
        private class ViewHolderList extends RecyclerView.ViewHolder{
            private TextView tvDate_;
            private RelativeLayout frameMessageOther_;
            private LinearLayout frameMessageSelf_;
            private RadiusImageView ivOtherThumbnail_;
            private TextView tvName_;
            private TextView tvOtherTime_;
            private TextView tvOtherMessage_;
            private ImageView ivOtherMsgBokashi_;
            private TextView tvStatus_;
            private TextView tvSelfTime_;
            private TextView tvSelfMessage_;
            private ImageView ivOtherStamp_;
            private ImageView ivStampSelf_;
            private LinearLayout frameTempOther_;
            private LinearLayout frameTempSelf_;
            private ImageView ivTempOther_;
            private ImageView ivTempSelf_;
            private PressableImageButton ivDeleteSelf_;
            private TextView tvTempMsgOther_;
            private TextView tvTempMsgSelf_;
            //電話extend
            private LinearLayout framePhoneOther_;
            private LinearLayout framePhoneSelf_;
            private TextView tvPhoneOther_;
            private TextView tvPhoneSelf_;

            private LinearLayout frameCallingInvitePhoneOther_;
            private LinearLayout frameCallingInvitePhoneSelf_;
            private PressableImageButton btnCallInvitePhoneOther_;
            private PressableImageButton btnCallInvitePhoneSelf_;

            //システムメッセージ
            //他人
                private LinearLayout sysMsgFrameOther_;
                private TextView sysMsgTvOther_;
                private LinearLayout sysMsgTvLinkOtherFrame_;
                private AppCompatButton sysMsgVerticalOtherBtn1_;
                private AppCompatButton sysMsgVerticalOtherBtn2_;
                private LinearLayout sysMsgYesNoVerticalOther_;
                private AppCompatButton sysMsgYesVerticalOtherBtn_;
                private AppCompatButton sysMsgNoVerticalOtherBtn_;
                private LinearLayout sysMsgYesNoHorizonOther_;
                private AppCompatButton sysMsgYesHorizonOtherBtn_;
                private AppCompatButton sysMsgNoHorizonOtherBtn_;
            //自分
                private LinearLayout sysMsgFrameSelf_;
                private TextView sysMsgTvSelf_;
                private LinearLayout sysMsgTvLinkSelfFrame_;
                private AppCompatButton sysMsgVerticalSelfBtn1_;
                private AppCompatButton sysMsgVerticalSelfBtn2_;
                private AppCompatButton sysMsgYesVerticalSelfBtn_;
                private AppCompatButton sysMsgNoVerticalSelfBtn_;
                private AppCompatButton sysMsgYesHorizonSelfBtn_;
                private AppCompatButton sysMsgNoHorizonSelfBtn_;
            private LinearLayout ivOtherThumbnailFrame_;

            private ImageView rightUpCancelBtn_;

            /**
             * Binds one message. Ordinary rows (type null or "0") split into partner and own
             * layouts, and system rows are handled by type code. Scaled sizes are applied last.
             */
            public void bindItem(MessageDetailEntity item, int position) {
                // Runs before any view field below is read or set.
                initViews();
                // A null type or "0" is an ordinary message. Other types go to the system-message
                // branch. A type outside 100–104 and 200 changes no views there, and only the size
                // block at the end runs.
                if(item.getType() == null || item.getType().equals("0"))
                {
                    // && binds tighter than ||, so the header hides either when sectionDate is
                    // empty or when all three of these hold: first row, maxRec_ above the loaded
                    // count, and pageCount_ times 10 below maxRec_. Example: maxRec_ 35,
                    // pageCount_ 2 and 20 rows loaded gives 20 < 35, so row 0 shows no date. At
                    // pageCount_ 4, 40 is not below 35, so the date shows. sectionDate must be
                    // non-null.
                    if (position == 0 && maxRec_ > getItemCount() && (pageCount_*10 < maxRec_)|| item.sectionDate.equals("")) {
                        tvDate_.setVisibility(View.GONE);
                    }else{
                        tvDate_.setText(item.sectionDate);
                        tvDate_.setVisibility(View.VISIBLE);
                    }
                    // Only on API level 26 are message bubbles switched to the simple break
                    // strategy. Other levels keep the view's default.
                    if (Build.VERSION.SDK_INT == 26) {
                        tvSelfMessage_.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                        tvOtherMessage_.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                    }
                    ProfileEntity selfProfileEntity = HpmContext.getInstance().getSelfProfileEntity();
                    // Font setting "0", "1" or "2" selects fontSize_1_, fontSize_2_ or
                    // fontSize_3_. Any other non-empty value keeps whatever size the recycled
                    // views last had.
                    if ( selfProfileEntity != null && selfProfileEntity.getFont_size() != null && !selfProfileEntity.getFont_size().equals("")) {
                        switch (selfProfileEntity.getFont_size()){
                            case "0":
                                tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                tvPhoneSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                tvPhoneOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                break;
                            case "1":
                                tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                tvPhoneSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                tvPhoneOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                break;
                            case "2":
                                tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                tvPhoneSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                tvPhoneOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // With no profile or no font setting, only the two message views are
                        // reset. The phone text views keep their previous size.
                        tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                        tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    }

                    // set background message detail
                    if (item.getmember_sex().equals("1")) {
                        tvOtherMessage_.setBackgroundResource(R.drawable.blue_balloon_l);
                        frameTempOther_.setBackgroundResource(R.drawable.blue_balloon_l);
                        framePhoneOther_.setBackgroundResource(R.drawable.blue_balloon_l);

                        tvSelfMessage_.setBackgroundResource(R.drawable.blue_balloon);
                        frameTempSelf_.setBackgroundResource(R.drawable.blue_balloon);
                        framePhoneSelf_.setBackgroundResource(R.drawable.blue_balloon);
                    } else {
                        tvOtherMessage_.setBackgroundResource(R.drawable.pink_balloon);
                        frameTempOther_.setBackgroundResource(R.drawable.pink_balloon);
                        framePhoneOther_.setBackgroundResource(R.drawable.pink_balloon);

                        tvSelfMessage_.setBackgroundResource(R.drawable.pink_balloon_r);
                        frameTempSelf_.setBackgroundResource(R.drawable.pink_balloon_r);
                        framePhoneSelf_.setBackgroundResource(R.drawable.pink_balloon_r);
                    }

                    // Holders are recycled, so attachment captions are cleared and hidden here.
                    // The branches below turn them on only for a non-empty attached_msg.
                    tvTempMsgOther_.setVisibility(View.GONE);
                    tvTempMsgOther_.setText("");
                    tvTempMsgSelf_.setVisibility(View.GONE);
                    tvTempMsgSelf_.setText("");

                    //call phone
                    framePhoneOther_.setVisibility(View.GONE);
                    framePhoneSelf_.setVisibility(View.GONE);

                    // The row is from the partner when the sender id, as a string, equals item's
                    // member_seq_id. Otherwise it is the member's own message.
                    if (item.getmember_seq_id().equals(String.valueOf(item.getfrom_member_seq_id()))) {
                        //他人
                        if(yc_msg_!=null && !yc_msg_.equals("")) {
                            frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });

                            tvOtherMessage_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });

                            ivOtherMsgBokashi_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });

                            ivOtherStamp_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });
                        } else {
                            // With no yc_msg_, the listeners a recycled holder may still carry are
                            // removed.
                            frameTempOther_.setOnClickListener(null);
                            tvOtherMessage_.setOnClickListener(null);
                            ivOtherStamp_.setOnClickListener(null);
                        }

                        String tempMsgStrOther = EmojiUtils.emojiUnescaper(item.getmessage_body());
                        String fixedSuffixMsgOther = item.getfixed_suffix_msg();
                        ivOtherThumbnail_.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callRequestBrowsProfPrepare(item);
                            }
                        });
                        frameMessageSelf_.setVisibility(View.GONE);
                        frameMessageOther_.setVisibility(View.VISIBLE);
                        // The placeholder depends on both the partner's sex and the member's own
                        // sex. It is used both when there is no thumbnail and when loading fails.
                        Drawable noImage;
                        if (item.getmember_sex().equals("1")) {
                            noImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                        } else if (item.getmember_sex().equals("2")) {
                            noImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                        } else {
                            noImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                        }

                        // unidentifiedAgeFlg_ is unboxed here, so it must be set before any
                        // partner row binds. When true, the partner's nickname is shown on each
                        // bubble.
                        if (unidentifiedAgeFlg_) {
                            tvName_.setText(item.getmember_nickname());
                            tvName_.setVisibility(View.VISIBLE);
                        } else {
                            tvName_.setVisibility(View.GONE);
                        }
                        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" timestamp are "HH:mm". A
                        // shorter string throws StringIndexOutOfBoundsException. Partner rows use
                        // updated_on.
                        tvOtherTime_.setText(item.getupdated_on().substring(11, 16));
                        tvOtherMessage_.setText("");

                        // From API 23 the text is selectable in place. Older levels get a
                        // long-press copy menu instead, and returning true stops the long press
                        // going further.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvOtherMessage_.setTextIsSelectable(true);
                        } else {
                            tvOtherMessage_.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    TextView tvCB = (TextView)v;
                                    showCopyTextMenu(tvCB);
                                    return true;
                                }
                            });
                        }

                        // Only one attachment kind is shown per row, tested in this order:
                        // location, stamp, photo, sound, movie, then message_type "1" and "2",
                        // then plain text. Each attached_* getter must return non-null, because
                        // equals is called on it directly.
                        if(!item.getattached_location().equals("")){
                            frameTempOther_.setVisibility(View.VISIBLE);
                            tvOtherMessage_.setVisibility(View.GONE);
                            ivOtherStamp_.setVisibility(View.GONE);
                            ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.location_appended_btn));
                            tvTempMsgOther_.setVisibility(View.GONE);

                            // An empty listener replaces any earlier one on this recycled frame,
                            // including the showAtteStationDialog listener set above. Tapping a
                            // location bubble therefore does nothing.
                            frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else{
                            if(!item.getattached_stamp().equals("")){
                                frameTempOther_.setVisibility(View.GONE);
                                ivOtherStamp_.setVisibility(View.VISIBLE);
                                tvOtherMessage_.setVisibility(View.GONE);

                                Glide.with(MessageDetailFragment.this)
                                        .load(item.getattached_stamp())
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().into(ivOtherStamp_);
                            }else{
                                if(!item.getattached_photo().equals("")){
                                    frameTempOther_.setVisibility(View.VISIBLE);
                                    tvOtherMessage_.setVisibility(View.GONE);
                                    ivOtherStamp_.setVisibility(View.GONE);
                                    tvOtherMessage_.setText(tempMsgStrOther);

                                    frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Partner photos go through the prepare call with the
                                            // row position. Own photos open the preview directly.
                                            callRequestPreviewPicturePrepare(item, position);
                                        }
                                    });
                                    ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photo_appended_btn));
                                    String messageStr = item.getattached_msg();
                                    if (messageStr != null && !messageStr.isEmpty()) {
                                        tvTempMsgOther_.setVisibility(View.VISIBLE);
                                        tvTempMsgOther_.setText(messageStr);
                                    }
                                    // A thumbnail replaces the photo icon and hides the caption
                                    // even when attached_msg is non-empty.
                                    if (item != null && item.getattached_thumbnail() != null && !item.getattached_thumbnail().equals("")) {
                                        showAttachedThumbnailImage(item, ivTempOther_);
                                        tvTempMsgOther_.setVisibility(View.GONE);
                                    }
                                } else {
                                    if(!item.getattached_sound().equals("")) {
                                        frameTempOther_.setVisibility(View.VISIBLE);
                                        tvOtherMessage_.setVisibility(View.GONE);
                                        ivOtherStamp_.setVisibility(View.GONE);
                                        tvOtherMessage_.setText(tempMsgStrOther);
                                        ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.sound_appended_btn));
                                        String messageStr = item.getattached_msg();
                                        if (messageStr != null && !messageStr.isEmpty()) {
                                            tvTempMsgOther_.setVisibility(View.VISIBLE);
                                            tvTempMsgOther_.setText(messageStr);
                                        }
                                        frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A partner's sound goes through the preview-prepare
                                                // request, not callRequestGetSound.
                                                callRequestPreviewSoundPrepare(item.getattached_sound());
                                            }
                                        });
                                    } else {
                                        if (!item.getattached_movie().equals("")) {
                                            frameTempOther_.setVisibility(View.VISIBLE);
                                            tvOtherMessage_.setVisibility(View.GONE);
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            tvOtherMessage_.setText(tempMsgStrOther);

                                            frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    callRequestPreviewMoviePrepare(item.getattached_movie());
                                                }
                                            });
                                            ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.movie_appended_btn));
                                            String temp_msg = item.getattached_msg();
                                            if (temp_msg != null && !temp_msg.isEmpty()) {
                                                tvTempMsgOther_.setVisibility(View.VISIBLE);
                                                tvTempMsgOther_.setText(temp_msg);
                                            }
                                            // As with photos, a thumbnail hides the caption shown
                                            // just above.
                                            if (!item.getattached_thumbnail().equals("")) {
                                                showAttachedThumbnailImage(item, ivTempOther_);
                                                tvTempMsgOther_.setVisibility(View.GONE);
                                            }
                                        } else if ("1".equals(item.getmessage_type())) {//電話メッセージ
                                            tvOtherMessage_.setVisibility(View.GONE);
                                            ivOtherMsgBokashi_.setVisibility(View.GONE);
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            frameTempOther_.setVisibility(View.GONE);

                                            framePhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setText(tempMsgStrOther);
                                            frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                                        } else if ("2".equals(item.getmessage_type())) {//通話の依頼
                                            tvOtherMessage_.setVisibility(View.GONE);
                                            ivOtherMsgBokashi_.setVisibility(View.GONE);
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            frameTempOther_.setVisibility(View.GONE);

                                            framePhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setText(tempMsgStrOther);
                                            frameCallingInvitePhoneOther_.setVisibility(View.VISIBLE);
                                            btnCallInvitePhoneOther_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    gotoCallPhoneActivity();
                                                }
                                            });
                                        } else {
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            frameTempOther_.setVisibility(View.GONE);

                                            // 画像モザイクあるかを確認
                                            if (item.getbokashi() == 1) {
                                                ivOtherMsgBokashi_.setVisibility(View.VISIBLE);
                                                tvOtherMessage_.setVisibility(View.GONE);
                                            } else {
                                                ivOtherMsgBokashi_.setVisibility(View.GONE);

                                                // Without a fixed suffix the body is set as plain
                                                // text. Any tag-like text in it is shown as typed.
                                                if (fixedSuffixMsgOther != null && !fixedSuffixMsgOther.isEmpty()) {
                                                    String processingStr = tempMsgStrOther +
                                                            "<red>" + fixedSuffixMsgOther + "</red>";
                                                    // Only this path parses markup, so the fixed suffix
                                                    // is wrapped in red tags and line breaks are
                                                    // rewritten as <br> first. The alternation lists the
                                                    // two-character pairs before the single characters.
                                                    // As a regex, a CR LF pair then becomes one break,
                                                    // not two: "a\r\nb" becomes "a<br>b".
                                                    tvOtherMessage_.setText(new AndroidHtmlParser(HpmContext.getContext(), 0.0F).replaceAndSpanned(processingStr, "\\r\\n|\\n\\r|\\n|\\r", "<br>"));
                                                } else {
                                                    tvOtherMessage_.setText(tempMsgStrOther);
                                                }
                                                tvOtherMessage_.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The avatar column is always shown for ordinary partner rows, because
                        // system rows may have hidden it on this holder.
                        ivOtherThumbnailFrame_.setVisibility(View.VISIBLE);
                        if (item.getmember_thumbnail().equals("")) {
                            ivOtherThumbnail_.setImageDrawable(noImage);
                        } else {
                            // error(noImage) shows the placeholder when the URL fails to load. An
                            // empty URL skips the load entirely.
                            Glide.with(MessageDetailFragment.this).load(item.getmember_thumbnail()).error(noImage).into(ivOtherThumbnail_);
                        }
                    } else {
                        //自分の場合
                        String tempMsgStr = EmojiUtils.emojiUnescaper(item.getmessage_body());
                        // Own rows have no avatar action, so any listener left from a partner row
                        // is removed.
                        ivOtherThumbnail_.setOnClickListener(null);
                        frameMessageSelf_.setVisibility(View.VISIBLE);
                        frameMessageOther_.setVisibility(View.GONE);
                        tvSelfMessage_.setText("");
                        // Own rows take their time from created_on, not updated_on. The same
                        // "HH:mm" slice applies, and strings must be at least 16 characters.
                        tvSelfTime_.setText(item.getcreated_on().substring(11, 16));
                        tvSelfMessage_.setOnClickListener(null);
                        // The delete button starts hidden. Location, photo, sound and movie show
                        // it only when getable_delete() is 1. Stamps, phone rows and plain text
                        // never do.
                        ivDeleteSelf_.setVisibility(View.GONE);
                        // Same copy behaviour as the partner bubble: selectable from API 23,
                        // long-press menu below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvSelfMessage_.setTextIsSelectable(true);
                        } else {
                            tvSelfMessage_.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    TextView tvCB = (TextView)v;
                                    showCopyTextMenu(tvCB);
                                    return true;
                                }
                            });
                        }
                        // Same priority as on the partner side: location, stamp, photo, sound,
                        // movie, message_type "1" and "2", then plain text.
                        if(!item.getattached_location().equals("")){
                            frameTempSelf_.setVisibility(View.VISIBLE);
                            tvSelfMessage_.setVisibility(View.GONE);
                            ivStampSelf_.setVisibility(View.GONE);
                            ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.location_appended_btn));
                            tvTempMsgSelf_.setVisibility(View.GONE);

                            // An empty listener overwrites any preview listener left on this
                            // recycled frame, so a location bubble does not react to taps.
                            frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // Each kind passes its own label to the confirm text, so the dialog
                            // names what is being removed.
                            if (item.getable_delete() == 1) {
                                ivDeleteSelf_.setVisibility(View.VISIBLE);
                                ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_location)));
                                    }
                                });
                            }
                        }else{
                            if(!item.getattached_stamp().equals("")){
                                frameTempSelf_.setVisibility(View.GONE);
                                ivStampSelf_.setVisibility(View.VISIBLE);
                                tvSelfMessage_.setVisibility(View.GONE);

                                Glide.with(MessageDetailFragment.this)
                                        .load(item.getattached_stamp())
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().into(ivStampSelf_);

                            }else{
                                if(!item.getattached_photo().equals("")){
                                    frameTempSelf_.setVisibility(View.VISIBLE);
                                    tvSelfMessage_.setVisibility(View.GONE);
                                    ivStampSelf_.setVisibility(View.GONE);
                                    tvSelfMessage_.setText(tempMsgStr);
                                    frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Own photos skip the prepare step and open the
                                            // preview with the member's own seq id.
                                            gotoPicturePreviewActivity(item.getattached_photo(), HpmContext.getInstance().getSeqId());
                                        }
                                    });
                                    if (item.getable_delete() == 1) {
                                        ivDeleteSelf_.setVisibility(View.VISIBLE);
                                        ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_image)));
                                            }
                                        });
                                    }
                                    ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photo_appended_btn));
                                    String messageStr = item.getattached_msg();
                                    if (messageStr != null && !messageStr.isEmpty()) {
                                        tvTempMsgSelf_.setVisibility(View.VISIBLE);
                                        tvTempMsgSelf_.setText(messageStr);
                                    }
                                    // A thumbnail image takes precedence over the caption for own
                                    // photos too.
                                    if (!item.getattached_thumbnail().equals("")) {
                                        showAttachedThumbnailImage(item, ivTempSelf_);
                                        tvTempMsgSelf_.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!item.getattached_sound().equals("")) {
                                        frameTempSelf_.setVisibility(View.VISIBLE);
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setText(tempMsgStr);
                                        ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.sound_appended_btn));
                                        String messageStr = item.getattached_msg();
                                        if (messageStr != null && !messageStr.isEmpty()) {
                                            tvTempMsgSelf_.setVisibility(View.VISIBLE);
                                            tvTempMsgSelf_.setText(messageStr);
                                        }
                                        frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Own sound is fetched with flag "0", while partner
                                                // sound uses callRequestPreviewSoundPrepare.
                                                callRequestGetSound(item.getattached_sound(), "0");
                                            }
                                        });
                                        if (item.getable_delete() == 1) {
                                            ivDeleteSelf_.setVisibility(View.VISIBLE);
                                            ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_sound)));
                                                }
                                            });
                                        }
                                    } else if (!item.getattached_movie().equals("")) {
                                        frameTempSelf_.setVisibility(View.VISIBLE);
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setText(tempMsgStr);
                                        frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                gotoMoviePreviewActivity(item.getattached_movie(), HpmContext.getInstance().getSeqId());
                                            }
                                        });
                                        if (item.getable_delete() == 1) {
                                            ivDeleteSelf_.setVisibility(View.VISIBLE);
                                            ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_movie)));
                                                }
                                            });
                                        }
                                        ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.movie_appended_btn));
                                        String messageStr = item.getattached_msg();
                                        if (messageStr != null && !messageStr.isEmpty()) {
                                            tvTempMsgSelf_.setVisibility(View.VISIBLE);
                                            tvTempMsgSelf_.setText(messageStr);
                                        }
                                        // An own movie with a thumbnail also hides its caption.
                                        if (!item.getattached_thumbnail().equals("")) {
                                            showAttachedThumbnailImage(item, ivTempSelf_);
                                            tvTempMsgSelf_.setVisibility(View.GONE);
                                        }
                                    } else if ("1".equals(item.getmessage_type())) {//電話メッセージ
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        frameTempSelf_.setVisibility(View.GONE);

                                        framePhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setText(tempMsgStr);
                                        frameCallingInvitePhoneSelf_.setVisibility(View.GONE);
                                    } else if ("2".equals(item.getmessage_type())) {//通話の依頼
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        frameTempSelf_.setVisibility(View.GONE);

                                        framePhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setText(tempMsgStr);
                                        frameCallingInvitePhoneSelf_.setVisibility(View.VISIBLE);
                                        btnCallInvitePhoneSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                gotoCallPhoneActivity();
                                            }
                                        });
                                    } else {
                                        frameTempSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setVisibility(View.VISIBLE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setText(tempMsgStr);
                                    }
                                }
                            }
                        }
                        // The label depends on opened_on being "1". Whether it shows at all
                        // depends only on getRead_status() being 1.
                        if(item.getopened_on().equals("1")){
                            tvStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.string_already_read));
                        }else{
                            tvStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.string_no_yet_read));
                        }
                        if (item.getRead_status() == 1) {
                            tvStatus_.setVisibility(View.VISIBLE);
                        }else {
                            tvStatus_.setVisibility(View.GONE);
                        }
                    }
                }else{
                /* システムメッセージ */
                    if (item.getType().equals("100") || item.getType().equals("101") || item.getType().equals("102") ||
                            item.getType().equals("103") || item.getType().equals("104")) {//相手が送信の場合
                        // Same header rule as ordinary messages, written with explicit
                        // parentheses. It gives the same result because && already binds tighter
                        // than ||.
                        if ((position == 0 && maxRec_ > getItemCount() && (pageCount_ * 10 < maxRec_)) || item.sectionDate.equals("")) {
                            tvDate_.setVisibility(View.GONE);
                        } else {
                            tvDate_.setText(item.sectionDate);
                            tvDate_.setVisibility(View.VISIBLE);
                        }
                        // set background message detail
                        tvOtherMessage_.setBackgroundResource(R.drawable.gray_balloon);
                        frameTempOther_.setBackgroundResource(R.drawable.gray_balloon);
                        framePhoneOther_.setBackgroundResource(R.drawable.gray_balloon);
                        sysMsgFrameOther_.setBackgroundResource(R.drawable.gray_balloon);

                        String tempMsgStr = EmojiUtils.emojiUnescaper(item.getmessage_body());

                        // System rows hide every ordinary-message view, because the holder may
                        // last have shown a normal message.
                        frameMessageOther_.setVisibility(View.VISIBLE);
                        frameMessageSelf_.setVisibility(View.GONE);
                        framePhoneOther_.setVisibility(View.GONE);
                        framePhoneSelf_.setVisibility(View.GONE);

                        tvName_.setVisibility(View.GONE);
                        tvStatus_.setVisibility(View.GONE);

                        tvOtherTime_.setVisibility(View.VISIBLE);
                        tvSelfTime_.setVisibility(View.GONE);

                        frameTempOther_.setVisibility(View.GONE);
                        frameTempSelf_.setVisibility(View.GONE);
                        ivOtherStamp_.setVisibility(View.GONE);
                        ivStampSelf_.setVisibility(View.GONE);
                        tvOtherMessage_.setVisibility(View.GONE);
                        tvSelfMessage_.setVisibility(View.GONE);
                        ivDeleteSelf_.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the thumbnail column's space. The
                        // system bubble therefore keeps the same indent as ordinary partner
                        // messages, with no avatar drawn.
                        ivOtherThumbnailFrame_.setVisibility(View.INVISIBLE);
                        ivOtherMsgBokashi_.setVisibility(View.GONE);

                        frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                        frameCallingInvitePhoneSelf_.setVisibility(View.GONE);

                        sysMsgFrameOther_.setVisibility(View.VISIBLE);
                        sysMsgTvOther_.setVisibility(View.VISIBLE);
                        sysMsgTvOther_.setText(tempMsgStr);
                        // System rows always take the time from created_on.
                        tvOtherTime_.setText(item.getcreated_on().substring(11, 16));

                        //Link Btn
                        if(item.message_body_button1 != null && item.message_body_button1.text != null &&
                                !item.message_body_button1.text.isEmpty() && item.message_body_button1.url != null
                                && !item.message_body_button1.url.isEmpty()){
                            sysMsgTvLinkOtherFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn1_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn1_.setText(item.message_body_button1.text);
                            sysMsgVerticalOtherBtn1_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button1.url);
                                }
                            });
                            // The corner cancel button appears only together with a valid first
                            // link button. A row with only button2 gets no cancel button.
                            rightUpCancelBtn_.setVisibility(View.VISIBLE);
                            rightUpCancelBtn_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no commonDialogEntity_ loaded, tapping the corner
                                    // button does nothing.
                                    if(commonDialogEntity_ != null){
                                        showSimpleDialog(commonDialogEntity_.title, commonDialogEntity_.body, CommonDialogYesNo2.STYLE_MODE.STYLE1, new CommonDialogCallBack() {
                                            @Override
                                            public void onResultCallBack(int result) {
                                                String type = null;
                                                // Dialog result 2 maps to delete type "1" and result
                                                // 1 maps to "0". Any other result sends no delete
                                                // request.
                                                if(result == 2){
                                                    type = "1";
                                                }else if(result == 1){
                                                    type = "0";
                                                }
                                                if(type != null){
                                                    callRequestDeleteSystemMessage(type);
                                                }
                                            }});
                                    }
                                }
                            });
                        }
                        // Button 2 is checked on its own, so it can appear without button 1. The
                        // link frame is shown by whichever button is valid.
                        if(item.message_body_button2 != null && item.message_body_button2.text != null &&
                                !item.message_body_button2.text.isEmpty() && item.message_body_button2.url != null
                                && !item.message_body_button2.url.isEmpty()){
                            sysMsgTvLinkOtherFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn2_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn2_.setText(item.message_body_button2.text);
                            sysMsgVerticalOtherBtn2_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button2.url);
                                }
                            });
                        }
                            //横
                            if (item.getType().equals("101") || item.getType().equals("103") ) {
                                sysMsgYesNoHorizonOther_.setVisibility(View.VISIBLE);
                                sysMsgYesHorizonOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With notifications off, no call status is sent. The
                                        // dialog can only send the user to the notification
                                        // settings (result 1), and the user has to tap accept
                                        // again afterwards.
                                        if (areNotificationsEnabled() == false) {
                                            showYesNoConfirmDialog(new CommonDialogCallBack() {
                                                @Override
                                                public void onResultCallBack(int result) {
                                                    if (result == 1) {
                                                        openNotificationSettings();
                                                    }
                                                }
                                            }, HpmContext.getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext.getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
                                        } else {
                                            // Only types 101 and 103 get this listener. In
                                            // practice 101 takes the microphone and Bluetooth
                                            // path, and 103 takes the camera, microphone and
                                            // Bluetooth path.
                                            if (item.getType().equals("101") || item.getType().equals("102") ) {
                                                if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                                    // Only a granted request sends the accept status.
                                                    // Failure, onResult and onSetting do nothing, so a
                                                    // refused permission leaves the call request
                                                    // unanswered.
                                                    requestPermissionForMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
                                                        @Override
                                                        public void onRequestPermissionSuccess() {
                                                            callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                        }

                                                        @Override
                                                        public void onRequestPermissionFailure() {

                                                        }

                                                        @Override
                                                        public void onResult() {

                                                        }

                                                        @Override
                                                        public void onSetting() {

                                                        }
                                                    });
                                                } else {
                                                    callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                }
                                            } else if (item.getType().equals("103") || item.getType().equals("104")) {
                                                if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                                                    // Video requests also need the camera. As with
                                                    // voice, only success sends status "0".
                                                    requestPermissionForCameraAndMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
                                                        @Override
                                                        public void onRequestPermissionSuccess() {
                                                            callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                        }

                                                        @Override
                                                        public void onRequestPermissionFailure() {

                                                        }

                                                        @Override
                                                        public void onResult() {

                                                        }

                                                        @Override
                                                        public void onSetting() {

                                                        }
                                                    });
                                                } else {
                                                    callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                }
                                            }
                                        }
                                    }
                                });
                                sysMsgNoHorizonOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Decline from the horizontal pair sends status "1". The
                                        // vertical pair sends "2" and accept always sends "0", so
                                        // the pairs cannot share a handler.
                                        callRequestUpdateDataCallStatus("1", item.getType(), item.getseq_id());
                                    }
                                });
                            }
                            //縦
                            if (item.getType().equals("102") ||
                                    item.getType().equals("104")) {
                                sysMsgYesNoVerticalOther_.setVisibility(View.VISIBLE);
                                // Both vertical types use the same reject label. Only the accept
                                // label differs between voice (102) and video (104).
                                if(item.getType().equals("102")){
                                    sysMsgYesVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_voicecall));
                                    sysMsgNoVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_reject_videocall));
                                }else if(item.getType().equals("104")){

                                    sysMsgYesVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_videocall));
                                    sysMsgNoVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_reject_videocall));
                                }
                                sysMsgYesVerticalOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For 102 without permission, only the request is made,
                                        // with no callback. The voice call starts on a later tap
                                        // once permission is held. 104 goes straight to the agree
                                        // request, with no permission check here.
                                        if (item.getType().equals("102")) {
                                            if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                                requestPermissionForMicrophoneAndBlueTooth();
                                            } else {
                                                // The voice call uses the partner details held by
                                                // the fragment, not values taken from the row.
                                                callVoiceCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                                            }
                                        } else if (item.getType().equals("104")) {
                                            callRequestDataVideoCallAgree(false);
                                        }
                                    }
                                });
                                sysMsgNoVerticalOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Decline from the vertical layout sends status "2",
                                        // unlike the "1" sent from the horizontal pair.
                                        callRequestUpdateDataCallStatus("2", item.getType(), item.getseq_id());
                                    }
                                });
                            }
                    } else if (item.getType().equals("200")) {//自分が送信の場合
                        // Same header rule as above, applied to a system message sent by the
                        // member.
                        if ((position == 0 && maxRec_ > getItemCount() && (pageCount_ * 10 < maxRec_)) || item.sectionDate.equals("")) {
                            tvDate_.setVisibility(View.GONE);
                        } else {
                            tvDate_.setText(item.sectionDate);
                            tvDate_.setVisibility(View.VISIBLE);
                        }
                        // set background message detail
                        tvSelfMessage_.setBackgroundResource(R.drawable.gray_balloon_r);
                        frameTempSelf_.setBackgroundResource(R.drawable.gray_balloon_r);
                        framePhoneSelf_.setBackgroundResource(R.drawable.gray_balloon_r);
                        sysMsgFrameSelf_.setBackgroundResource(R.drawable.gray_balloon_r);

                        String tempMsgStr = EmojiUtils.emojiUnescaper(item.getmessage_body());

                        frameMessageSelf_.setVisibility(View.VISIBLE);
                        frameMessageOther_.setVisibility(View.GONE);
                        framePhoneOther_.setVisibility(View.GONE);
                        framePhoneSelf_.setVisibility(View.GONE);

                        tvName_.setVisibility(View.GONE);
                        tvStatus_.setVisibility(View.GONE);

                        tvOtherTime_.setVisibility(View.GONE);
                        tvSelfTime_.setVisibility(View.VISIBLE);

                        frameTempOther_.setVisibility(View.GONE);
                        frameTempSelf_.setVisibility(View.GONE);
                        ivOtherStamp_.setVisibility(View.GONE);
                        ivStampSelf_.setVisibility(View.GONE);
                        tvOtherMessage_.setVisibility(View.GONE);
                        tvSelfMessage_.setVisibility(View.GONE);
                        ivDeleteSelf_.setVisibility(View.GONE);
                        // On the member's own side the thumbnail column takes no space at all.
                        ivOtherThumbnailFrame_.setVisibility(View.GONE);
                        ivOtherMsgBokashi_.setVisibility(View.GONE);
                        frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                        frameCallingInvitePhoneSelf_.setVisibility(View.GONE);

                        sysMsgFrameSelf_.setVisibility(View.VISIBLE);
                        sysMsgTvSelf_.setVisibility(View.VISIBLE);
                        // Own system rows show the body and any link buttons, with no yes/no pair.
                        sysMsgTvSelf_.setText(tempMsgStr);
                        tvSelfTime_.setText(item.getcreated_on().substring(11, 16));

                        //Link Btn
                        if(item.message_body_button1 != null && item.message_body_button1.text != null &&
                                !item.message_body_button1.text.isEmpty() && item.message_body_button1.url != null
                                && !item.message_body_button1.url.isEmpty()){
                            sysMsgTvLinkSelfFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn1_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn1_.setText(item.message_body_button1.text);
                            sysMsgVerticalSelfBtn1_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button1.url);
                                }
                            });
                        }
                        if(item.message_body_button2 != null && item.message_body_button2.text != null &&
                                !item.message_body_button2.text.isEmpty() && item.message_body_button2.url != null
                                && !item.message_body_button2.url.isEmpty()){
                            sysMsgTvLinkSelfFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn2_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn2_.setText(item.message_body_button2.text);
                            sysMsgVerticalSelfBtn2_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button2.url);
                                }
                            });
                        }
                    }
                }

                // Until isInitSize_ is true, every size comes from the layout. The values are
                // applied as raw pixels, so they must already be in px.
                if (isInitSize_) {
                    tvDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDateSize_);
                    tvName_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize_);
                    tvTempMsgOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTempMsgOtherSize_);
                    tvOtherTime_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvOtherTimeSize_);
                    tvTempMsgSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTempMsgSelfSize_);
                    tvStatus_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvStatusSize_);
                    tvSelfTime_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSelfTimeSize_);

                    // System-message buttons on both sides always use the smallest message size,
                    // whatever font setting the member has chosen.
                    sysMsgYesVerticalOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoVerticalOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgYesHorizonOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoHorizonOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    //自分
                    sysMsgYesVerticalSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoVerticalSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgYesHorizonSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoHorizonSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);

                    ivOtherThumbnail_.getLayoutParams().width = ivOtherThumbnailSize_;
                    ivOtherThumbnail_.getLayoutParams().height = ivOtherThumbnailSize_;
                    ivOtherMsgBokashi_.getLayoutParams().height = ivOtherMsgBokashiSize_;
                    ivOtherStamp_.getLayoutParams().height = ivOtherStampSize_;
                    ivTempOther_.getLayoutParams().width = ivTempOtherSize_;
                    ivStampSelf_.getLayoutParams().height = ivStampSelfSize_;
                    ivTempSelf_.getLayoutParams().width = ivTempSelfSize_;
                    ivDeleteSelf_.getLayoutParams().height = ivDeleteSelfSize_;
                    // The corner cancel button shares the delete button's height.
                    rightUpCancelBtn_.getLayoutParams().height = ivDeleteSelfSize_;
                }
            }
        }

        }

}
