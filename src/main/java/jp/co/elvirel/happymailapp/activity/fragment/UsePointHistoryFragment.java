/*
 * Shows the user's point-use history as a paged list. onResume starts the first request when no
 * adapter exists yet, and scrolling to the bottom asks for the next page while fewer rows are held
 * than the server's total. Each request sends offsetCount_ and perPage_ as strings. On success,
 * per_page from the response moves offsetCount_ forward, the first batch replaces the empty list,
 * and later batches are appended before the adapter is notified. isRequesting_ blocks overlapping
 * requests and is cleared in both callbacks; the loading indicator is shown after enqueue and
 * closed in either callback.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListUsePointLogResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.UsePointEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * 利用ポイント履歴フラグメント
 */
public class UsePointHistoryFragment extends BaseFragment {
    /**
     * Rows backing the adapter. initLists recreates it empty, the first response's list object
     * then replaces it, and later pages are appended to it.
     */
    private List<UsePointEntity> arrayUsePointList_ = null;
    /**
     * True from enqueue until either callback runs. It stops both the scroll listener and
     * callRequestGetUsePointHistory from starting a second request.
     */
    private boolean isRequesting_ = false;

    private TextView tvNotice_ = null;

    private ListView lvPointHistory = null;
    /**
     * Null until the first successful response. onResume uses null to decide whether to fetch, and
     * getUsePointSuccess uses it to choose between creating the adapter and appending.
     */
    private ListAdapterHistory listAdapterHistory_ = null;

    /**
     * Raised only by the scroll listener, just before it requests a page. It is rolled back if
     * the request fails.
     */
    private int pageCount_;
    /**
     * Total record count reported by the server (all_count). The scroll listener stops paging once
     * the held rows or pageCount_ * perPage_ reach it.
     */
    private int maxRec_;
    private int perPage_ = 100;//１ページの表示件数指定
    /**
     * Advanced by perPage_ after each successful response, so with 100 per page the second request
     * sends offset 100.
     */
    private int offsetCount_ = 0;//表示開始位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the list, adapter and paging counters each time the view is created, so a
        // recreated view starts again from offset 0 and onResume fetches again.
        initLists();
        View view = inflater.inflate(
                R.layout.fragment_use_point_history, container, false);

        // リプロマスク
        ReproUtils.autoMask(view, getClass().getSimpleName());

