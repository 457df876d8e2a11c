/*
 * Builds a menu screen with two lists of titled rows: an "all" list whose rows carry a badge, and
 * a "point" list that is shown only to male users. Row titles come from string-array resources and
 * are copied into two entity lists that the inner adapters read directly. When the view is
 * created, the fragment requests badge numbers from the server and stores the result in
 * HpmContext. A stored result makes the all-list rows rebind. Tapping any row in either list calls
 * gotoNextActivity, which compares the row's title against string resources to choose the screen
 * to open.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.activity.MemoListActivity;
import jp.co.elvirel.happymailapp.activity.MovieTopActivity;
import jp.co.elvirel.happymailapp.activity.MyListActivity;
import jp.co.elvirel.happymailapp.activity.NoWatchListActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CommonBadgeView;
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration;
import jp.co.elvirel.happymailapp.entity.MyListAllListEntity;
import jp.co.elvirel.happymailapp.entity.MyListPointListEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class MyListFragment extends BaseFragment {

    /**
     * Filled from string-array resources in initControl; each entry becomes one row entity in the
     * matching list.
     */
    private String[] allListTitles_;
    private String[] pointListTitles_;

    private RecyclerView rvAlllist_ = null;
    private RecyclerView rvPointList_ = null;
    private TextView tvAllList_ = null;
    private TextView tvPointList_ = null;

    private LinearLayout pointListFrame_ = null;

    /**
     * Backing lists for the two adapters, created empty by initData; getItemCount and
     * onBindViewHolder read them directly, so rows appear only after a notify call.
     */
    private List<MyListAllListEntity> arrayAllList_;
    private List<MyListPointListEntity> arrayPointList_ ;

    private MyListAllListAdapter allListAdapter_ = null;
    private MyListPointListAdapter pointListAdapter_ = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragment = inflater.inflate(R.layout.fragment_mylist, container, false);
        // initData must run first because initControl appends to the lists it creates; reversing
        // the calls would throw a NullPointerException.
        initData();
        initControl(fragment);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        arrayAllList_ = new ArrayList<>();
        arrayPointList_ = new ArrayList<>();
    }

    private void initControl(View fragment) {

        tvAllList_ = fragment.findViewById(R.id.mylist_all_list_tv_title);
        tvAllList_.setText(HpmContext.getInstance().getResources().getString(R.string.string_mylist_all_list));
        rvAlllist_ = fragment.findViewById(R.id.mylist_all_list_rv);

        pointListFrame_ = fragment.findViewById(R.id.mylist_point_list_frame);
        tvPointList_ = fragment.findViewById(R.id.mylist_point_list_tv_title);
        tvPointList_.setText(HpmContext.getInstance().getResources().getString(R.string.string_mylist_point_list));
        rvPointList_ = fragment.findViewById(R.id.mylist_point_list_rv);

        // 男性のみ表示可能
        if (HpmContext.getInstance().isSelfSexMale()) {
            pointListFrame_.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the frame from layout entirely, but the point list is still filled,
            // given an adapter and bound below.
            pointListFrame_.setVisibility(View.GONE);
        }

        allListTitles_ = HpmContext.getInstance().getResources().getStringArray(R.array.mylist_all_list_title);
        for (int i = 0; i < allListTitles_.length; i++) {
            // Every row starts with a count of 0, and bindItem sets the row's badge from this
            // count.
            MyListAllListEntity tagEntity = new MyListAllListEntity(allListTitles_[i], 0);
            arrayAllList_.add(tagEntity);
        }

        pointListTitles_ = HpmContext.getInstance().getResources().getStringArray(R.array.mylist_point_list_title);
        for (int i=0; i < pointListTitles_.length; i++) {
            // Point entities carry only a title; their rows have no badge view.
            MyListPointListEntity tagEntity = new MyListPointListEntity(pointListTitles_[i]);
            arrayPointList_.add(tagEntity);
        }

        // 通知情報
        callRequestGetBadgeCount();

        // The badge request has already been sent at this point. updateMenuBadgeCount dereferences
        // allListAdapter_, so a response must not be handled before this line runs.
        allListAdapter_ = new MyListAllListAdapter();
        rvAlllist_.setLayoutManager(new LinearLayoutManager(HpmContext.getInstance()));
        // Each RecyclerView gets its own decoration instance.
        rvAlllist_.addItemDecoration(new RvDividerItemDecoration().dividerItemDecoration());
        rvAlllist_.setAdapter(allListAdapter_);
        // setAdapter is followed by a full notify so the already-filled list is bound at once.
        allListAdapter_.notifyDataSetChanged();

        pointListAdapter_ = new MyListPointListAdapter();
        rvPointList_.setLayoutManager(new LinearLayoutManager(HpmContext.getInstance()));
        rvPointList_.addItemDecoration(new RvDividerItemDecoration().dividerItemDecoration());
        rvPointList_.setAdapter(pointListAdapter_);
        pointListAdapter_.notifyDataSetChanged();
    }

    /**
     * Refreshes the all-list rows through updateMenuBadgeCount, the same path a successful badge
     * response takes.
     */
    protected void subscribe_menu_badge() {
        updateMenuBadgeCount();
    }

    /**
     * 通知情報リクエスト
     */
    private void callRequestGetBadgeCount() {
        // The loading indicator shown here is closed in both getBadgeCountSuccess and
        // getBadgeCountAbort, so each outcome closes it exactly once.
        super.showLoading();
        API.Request request = Requestor.getInstance();
        // The URL is built from the stored URL response plus the endpoint file name; the call
        // carries the device id, session token and location string held by HpmContext.
        request.get_badge_count(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<GetBadgeNumberResponse>() {
            @Override
            public void onSuccess(GetBadgeNumberResponse response) {
                getBadgeCountSuccess(response);
            }

            @Override
            public void onFailure(BaseModel model) {
                getBadgeCountAbort(model);
            }
        });
    }

    /**
     * 通知情報リクエスト成功時のコール
     * @param _response
     */
    private void getBadgeCountSuccess(GetBadgeNumberResponse _response) {
        // A null response still closes the loading indicator but leaves the stored badge entity
        // and the rows untouched.
        super.closeLoading();
        if (_response != null) {
            // The stored badge entity is the value updateMenuBadgeCount checks before rebinding.
            HpmContext.getInstance().setBadgeEntity(_response.number);
            updateMenuBadgeCount();
        }
    }

    /**
     * 通知情報リクエスト失敗時のコール
     * @param _model
     */
    private void getBadgeCountAbort(BaseModel _model) {
        LogUtils.e("Mylog","★★★★★★★★★★★★★★"  + this.getClass().getSimpleName() + ":getBadgeCountAbort@" + _model.error_msg);
        // Clearing the entity makes updateMenuBadgeCount return early until a later successful
        // response stores a new one.
        HpmContext.getInstance().setBadgeEntity(null);
        super.closeLoading();
        showSimpleErrorDialog(_model);
    }

    /**
     * メニューのバッジを更新
     */
    private void updateMenuBadgeCount() {
        if (HpmContext.getInstance().getBadgeEntity() == null) {
            return;
        }

        // Rebinds every all-list row so each badge view is set again from its entity's count.
        allListAdapter_.notifyDataSetChanged();
    }

    /**
     * Shared by both adapters' row clicks. The tapped title is compared with string resources in
     * order and the first match opens its screen; a title matching none does nothing.
     */
    private void gotoNextActivity(String _title) {
        FragmentActivity activity = getActivity();
        // Only when the host is MyListActivity, a callback is registered on each tap that
        // re-requests badge numbers when the activity invokes it; other hosts skip this step.
        if (activity instanceof MyListActivity) {
            MyListActivity myListActivity = ((MyListActivity)activity);
            myListActivity.setMylistCallBack((bundle) -> {
                // リフレッシュ
                callRequestGetBadgeCount();
            });
        }

        // Each screen opens with a slide-in transition and its own request code, so the returned
        // result can be told apart.
        if (_title.equals(HpmContext.getInstance().getResources().getString(R.string.string_memo))) {
            Intent intent = new Intent(HpmContext.getInstance(), MemoListActivity.class);
            super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MEMO_LIST);
        } else if (_title.equals(HpmContext.getInstance().getResources().getString(R.string.string_filter_pure))) {
            Intent intent = new Intent(HpmContext.getInstance(), BoardHistoryActivity.class);
            super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_HISTORY);
        } else if (_title.equals(HpmContext.getInstance().getResources().getString(R.string.string_movie_title))) {
            Intent intent = new Intent(HpmContext.getInstance(), MovieTopActivity.class);
            super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_TOP_FORM_MYPAGE);
        } else if (_title.equals(HpmContext.getInstance().getResources().getString(R.string.string_nowatch))) {
            Intent intent = new Intent(HpmContext.getInstance(), NoWatchListActivity.class);
            super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_NOWATCH_LIST);
        } else if (_title.equals(HpmContext.getInstance().getResources().getString(R.string.string_point_buy_history))) {
            String wvmCfd = "52.36";
            // split takes a regular expression, so the dot is escaped. The string yields two
            // parts, which pass the length check, and the first and second parts become the two
            // arguments.
            String[] _wvmCfds = wvmCfd.split("\\.");
            if (_wvmCfds.length > 1) {
                gotoWebViewActivityWithCallWvApi(_wvmCfds[0], _wvmCfds[1]);
            }
        } else if (_title.equals(HpmContext.getInstance().getResources().getString(R.string.string_use_point_history))) {
            String wvmCfd = "52.45";
            // Same split-and-forward pattern as the branch above, with a different pair of parts.
            String[] _wvmCfds = wvmCfd.split("\\.");
            if (_wvmCfds.length > 1) {
                gotoWebViewActivityWithCallWvApi(_wvmCfds[0], _wvmCfds[1]);
            }
        }
    }

    /**
     * Reads arrayAllList_ from the enclosing fragment on every bind rather than keeping its own
     * copy.
     */
    private class MyListAllListAdapter extends RecyclerView.Adapter<MyListAllListAdapter.MyListAllViewHolder> {

        @Override
        public MyListAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_mylist_alllist_tag, parent, false);
            return new MyListAllViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyListAllViewHolder holder, int position) {
            // position runs from 0 to size minus 1, bounded by getItemCount.
            MyListAllListEntity item = arrayAllList_.get(position);
            holder.bindItem(item);
        }

        @Override
        public int getItemCount() {
            return arrayAllList_.size();
        }

        /**
         * View lookups happen once per inflated row; bindItem runs again each time the holder is
         * recycled for another position.
         */
        public class MyListAllViewHolder extends RecyclerView.ViewHolder {

            private ConstraintLayout allListTagFrame_ = null;
            private AppCompatTextView tvAllListTag_ = null;
            private CommonBadgeView badge_ = null;

            public MyListAllViewHolder(final View itemView) {
                super(itemView);

                allListTagFrame_ = itemView.findViewById(R.id.mylist_all_list_tag_frame);
                tvAllListTag_ = itemView.findViewById(R.id.listrow_mylist_all_list_tag_tv_value);
                badge_ = itemView.findViewById(R.id.list_row_mylist_alllist_badge);
            }

            public void bindItem(final MyListAllListEntity item) {
                // A null entity leaves the row's views as they were last bound.
                if (item == null) return;

                tvAllListTag_.setText(item.getTitle());
                // The listener is set on every bind so that a recycled row navigates by the title
                // of the item it currently shows.
                allListTagFrame_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoNextActivity(item.getTitle());
                    }
                });

                // The badge shows the entity's count, which initControl sets to 0 for every row.
                badge_.setBadgeCount(item.getCount());

            }
        }
    }

    /**
     * Mirrors the all-list adapter over arrayPointList_, without a badge.
     */
    private class MyListPointListAdapter extends RecyclerView.Adapter<MyListPointListAdapter.MyListPointViewHolder> {

        @Override
        public MyListPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_mylist_pointlist_tag, parent, false);
            return new MyListPointViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyListPointViewHolder holder, int position) {
            MyListPointListEntity item = arrayPointList_.get(position);
            holder.bindItem(item);
        }

        @Override
        public int getItemCount() {
            return arrayPointList_.size();
        }

        public class MyListPointViewHolder extends RecyclerView.ViewHolder {

            private ConstraintLayout pointListTagFrame_ = null;
            private AppCompatTextView tvPointListTag_ = null;

            public MyListPointViewHolder(final View itemView) {
                super(itemView);

                pointListTagFrame_ = itemView.findViewById(R.id.mylist_point_list_tag_frame);
                tvPointListTag_ = itemView.findViewById(R.id.listrow_mylist_point_list_tag_tv_value);
            }

            public void bindItem(final MyListPointListEntity item) {
                if (item == null) return;

                tvPointListTag_.setText(item.getTitle());
                pointListTagFrame_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Point rows go through the same title dispatch as the all-list rows.
                        gotoNextActivity(item.getTitle());
                    }
                });
            }
        }
    }


}
