package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayout;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.eventbus.ChangeOrderTabEvent;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Profile search tab. It extends UpdateLocationTabFragment and implements ShowMatchingPopupView.
 */
public class MainTabProfSearchFragment extends UpdateLocationTabFragment
    implements ShowMatchingPopupView {

    /**
     * Backing list for ListAdapter. The adapter reads it directly for both count and bind, so it
     * must be non-null before the adapter is queried. Changes show up only after the adapter is
     * notified.
     */
    private List<ListProfileEntity> arrayProfileListLv_;

    /**
     * Starts at 0. In this class it is only ever set to 3, when a ChangeOrderTabEvent asks for tab
     * 3. It is never reset here.
     */
    private int prevTab = 0;

    /**
     * The pending important-notification URL is cleared even when the host is not a
     * BaseFragmentActivity. Only the dialog close and the follow-up popup depend on the host type.
     */
    private void handleCloseUrl() {
        HpmContext.getInstance().clearOneItemOfImportantNotiUrl();

        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            activity.closeWebviewDialog();
            showDialogPopup();
        }
    }

    /**
     * An empty parameter array means the URL carried no action, and nothing happens. Otherwise
     * prams[0] is treated as the code and prams[1] as the subcode.
     */
    private void checkAppActionPram(final String url) {
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName()
            + ":_ url @:" + url);
        final String[] prams = WebviewUtils.getWevActionPrams(url);

        if (prams.length > 0) {
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + getClass().getSimpleName() + ":_ prams[0] @:" + prams[0]);

            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + getClass().getSimpleName() + ":_ prams[1] @:" + prams[1]);
            // A local intent takes priority. The server round trip below is only the fallback when
            // handleAction returns null.
            Intent intent = WebviewUtils.handleAction(HpmContext.getInstance(), prams[0], prams[1]);

            if (intent != null) {
                // Code "83" alone uses the pickup slide-in transition. The null check comes first
                // so a missing code falls through to the normal transition instead of throwing.
                if (prams[0] != null && prams[0].equals("83")) {
                    super.callStartActivitySlideInTransitionByPickup(intent);
                } else {
                    super.callStartActivitySlideInTransition(intent);
                }
            } else {
                // Same code/subcode pair, sent to wv_api so the server can supply a web view URL.
                callRequestWvApi(prams[0], prams[1]);
            }
        }
    }

    /**
     * Closes the loading indicator opened in callRequestWvApi before navigating. wv_url arrives
     * encoded and is decoded before it is opened.
     */
    private void wvApiSuccess(WvApiResponse response) {
        super.closeLoading();
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_wvApiSuccess@:");

        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ header:" + response.header_title);
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ wv_url:" + response.wv_url);
        String decodeUrl = WebviewUtils.getUrlDecodeStr(response.wv_url);
        gotoWebViewActivity(response.header_title, decodeUrl);
    }

    /**
     * On failure the loading indicator is closed and the error is only logged. No navigation or
     * message is shown to the user.
     */
    private void wvApiAbort(BaseModel error) {
        super.closeLoading();
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":wvApiAbort@"
            + error.error_msg);
    }

    /**
     * Loading is shown before the call is enqueued. Both callbacks close it, so every completed
     * request balances the showLoading here.
     */
    private void callRequestWvApi(String code, String subcode) {
        super.showLoading();
        API.Request requestor = Requestor.getInstance();
        requestor.wv_api(
            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_api.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            code,
            subcode
        ).enqueue(new APIEvent<WvApiResponse>() {

            @Override
            public void onSuccess(WvApiResponse response) {
                wvApiSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                wvApiAbort(error);
            }
        });
    }

    /**
     * The bundle's "change_tab" value is 1-based while header tabs are 0-based: 1 -> 0, 2 -> 1, 3
     * -> 2. Any other value is ignored, including a missing key, which getInt reads as 0.
     */
    @Subscribe
    public void onEvent(ChangeOrderTabEvent changeOrderTabEvent) {
        Bundle bundle = changeOrderTabEvent.getBundle();
        int toIndex = bundle.getInt("change_tab");
        switch (toIndex) {
            case 1:
                handleClickHeaderTab(0);
                break;
            case 2:
                handleClickHeaderTab(1);
                break;
            case 3:
                // Only the third tab is remembered. It is recorded before the switch so getPrevTab
                // already returns 3 while handleClickHeaderTab runs.
                prevTab = 3;
                handleClickHeaderTab(2);
                break;
        }
    }

    public int getPrevTab() {
        return prevTab;
    }

    /**
     * The dialog title and message come from HpmContext GPS info strings. The caller's listener is
     * attached before the dialog is shown so no dismissal is missed.
     */
    private void showConfirmAccessLocationDialog(
        DialogConfirmAccessLocation.OnDismissListener dismissListener) {

        DialogConfirmAccessLocation dialog = new DialogConfirmAccessLocation();
        dialog.setOnDismissListener(dismissListener);
        Bundle args = new Bundle();
        args.putString("title_string",
            HpmContext.getInstance().getInfo_gps_title_());
        args.putString("message_string",
            HpmContext.getInstance().getInfo_gps_msg_1_());
        dialog.setArguments(args);

        // requireActivity throws if the fragment is detached, so this must only run while
        // attached.
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added without a container, as a headless dialog fragment, with an empty tag.
        ft.add(dialog, "");
        // Allows the commit after state is saved instead of throwing. The added dialog may then be
        // lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Strictly greater. For example, item 5 with first visible 5 gives false, and item 6 gives
     * true.
     */
    private boolean isFirstLineGridItemPosition(int itemPosition, int firstVisibleItemPosition) {
        return (itemPosition > firstVisibleItemPosition);
    }

    /**
     * Location client suspension is deliberately not handled in this tab.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Rows come from listrow_listprofile and are filled from arrayProfileListLv_.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListProfileViewHolder> {

        private int ivNameMailReadySize_;

        @Override
        public ListProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listrow_listprofile, parent, false);
            return new ListProfileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListProfileViewHolder holder, int position) {
            // Guards against a position past the list end, for example when the list shrank before
            // the adapter was notified. Such a holder keeps its previous contents.
            if (arrayProfileListLv_.size() > position) {
                ListProfileEntity entity = arrayProfileListLv_.get(position);
                holder.bindItem(entity, position);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list directly. The list is never copied, so edits
            // elsewhere change what the adapter reports.
            return arrayProfileListLv_.size();
        }

        /**
         * Every row view is looked up once per inflated row, so binding does not repeat
         * findViewById.
         */
        public class ListProfileViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout frameListProfile_;
            private FrameLayout frameBalloon_;
            private LinearLayout llBalloon_;
            private FrameLayout frameMemo_;
            private ImageView ivThumbnail_;
            private ImageView ivBeginner_;
            private TextView tvName_;
            private ImageView ivLastLoginIcon_;
            private TextView tvAge_;
            private TextView tvPlace_;
            private TextView tvOccupationMale_;
            private TextView tvOccupationFemale_;
            private TextView tvIncome_;
            private TextView tvHeight_;
            private TextView tvWeightMale_;
            private TextView tvWeightFemale_;
            private LinearLayout frameLastLogin_;
            private LinearLayout frameRange_;
            private LinearLayout frameOccupationMale_;
            private LinearLayout frameOccupationFemale_;
            private LinearLayout frameIncome_;
            private LinearLayout frameHeight_;
            private LinearLayout frameWeightMale_;
            private LinearLayout frameWeightFemale_;
            private ImageView ivRangeIcon_;
            private TextView tvRange_;
            private EmojiTextView tvComment_;
            private TextView tvLastDate_;
            private EmojiTextView tvMemo_;
            private ImageView ivMemoCategoryIcon_;
            private TextView tvCotegoryNone_;
            private ImageView ivAlreadyCheck_;
            private ImageView mTypedLabel;
            private FlexboxLayout frameProfEntireDetail_;
            private LinearLayout frameProfDetail_;
            private TextView tvProfCategory_;
            private ImageView ivProfPic_;
            private TextView tvProfPicCount_;
            private ImageView ivProfMovie_;
            private TextView tvProfMovieCount_;
            private LinearLayout frameBillboardDetail_;
            private TextView tvBillboardCategory_;
            private ImageView ivBillboardAll_;
            private TextView tvBillboardAllCount_;
            private ImageView ivBillboardPic_;
            private TextView tvBillboardPicCount_;
            private ImageView ivBillboardVoice_;
            private TextView tvBillboardVoiceCount_;
            private LinearLayout frameAlbumDetail_;
            private TextView tvAlbumCategory_;
            private ImageView ivAlbumPic_;
            private TextView tvAlbumPicCount_;
            private ImageView ivAlbumMovie_;
            private TextView tvAlbumMovieCount_;
            private LinearLayout llmemo_;
            private ImageView ivMemoIcon_;

            public ListProfileViewHolder(View itemView) {
                super(itemView);
                frameListProfile_ = itemView
                    .findViewById(R.id.listrow_listprofile_row);
                frameBalloon_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_balloon);
                llBalloon_ = itemView
                    .findViewById(R.id.listrow_listprofile_balloon);
                frameMemo_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_memo);
                ivThumbnail_ = itemView
                    .findViewById(R.id.listrow_listprofile_image);
                ivBeginner_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_beginner);
                tvName_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_name_value);
                ivLastLoginIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_lastlogin_icon_circle);
                tvAge_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_age_value);
                tvPlace_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_place_value);
                tvOccupationMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_occupation_male_value);
                tvOccupationFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_occupation_female_value);
                tvIncome_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_income_value);
                tvHeight_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_height_value);
                tvWeightMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_weight_male_value);
                tvWeightFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_weight_female_value);
                frameLastLogin_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_lastlogin);
                frameRange_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_range);
                frameOccupationMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_occupation_male);
                frameOccupationFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_occupation_female);
                frameIncome_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_income);
                frameHeight_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_height);
                frameWeightMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_weight_male);
                frameWeightFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_weight_female);
                ivRangeIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_range_icon);
                tvRange_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_range_value);
                tvComment_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_comment);
                tvLastDate_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_lastlogin_value);
                tvMemo_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_memo);
                ivMemoCategoryIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_icon);
                tvCotegoryNone_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_no_icon);
                ivAlreadyCheck_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_already_check);
                mTypedLabel = itemView
                    .findViewById(R.id.label_typed);

                frameProfEntireDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_entire_layout);
                frameProfDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_prof_layout);
                tvProfCategory_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_prof_category);
                ivProfPic_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_prof_pic);
                tvProfPicCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_prof_pic_count);
                ivProfMovie_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_prof_movie);
                tvProfMovieCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_prof_movie_count);

                frameBillboardDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_bbs_layout);
                tvBillboardCategory_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_category);
                ivBillboardAll_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_bbs_all);
                tvBillboardAllCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_all_count);
                ivBillboardPic_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_bbs_pict);
                tvBillboardPicCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_pict_count);
                ivBillboardVoice_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_bbs_voice);
                tvBillboardVoiceCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_voice_count);

                frameAlbumDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_album_layout);
                tvAlbumCategory_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_album_category);
                ivAlbumPic_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_album_pic);
                tvAlbumPicCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_album_pic_count);
                ivAlbumMovie_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_album_movie);
                tvAlbumMovieCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_album_movie_count);

                llmemo_ = itemView
                    .findViewById(R.id.listrow_listprofile_ll_memo);
                ivMemoIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_memo);

                // Every new holder overwrites the adapter-wide size with the same value, 12 scaled
                // by getPxFrom320dpiRatio. The result does not depend on how many holders exist.
                ivNameMailReadySize_ = ViewUtils.getPxFrom320dpiRatio(12);

            }
        }
    }
}