        initControls(view);
        return view;
    }

    /**
     * リスト類の初期化
     */
    private void initLists(){
        arrayUsePointList_ = new ArrayList<UsePointEntity>();
        listAdapterHistory_ = null;

        pageCount_ = 0;
        offsetCount_ = 0;
        perPage_ = 100;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //課金処理準備
        HpmContext.getInstance().initBillingClient(new SimpleBooleanCallBack() {
            @Override
            public void onResultCallBack(Boolean isSuccess) {
                //準備ができたかどうかを判断
                if (!isSuccess) {
                    // Only a failed preparation is reported; success shows nothing and has no
                    // effect on the history request.
                    String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_error_use_point_preparation);
                    String title = HpmContext.getInstance().getResources().getString(R.string.string_error);
                    showSimpleDialog(title, message);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //開始時リクエスト
        if (listAdapterHistory_ == null) {
            // Skipped once an adapter exists, so coming back to this screen keeps the loaded rows
            // instead of requesting the first page again.
            callRequestGetUsePointHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    protected void setHeaderCallBacks() {
        //コールバックオブジェクト実装
        CommonHeaderCallBack headerCallBacsFromFragment = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {
                // サンプル：適宜実装
            }

            @Override
            public void onRightBtn2Press() {
                // サンプル：適宜実装
            }

            @Override
            public void onBackBtnPress() {
                // サンプル：適宜実装
            }
        };

        // The do-nothing header handlers are registered only when the host is a
        // BaseFragmentActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(headerCallBacsFromFragment);
        }
    }

    /**
     * コントロール類の初期化
     * @param view
     */
    private void initControls(View view){
        tvNotice_ = (TextView)view.findViewById(R.id.fragment_use_point_tv_message);
        lvPointHistory = (ListView)view.findViewById(R.id.fragment_use_point_list_lv_history);

    }


    /**
     * 利用ポイント履歴取得成功
     * @param listData listData
     */
    private void getUsePointSuccess(ListUsePointLogResponse listData){

        super.closeLoading();
        // Clearing the flag here lets the scroll listener request the next page.
        isRequesting_ = false;

        List<UsePointEntity> pointList = new ArrayList<UsePointEntity>();

        //１回の表示件数を変数に格納
        try {
            // A missing or non-numeric per_page makes parseInt throw, and the catch falls back to
            // 100.
            perPage_ = Integer.parseInt(listData.per_page);
        } catch (Exception e) {
            //取得できない場合は初期値に戻す
            perPage_ = 100;
        }

        //最初からの表示件数を格納する
        offsetCount_ = offsetCount_ + perPage_;

        //最大レコード数を格納する
        maxRec_ = listData.all_count;

        //今までとってあったリストが０件なら置き換え
        if(arrayUsePointList_.size() == 0) {
            // When nothing is held yet, the response list itself becomes the backing list. Later
            // batches go into pointList and are copied in below, so pointList stays empty on the
            // first call.
            arrayUsePointList_ = listData.use_point;
        }else{
            pointList = listData.use_point;
        }

        //お知らせメッセージを設定
        tvNotice_.setText(listData.notice_msg);

        //まだリストがなかったら
        if(listAdapterHistory_ == null)
        {
            //一番最初だったらリストアダプター生成
            listAdapterHistory_ = new ListAdapterHistory();

            //リストにアダプター設定
            lvPointHistory.setAdapter(listAdapterHistory_);

            //リスナ登録
            lvPointHistory.setOnScrollListener(new ListViewOnScrollListener());
        }
        else
        {
            // Appending happens only once the adapter exists; on the first call the new adapter
            // reads arrayUsePointList_ directly.
            for(UsePointEntity point: pointList)
            {
                arrayUsePointList_.add(point);
            }

            //それ以外はリスト更新
            listAdapterHistory_.notifyDataSetChanged();
        }

    }

    /**
     * 利用ポイント履歴取得失敗
     * @param resultError resultError
     */
    private void getUsePointAbort(BaseModel resultError){

        super.closeLoading();
        isRequesting_ = false;
        // The zero guard keeps the count from going negative when the first request, started by
        // onResume, fails, because that request did not raise pageCount_.
        if (pageCount_ > 0) {
            pageCount_ = pageCount_ - 1;
        }

        super.showSimpleErrorDialog(resultError);
    }

    /**
     * 利用ポイント履歴取得リクエストを実行する
     */
    private void callRequestGetUsePointHistory(){
        //通信確認
        if(isRequesting_){
            // A call made while a request is in flight is dropped with a log line, not queued.
            LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "callRequestGetUsePointHistory@" + "呼ばれたけど処理中なのでやらん");
            return;
        }

        // Set before enqueue so that a scroll event arriving during the call sees it.
        isRequesting_ = true;

        //表示開始位置を文字列に変換
        String offset = String.valueOf(offsetCount_);
        //表示件数を文字列に変換
        String per_page = String.valueOf(perPage_);

        // Builds the endpoint from the stored URL response and sends the device id, session token,
        // location string, offset and page size. The callbacks route to getUsePointSuccess or
        // getUsePointAbort.
        Requestor.getInstance().list_use_point_log(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                                "list_use_point_log.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().getLocationConvertString(),
                    offset,
                    per_page
                ).enqueue(new APIEvent<ListUsePointLogResponse>() {
            @Override
            public void onSuccess(ListUsePointLogResponse res) {
                getUsePointSuccess(res);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                getUsePointAbort(baseModel);
            }
        });
        // Shown after enqueue; each callback closes it.
        super.showLoading();
    }

    /**
     * ----------リストイベント
     */
    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // リストの一番下を見てる場合
            if (totalItemCount <= (firstVisibleItem + visibleItemCount)) {

                // Reached when the last row is visible, e.g. 100 rows with first 90 and 10 visible
                // gives 90 + 10 >= 100. With maxRec_ 250 and 100 per page, the listener raises
                // pageCount_ to 1 and then 2, and once 250 rows are held the size check stops
                // further requests. onScroll fires repeatedly, so isRequesting_ is what keeps this
                // from sending duplicates.
                LogUtils.e("Mylog", arrayUsePointList_.size() + ">=" + maxRec_);
                LogUtils.e("Mylog", pageCount_ + "*" + perPage_ + ">=" + maxRec_);

                //ページ数が最大値の場合、追加の処理を行わない
                if(arrayUsePointList_.size() < maxRec_&& !((pageCount_ * perPage_)>=maxRec_))
                {
                    //通信してなかったら実行
                    if(!isRequesting_)
                    {
                        //ページを更新して
                        pageCount_ = pageCount_ + 1;

                        //取得するデータを更に検索
                        callRequestGetUsePointHistory();
                    }
                }


            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * リスト用
     *
     */
    private class ListAdapterHistory extends BaseAdapter {
        /**
         * Created once, on the first successful response. It reads the fragment's
         * arrayUsePointList_ directly, so appending to that list and calling notifyDataSetChanged
         * is enough to show new rows.
         */
        private LayoutInflater inflater_;
        /**
         * Holds the row being bound right now; it is reassigned on every getView call and not kept
         * per row.
         */
        private ViewHolderListHistory holder_;
        private class ViewHolderListHistory {
            private TextView tvDate_;
            private TextView tvPoint_;
            private TextView tvPrice_;
        }

        //sp表示対応
        private float tvDateSize_;
        private float tvPointSize_;  // サンプル：デザインに合わせて適宜変更してください
        private float tvPriceSize_;

        public ListAdapterHistory(){
            super();
            // Text sizes are computed once here and applied in pixels to each row in getView.
            inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            //ここでsp対応
            tvDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
            tvPointSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp); // サンプル：デザインに合わせて適宜変更してください
            tvPriceSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
        }

        @Override
        public int getCount() {
            //配列の大きさがリストの個数
            return arrayUsePointList_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * リスト生成処理
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            try {
                if(view == null){
                    // The holder is tagged on the new view so that recycled rows skip the
                    // findViewById lookups.
                    view = inflater_.inflate(R.layout.listrow_purchase_history, parent, false);
                    holder_ = new ViewHolderListHistory();

                    //日付
                    holder_.tvDate_ = (TextView)view.findViewById(R.id.listrow_purchasehistory_tv_date);

                    //ポイント数
                    holder_.tvPoint_ = (TextView)view.findViewById(R.id.listrow_purchasehistory_tv_point);

                    //価格
                    holder_.tvPrice_ = (TextView)view.findViewById(R.id.listrow_purchasehistory_tv_price);

                    view.setTag(holder_);
                }
                else{
                    holder_ = (ViewHolderListHistory)view.getTag();
                }

                final UsePointEntity entityInRow = arrayUsePointList_.get(position);

                //日付
                holder_.tvDate_.setText(entityInRow.getcreated_on());

                //ポイント数
                holder_.tvPoint_.setText(entityInRow.getuse_point_description());

                //価格
                holder_.tvPrice_.setText(entityInRow.getuse_point());

                //ここでsp対応
                holder_.tvDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDateSize_);
                holder_.tvPoint_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPointSize_);
                holder_.tvPrice_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPriceSize_);

            } catch (Exception e) {
                // A failure while binding a row is only logged; the row is still returned with
                // whatever text was set before the failure.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":" + "getView@" + Log.getStackTraceString(e));
            }

            return view;
        }
    }

}
