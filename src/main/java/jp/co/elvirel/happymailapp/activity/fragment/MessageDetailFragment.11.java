package jp.co.elvirel.happymailapp.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.MaskFilterSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import java.util.ArrayList;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingPhoneActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingVideoActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetUserPointResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.KeyBoardRelayoutRecyclerView;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

/**
 * メッセージ詳細画面
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

    private String to_member_seq_id_;
    private String from_member_seq_id_;
    private String to_member_id;

    private KeyBoardRelayoutRecyclerView lvMessage_ = null;
    /**
     * Pending appends, each held as a list of strings. The oldest is at index 0 and is consumed
     * first.
     */
    private ArrayList<ArrayList<String>> canceledappendTask;
    private FrameLayout frameList_;
    private List<MessageDetailEntity> arrayMessageDetail_;

    private LoaderManager thumbnailLoaderManager_;

    /**
     * Hidden inside ListAdapter by its own field of the same name.
     */
    float tvDateSize_;

    /**
     * ニックネーム
     */
    private String nickName_;

    /**
     * 性別
     */
    private String memberSex_;

    /**
     * thumbnail(プロフィールサムネ)
     */
    private String thumbnail_url_;

    /**
     * 自分のニックネーム
     */
    private String myNickname_;

    /**
     * 音声通話申請メッセージ用title入りmsg
     */
    private CallMsgEntity call_voice_msg_;

    /**
     * 音声通話申請ボタン追加メッセージ
     */
    private String call_voice_button_add_text_;

    /**
     * ビデオ通話申請title入りmsg
     */
    private CallMsgEntity call_video_msg_;

    /**
     * ビデオ通話申請ボタン追加メッセージ
     */
    private String call_video_button_add_text_;

    /**
     * ページャーマーカーの表示状態リスト
     */
    private List<Boolean> arrayMarkerPagerVals_;

    /**
     * 保留中のメッセージ追加処理を1件実行
     */
    private void excuteCanceledAppendTask() {
        // A queued append runs only while frameList_ is visible, and only one per call, oldest
        // first. The task is removed after messageAppend returns, so if messageAppend throws, the
        // same task stays at the head and is tried again next time. canceledappendTask must
        // already be non-null here.
        if (frameList_ != null && frameList_.getVisibility() == View.VISIBLE) {
            if (canceledappendTask.size() > 0) {
                messageAppend(canceledappendTask.get(0));
                canceledappendTask.remove(0);
            }
        }
    }

    //==================================================================================================================

    /**
     * API呼び出し：音声通話
     */
    private void callVoiceCall(String nickname, String thumbnail, String identity, String member_sex) {
        // The last argument selects the call kind: "0" for voice, "1" for video. The same codes
        // are passed to callRequestUpdateDataCallStatus and callRequestDataTalkSetting.
        Requestor.getInstance().pre_call(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "pre_call.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                from_member_seq_id_,
                to_member_seq_id_,
                "0"
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                Intent intent = new Intent(HpmContext.getInstance(), OutGoingPhoneActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("member_sex", member_sex);
                // The identity comes from default shared preferences and is null if "IDENTITY" was
                // never stored.
                intent.putExtra("my_identity", PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).getString("IDENTITY", null));
                // to_identity is the to_member_id passed in by the caller, not a seq id.
                intent.putExtra("to_identity", identity);
                intent.putExtra("sender_prof_seq_id", from_member_seq_id_);
                intent.putExtra("receiver_prof_seq_id", to_member_seq_id_);
                MessageDetailFragment.super.callStartActivitySlideInTransition(intent);
            }

            @Override
            public void onFailure(BaseModel model) {
                MessageDetailFragment.super.showSimpleErrorDialog(model);
            }
        });
    }

    /**
     * API呼び出し：ビデオ通話
     */
    private void callVideoCall(String nickname, String thumbnail, String identity, String member_sex) {
        Requestor.getInstance().pre_call(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "pre_call.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                from_member_seq_id_,
                to_member_seq_id_,
                "1"
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                Intent intent = new Intent(HpmContext.getInstance(), OutGoingVideoActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("member_sex", member_sex);
                intent.putExtra("my_identity", PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).getString("IDENTITY", null));
                intent.putExtra("to_identity", identity);
                intent.putExtra("sender_prof_seq_id", from_member_seq_id_);
                intent.putExtra("receiver_prof_seq_id", to_member_seq_id_);
                // Only the video screen receives the caller's own nickname, and it can be null if
                // myNickname_ is unset.
                intent.putExtra("sender_nickname", myNickname_);
                MessageDetailFragment.super.callStartActivitySlideInTransition(intent);
            }

            @Override
            public void onFailure(BaseModel model) {
                MessageDetailFragment.super.showSimpleErrorDialog(model);
            }
        });
    }

    /**
     * マイクとBT権限（BT権限はAPI 31未満では不要）
     */
    private boolean checkPermissionForMicrophoneAndBlueTooth() {
        boolean microphonePermission = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices count it as
        // granted.
        boolean blueToolThPermission = (android.os.Build.VERSION.SDK_INT >= 31 ?
                ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED : true);

        return microphonePermission && blueToolThPermission;
    }

    private void requestPermissionForMicrophoneAndBlueTooth(RequestPermissionCallBack requestPermissionCallBack) {
        // If the host activity is not a BaseFragmentActivity (or is null), no request is made and
        // the callback is never called.
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
            baseFragmentActivity.requestPermissionForMicrophoneAndBlueTooth(requestPermissionCallBack);
        }
    }

    private void requestPermissionForMicrophoneAndBlueTooth() {
        requestPermissionForMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // Reached only after permission is granted. call_voice_msg_ must be non-null by
                // then, or building the dialog throws.
                showCallingRequestDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int noOrYes) {
                        // 1 starts the call and 0 reports a refusal with status "2". Any other
                        // result does nothing.
                        if (noOrYes == 1) {
                            callVoiceCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                        } else if (noOrYes == 0) {
                            // 拒否の場合、通話ステータスを更新
                            callRequestUpdateDataCallStatus("2", "0", "");
                        }
                    }
                }, call_voice_msg_.title,  call_voice_msg_.body, call_voice_button_add_text_, true);
            }

            // Denial, the settings path and the result callback are all no-ops, so the user gets
            // no dialog after refusing.
            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    private void requestPermissionForMicrophoneAndBlueToothForTalkSetting() {
        requestPermissionForMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // Runs the talk setting for voice ("0") only after permissions are granted.
                callRequestDataTalkSetting("0");
            }

            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }


    /**
     * カメラとマイクとBT権限（BT権限はAPI 31未満では不要）
     */
    private boolean checkPermissionForCameraAndMicrophoneAndBlueTooth() {
        boolean cameraPermission = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean microphonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean blueToolThPermission = (android.os.Build.VERSION.SDK_INT >= 31 ?
                ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED : true);

        return cameraPermission && microphonePermission && blueToolThPermission;
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueTooth(RequestPermissionCallBack requestPermissionCallBack) {
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
            baseFragmentActivity.requestPermissionForCameraAndMicrophoneAndBlueTooth(requestPermissionCallBack);
        }
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueTooth() {
        requestPermissionForCameraAndMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                showCallingRequestDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int noOrYes) {
                        if (noOrYes == 1) {
                            callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                        } else if (noOrYes == 0) {
                            // 拒否の場合、通話ステータスを更新
                            callRequestUpdateDataCallStatus("2", "1", "");

                        }
                    }
                }, call_video_msg_.title,  call_video_msg_.body, call_video_button_add_text_, false);
            }

            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting() {
        requestPermissionForCameraAndMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // Same as the voice path, but with "1" for video.
                callRequestDataTalkSetting("1");
            }

            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    //==================================================================================================================
    private void transToPointPurchaseListActivity() {
        callStartActivitySlideInTransition(new Intent(HpmContext.getContext(), PointPurchaseListActivity.class));
    }

    private void getProfileSuccess() {
    }

    /**
     * 保有ポイントの取得
     */
    private void callRequestGetUserPoint() {
        Requestor.getInstance().get_user_point(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_user_point.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken()
        ).enqueue(new APIEvent<GetUserPointResponse>() {
            @Override
            public void onSuccess(GetUserPointResponse response) {
                // The point total is stored in the shared HpmContext rather than in this fragment.
                // On failure the previous value is kept and nothing is shown.
                HpmContext.getInstance().setAvailablePoint(response.getAvailablePoint());
            }

            @Override
            public void onFailure(BaseModel model) {
            }
        });
    }

    //==================================================================================================================

    private class CommonPagerAdapter extends BaseAdapter {
        private LayoutInflater inflater_;
        /**
         * This single holder field is overwritten on every getView. It is only valid during that
         * call.
         */
        private ViewHolderCommonPager holder_;

        public CommonPagerAdapter() {
            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                if(convertView==null){
                    // The view is inflated with parent for its layout params but not attached; the
                    // adapter view adds it itself.
                    convertView = inflater_.inflate(R.layout.griditem_common_markerpager, parent, false);
                    holder_ = new ViewHolderCommonPager();
                    holder_.tvMark_ = (TextView) convertView.findViewById(R.id.common_pager_tv_mark);
                    convertView.setTag(holder_);
                }else{
                    holder_ = (ViewHolderCommonPager) convertView.getTag();
                }
                holder_.tvMark_.setText("●");

                // true draws the marker in color_gray_1, false in color_light_gray.
                if (arrayMarkerPagerVals_.get(position)) {
                    holder_.tvMark_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                } else {
                    holder_.tvMark_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray));
                }
            } catch (Exception e) {
                // Any failure while binding is logged and the view is still returned, possibly
                // without the marker set.
                LogUtils.e("Mylog", getClass().getSimpleName()+":getView@" + Log.getStackTraceString(e));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // One marker per entry in arrayMarkerPagerVals_. The list must be non-null before the
            // adapter is queried.
            return arrayMarkerPagerVals_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolderCommonPager {
            private TextView tvMark_;
        }
    }

    //==================================================================================================================

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolderList> {
        private String date_ = "";

        /**
         * This field hides the fragment's tvDateSize_. Inside ListAdapter the name always means
         * this copy, and the outer one is never set here.
         */
        float tvDateSize_;
        float tvNameSize_;
        float tvTempMsgOtherSize_;
        float tvOtherTimeSize_;
        float tvTempMsgSelfSize_;
        float tvStatusSize_;
        float tvSelfTimeSize_;

        //------------------------------------//
        float fontSize_1_;// 14dp
        float fontSize_2_;// 21dp
        float fontSize_3_;// 28dp
        boolean isInitSize_ = false;

        int ivOtherThumbnailSize_;
        int ivOtherMsgBokashiSize_;
        int ivOtherStampSize_;
        int ivTempOtherSize_;
        int ivStampSelfSize_;
        int ivTempSelfSize_;
        int ivDeleteSelfSize_;

        /**
         * Read once when the adapter is built. A later change to the logged-in seq id is not seen
         * by this adapter.
         */
        private String selfId_ = HpmContext.getInstance().getSeqId();

        public ListAdapter(Context context) {

            // isInitSize_ starts false on every new adapter, so this block runs once per instance.
            // Creating a new adapter recomputes all sizes.
            if (!isInitSize_) {
                // ---------------------------HEIGHT_13dp
                tvDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);

                tvNameSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
                tvTempMsgOtherSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
                tvOtherTimeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

                tvTempMsgSelfSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
                tvStatusSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
                tvSelfTimeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

                fontSize_1_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
                fontSize_2_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_21dp);
                fontSize_3_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_28dp);

                ivOtherThumbnailSize_ = ViewUtils.getPxFrom320dpiRatio(45);
                ivOtherMsgBokashiSize_ = ViewUtils.getPxFrom320dpiRatio(60);
                ivOtherStampSize_ = ViewUtils.getPxFrom320dpiRatio(150);
                ivTempOtherSize_ = ViewUtils.getPxFrom320dpiRatio(58);
                ivStampSelfSize_ = ViewUtils.getPxFrom320dpiRatio(150);
                ivTempSelfSize_ = ViewUtils.getPxFrom320dpiRatio(58);
                ivDeleteSelfSize_ = ViewUtils.getPxFrom320dpiRatio(18);

                isInitSize_ = true;
            }
        }

        private void setImage(Bitmap bmp, String tagNo) {
            if (bmp!=null) {
                // findViewWithTag only finds a row that is attached right now. If the row has
                // scrolled away or been rebound under another tag, the bitmap is dropped. A null
                // bitmap is also ignored.
                ImageView image = (ImageView) lvMessage_.findViewWithTag(tagNo);
                if (image != null) {
                    image.setImageBitmap(bmp);
                }
            }
        }

        private void setTempMsgVisibility(String tagNo, boolean isVisibility) {
            TextView statusTextOther = (TextView) lvMessage_.findViewWithTag(tagNo);
            if (statusTextOther!=null) {
                if (isVisibility) {
                    statusTextOther.setVisibility(View.VISIBLE);
                } else {
                    statusTextOther.setVisibility(View.GONE);
                }
            }
        }

        /**
         * スタンプ画像をダウンロードし、タグに一致するImageViewに設定する
         */
        private void downLoadStampBmp (final String imgUrl, final String tagNo) {
            BmpDownloadCallBack bmpDownloadCallBack = new BmpDownloadCallBack() {
                @Override
                public void onResultCallBack(Bitmap bmp, String url, String tagsn) {
                    // The callback ignores the url and tag it is given and uses the tagNo captured
                    // when the download was requested.
                    setImage(bmp, tagNo);
                }
            };

            // tagNo must be a decimal integer string because it is also parsed as the loader id.
            // Non-numeric text throws NumberFormatException before any download starts.
            BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), thumbnailLoaderManager_, HpmContext.getInstance().getLruCacheStamp(), imgUrl, tagNo, Integer.parseInt(tagNo), bmpDownloadCallBack);
        }

        /**
         * 添付サムネイル画像を設定する
         */
        private void showAttachedThumbnailImage(MessageDetailEntity messageDetailEntity, final ImageView sp_ivStampOtherAttachedAlpha_) {
            // Glide.with(fragment) ties the request to this fragment's lifecycle, so it is cleared
            // when the fragment is destroyed. The target is not bound to a view, so the bitmap
            // goes to whichever ImageView was passed in.
            Glide.with(MessageDetailFragment.this).
                    asBitmap()
                    .load(messageDetailEntity.getattached_thumbnail())
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Setting the same params again makes the view request a new layout
                            // before the bitmap is set.
                            ViewGroup.LayoutParams sp_ivStampOtherAttachedAlphaLayoutParams = sp_ivStampOtherAttachedAlpha_.getLayoutParams();
                            sp_ivStampOtherAttachedAlpha_.setLayoutParams(sp_ivStampOtherAttachedAlphaLayoutParams);
                            sp_ivStampOtherAttachedAlpha_.setImageBitmap(resource);
                        }
                    });
        }
        @Override
        public ViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.listrow_message_detail, parent, false);
            return new ViewHolderList(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderList holder, int position) {
            // A position past the end of the list leaves the holder with its previous content
            // instead of throwing.
            if (arrayMessageDetail_.size() > position) {
                MessageDetailEntity item = arrayMessageDetail_.get(position);
                holder.bindItem(item, position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return arrayMessageDetail_.size();
        }

        /**
         * リスト内1行のView名定義
         */
        private class ViewHolderList extends RecyclerView.ViewHolder {
            private RelativeLayout frameMessageOther_;
            private TextView tvDate_;
            private LinearLayout frameMessageSelf_;

            /**
             * Starts false for each new holder.
             */
            private boolean isViewInited = false;
        }

        private SpannableStringBuilder blurMessage(String message) {
            // Blur radius is in pixels, so the blur looks stronger on lower-density screens.
            float minAlphaBlur = 12f;

            BlurMaskFilter filterNormal = new BlurMaskFilter(minAlphaBlur, BlurMaskFilter.Blur.NORMAL);
            MaskFilterSpan span = new MaskFilterSpan(filterNormal);

            SpannableStringBuilder spanStr = new SpannableStringBuilder();
            spanStr.append(message);
            // An empty message makes a zero-length span, which SpannableStringBuilder rejects for
            // SPAN_EXCLUSIVE_EXCLUSIVE by throwing. A null message fails on length(). Callers must
            // pass non-empty text.
            spanStr.setSpan(span, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spanStr;
        }

    }
}
