package jp.co.elvirel.happymailapp.activity.fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;

public class MessageDetailFragment extends BaseFragment implements
        HpmContext.AvailablePointListener {

    /**
     * The row holder declares its own tvDate_, so inside ViewHolderList that name means the row's
     * label. The lookup in the holder constructor assigns the holder's field and never fills this
     * one.
     */
    private TextView tvDate_;
    /**
     * Adapter Class for listview of each data.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolderList> {

        /**
         * Viewholder class for each row of this listview.
         */
        private class ViewHolderList extends RecyclerView.ViewHolder {

            //Date text view of this row.
            private TextView tvDate_;

            //Other layout of this row.
            private RelativeLayout frameMessageOther_;
            //Self layout of this row.
            private LinearLayout frameMessageSelf_;

            //Other user's thumbnail image view of this row.
            private RadiusImageView ivOtherThumbnail_;
            //Other user's name text view of this row.
            private TextView tvName_;
            //Other user's message time text view of this row.
            private TextView tvOtherTime_;
            //Other user's message text view of this row.
            private TextView tvOtherMessage_;
            //Other user's message bokashi ( image ) view of this row.
            private ImageView ivOtherMsgBokashi_;

            //Self user's message status view of this row.
            private TextView tvStatus_;
            //Self user's message time text view of this row.
            private TextView tvSelfTime_;
            //Self user's message text view of this row.
            private TextView tvSelfMessage_;

            //Other user's stamp image view of this row.
            private ImageView ivOtherStamp_;
            //Self user's stamp image view of this row.
            private ImageView ivStampSelf_;

            //Other user's temp message layout of this row.
            private LinearLayout frameTempOther_;
            //Self user's temp message layout of this row.
            private LinearLayout frameTempSelf_;

            //Other user's temp image view of this row.
            private ImageView ivTempOther_;
            //Self user's temp image view of this row.
            private ImageView ivTempSelf_;
            //Delete button image view of this row.
            private PressableImageButton ivDeleteSelf_;

            //Other user's temp message text view of this row.
            private TextView tvTempMsgOther_;
            //Self user's temp message text view of this row.
            private TextView tvTempMsgSelf_;

            //Other user's phone layout of this row.
            private LinearLayout framePhoneOther_;
            //Self user's phone layout of this row.
            private LinearLayout framePhoneSelf_;
            //Other user's phone text view of this row.
            private TextView tvPhoneOther_;
            //Self user's phone text view of this row.
            private TextView tvPhoneSelf_;

            //Other user's layout for call person invite row.
            private LinearLayout frameCallingInvitePhoneOther_;
            //Self user layout for call person invite row.
            private LinearLayout frameCallingInvitePhoneSelf_;
            //Other user button for invite call person.
            private PressableImageButton btnCallInvitePhoneOther_;
            //Self user button for invite call person.
            private PressableImageButton btnCallInvitePhoneSelf_;

            //Other user system message layout of this row.
            private LinearLayout sysMsgFrameOther_;
            //Other user's system message text of this row.
            private TextView sysMsgTvOther_;
            //Other user's system message link layout of this row, to display link option.
            private LinearLayout sysMsgTvLinkOtherFrame_;
            //Other user's system message Option 1 button of this row.
            private AppCompatButton sysMsgVerticalOtherBtn1_;
            //Other user's system message Option 2 button of this row.
            private AppCompatButton sysMsgVerticalOtherBtn2_;
            //Other user's system message option for Yes / No button vertical layout.
            private LinearLayout sysMsgYesNoVerticalOther_;
            //Other user's system message Yes button vertical button of this row.
            private AppCompatButton sysMsgYesVerticalOtherBtn_;
            //Other user's system message No button vertical button of this row.
            private AppCompatButton sysMsgNoVerticalOtherBtn_;
            //Other user's system message option for Yes / No button horizon layout.
            private LinearLayout sysMsgYesNoHorizonOther_;
            //Other user's system message Yes button horizon button of this row.
            private AppCompatButton sysMsgYesHorizonOtherBtn_;
            //Other user's system message No button horizon button of this row.
            private AppCompatButton sysMsgNoHorizonOtherBtn_;

            //Self user system message layout of this row.
            private LinearLayout sysMsgFrameSelf_;
            //Self user's system message text of this row.
            private TextView sysMsgTvSelf_;
            //Self user's system message link layout of this row, to display link option.
            private LinearLayout sysMsgTvLinkSelfFrame_;
            //Self user's system message Option 1 button of this row.
            private AppCompatButton sysMsgVerticalSelfBtn1_;
            //Self user's system message Option 2 button of this row.
            private AppCompatButton sysMsgVerticalSelfBtn2_;
            //Self user's system message option for Yes / No button vertical layout.
            private LinearLayout sysMsgYesNoVerticalSelf_;
            //Self user's system message Yes button vertical button of this row.
            private AppCompatButton sysMsgYesVerticalSelfBtn_;
            //Self user's system message No button vertical button of this row.
            private AppCompatButton sysMsgNoVerticalSelfBtn_;
            //Self user's system message option for Yes / No button horizon layout.
            private LinearLayout sysMsgYesNoHorizonSelf_;
            //Self user's system message Yes button horizon button of this row.
            private AppCompatButton sysMsgYesHorizonSelfBtn_;
            //Self user's system message No button horizon button of this row.
            private AppCompatButton sysMsgNoHorizonSelfBtn_;
            //Othe user's thumnail frame layout of this row.
            private LinearLayout ivOtherThumbnailFrame_;

            //Upper right cancel button of this row.
            private ImageView rightUpCancelBtn_;

            //To check view inited or not.
            private boolean isViewInited = false;

            /**
             * initial constructor.
             *
             * @param itemView parent view.
             */
            public ViewHolderList(View itemView) {
                // RecyclerView.ViewHolder rejects a null itemView. Field initializers such as
                // isViewInited = false run right after this call returns.
                super(itemView);

                // The initializer has just set the flag to false, so this block always runs,
                // exactly once per holder. Every id below must exist in the row layout. A missing
                // id leaves its field null and initViews then throws; a view of another type
                // throws ClassCastException at its cast.
                if(!isViewInited) {
                    tvDate_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_date);
                    frameMessageOther_ = (RelativeLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_message_other);
                    frameMessageSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_message_self);
                    ivOtherThumbnail_ = (RadiusImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_thumbnail_other);
                    tvName_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_name_other);
                    tvOtherTime_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_time_other);
                    tvOtherMessage_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_message_other);
                    ivOtherMsgBokashi_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_message_other_bokashi);

                    tvStatus_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_status_self);
                    tvSelfTime_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_time_self);
                    tvSelfMessage_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_message_self);

                    ivOtherStamp_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_stamp_other);
                    ivStampSelf_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_stamp_self);

                    frameTempOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_temp_other);
                    frameTempSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_temp_self);

                    ivTempOther_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_temp_other);
                    ivTempSelf_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_temp_self);
                    ivDeleteSelf_ = (PressableImageButton) itemView.findViewById(R.id.listrow_messagedetail_iv_delete_self);

                    tvTempMsgOther_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_temp_msg_other);
                    tvTempMsgSelf_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_temp_msg_self);

                    framePhoneOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_phone_other);
                    framePhoneSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_phone_self);

                    tvPhoneOther_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_phone_other);
                    tvPhoneSelf_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_phone_self);

                    frameCallingInvitePhoneOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_ll_calling_invite_phone_other);
                    frameCallingInvitePhoneSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_ll_calling_invite_phone_self);

                    btnCallInvitePhoneOther_ = (PressableImageButton) itemView.findViewById(R.id.listrow_messagedetail_btn_call_invite_phone_other);
                    btnCallInvitePhoneSelf_ = (PressableImageButton) itemView.findViewById(R.id.listrow_messagedetail_btn_call_invite_phone_self);

                    sysMsgFrameOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_frame_other);
                    sysMsgTvOther_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_tv_other);
                    sysMsgTvLinkOtherFrame_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_other_frame);
                    sysMsgVerticalOtherBtn1_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn1_other);
                    sysMsgVerticalOtherBtn2_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn2_other);

                    sysMsgYesNoVerticalOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame1_other);
                    sysMsgYesVerticalOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn1_other);
                    sysMsgNoVerticalOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel1_btn_other);
                    sysMsgYesNoHorizonOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame2_other);
                    sysMsgYesHorizonOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn2_other);
                    sysMsgNoHorizonOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel2_btn_other);

                    sysMsgFrameSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_frame_self);
                    sysMsgTvSelf_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_tv_self);
                    sysMsgTvLinkSelfFrame_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_self_frame);
                    sysMsgVerticalSelfBtn1_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn1_self);
                    sysMsgVerticalSelfBtn2_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn2_self);


                    sysMsgYesNoVerticalSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame1_self);
                    sysMsgYesVerticalSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn1_self);
                    sysMsgNoVerticalSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel1_btn_self);
                    sysMsgYesNoHorizonSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame2_self);
                    sysMsgYesHorizonSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn2_self);
                    sysMsgNoHorizonSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel2_btn_self);
                    ivOtherThumbnailFrame_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_thumbnail_other);
                    rightUpCancelBtn_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_right_up_cancel_btn);

                    // This is set only after every field is assigned, so initViews can treat true
                    // as meaning all views are present.
                    isViewInited = true; // block for change -> after first init.
                }
            }

            /**
             * Reset all views of this row to their default visibility.
             */
            public void initViews() {

                // This keeps initViews from calling setVisibility on fields that are still null
                // before the constructor's lookups have run.
                if( !isViewInited ) {
                    return;
                }
                // Holders are reused for different rows, so every visibility a bind may change
                // starts from this baseline: both sides shown, shaped as a plain text message. The
                // date label, thumbnail, temp images, phone texts and call-invite buttons are not
                // touched here and keep whatever the previous row set.
                frameMessageOther_.setVisibility(View.VISIBLE);
                frameMessageSelf_.setVisibility(View.VISIBLE);

                // Phone frames start hidden while temp frames start shown. A row that needs the
                // opposite has to set it after this call.
                framePhoneOther_.setVisibility(View.GONE);
                framePhoneSelf_.setVisibility(View.GONE);

                tvName_.setVisibility(View.VISIBLE);
                tvStatus_.setVisibility(View.VISIBLE);
                tvOtherTime_.setVisibility(View.VISIBLE);
                tvSelfTime_.setVisibility(View.VISIBLE);
                frameTempOther_.setVisibility(View.VISIBLE);
                frameTempSelf_.setVisibility(View.VISIBLE);

                // Stamps start hidden so a stamp from an earlier row does not stay on a later row.
                ivOtherStamp_.setVisibility(View.GONE);
                ivStampSelf_.setVisibility(View.GONE);

                tvOtherMessage_.setVisibility(View.VISIBLE);
                tvSelfMessage_.setVisibility(View.VISIBLE);

                // The delete button starts shown on every row. Rows that must not offer it have to
                // hide it again after the reset.
                ivDeleteSelf_.setVisibility(View.VISIBLE);

                ivOtherThumbnailFrame_.setVisibility(View.VISIBLE);


                // The bokashi image starts hidden, so each row that needs it must show it after
                // the reset.
                ivOtherMsgBokashi_.setVisibility(View.GONE);
                frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                frameCallingInvitePhoneSelf_.setVisibility(View.GONE);

                // The other side's system message block starts fully hidden: frame, text, link
                // frame, option buttons and both Yes/No layouts.
                sysMsgFrameOther_.setVisibility(View.GONE);
                sysMsgTvOther_.setVisibility(View.GONE);
                sysMsgTvLinkOtherFrame_.setVisibility(View.GONE);
                sysMsgVerticalOtherBtn1_.setVisibility(View.GONE);
                sysMsgVerticalOtherBtn2_.setVisibility(View.GONE);
                // Only the Yes/No container layouts are reset, not the Yes and No buttons inside
                // them. Those buttons keep the visibility the last bound row gave them and
                // reappear in that state when their container is shown.
                sysMsgYesNoVerticalOther_.setVisibility(View.GONE);
                sysMsgYesNoHorizonOther_.setVisibility(View.GONE);

                // The self side's system message block is reset the same way, with the same limit
                // on its inner Yes and No buttons.
                sysMsgFrameSelf_.setVisibility(View.GONE);
                sysMsgTvSelf_.setVisibility(View.GONE);
                sysMsgTvLinkSelfFrame_.setVisibility(View.GONE);
                sysMsgVerticalSelfBtn1_.setVisibility(View.GONE);
                sysMsgVerticalSelfBtn2_.setVisibility(View.GONE);
                sysMsgYesNoVerticalSelf_.setVisibility(View.GONE);
                sysMsgYesNoHorizonSelf_.setVisibility(View.GONE);

                // The upper right cancel button starts hidden on every row.
                rightUpCancelBtn_.setVisibility(View.GONE);
            }
        }
    }
}
