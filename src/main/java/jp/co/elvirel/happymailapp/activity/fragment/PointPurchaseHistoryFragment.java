/*
 * Shows the user's point purchase history as a paged list fetched from the list_purchase_log
 * endpoint. Each onResume sends a request with the current offset and limit. The success callback
 * advances the offset, records the total record count, and either seeds or extends
 * arrayPurchaseLogList_, which ListAdapterHistory renders row by row. Once the first page arrives,
 * a scroll listener asks for the next page when the last row comes into view and fewer records are
 * held than the total. isRequesting_ is shared by every path so that only one request is in flight
 * at a time, and the billing client is set up separately when the activity is created.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListPurchaseLogResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.PurchaseLogEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * ポイント購入履歴画面Fragment
 */
public class PointPurchaseHistoryFragment extends BaseFragment {

    /**
     * Backing data for ListAdapterHistory; the first page's list replaces it, and later pages are
     * appended to it.
     */
    private List<PurchaseLogEntity> arrayPurchaseLogList_ = null;
    /** 1ページに表示する履歴の数 */
    private int perPage_ = 100;
    /** 何番目当たりから取得するか */
    private int offsetCount_ = 0;
    /** 最大のレコード数 */
    private int maxRec_;
    /** 追加でAPIを呼んだ回数 */
    private int pageCount_;
    /**リクエスト中はtrue*/
    private boolean isRequesting_ = false;
    /**トップに表示するお知らせテキスト(txtbox)*/
    private TextView tvNotice_ = null;
    /**実際に表示されるポイント履歴一覧*/
    private ListView lvPointHistory = null;
    /** リストアダプタ */
    private ListAdapterHistory listAdapterHistory_ = null;

    /**
     * 一覧格納用リスト初期化
     */
    private void initLists() {
        // Resets paging so a newly created view starts again from offset 0 with a 100-record
        // limit.
        this.arrayPurchaseLogList_ = new ArrayList<>();
        this.pageCount_ = 0;
        this.offsetCount_ = 0;
        perPage_ = 100;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before any request, since the success callback reads the list size to tell the
        // first page from later ones.
        initLists();
        //レイアウト設定
        View view = inflater.inflate(R.layout.fragment_point_purchase_history, container, false);

        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        // 各種コントロールを格納
        initControls(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //ここでbillingClientの初期化を行う
        HpmContext.getInstance().initBillingClient(new SimpleBooleanCallBack() {
            @Override
            public void onResultCallBack(Boolean isSuccess) {
                if (!isSuccess) {
                    //セットアップに失敗したとき作動
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_error_billing_preparation));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; if a request is still pending, the guard in
        // callRequestGetPurchaseHistory drops this call.
        callRequestGetPurchaseHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * ヘッダーのコールバックを初期化する
     */
    @Override
    protected void setHeaderCallBacks() {
        // All three header handlers are empty, so header buttons take no action on this screen;
        // they are registered only when the host is a BaseFragmentActivity.
        CommonHeaderCallBack commonHeaderCallBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
            }

            @Override
            public void onRightBtn1Press() {
            }

            @Override
            public void onRightBtn2Press() {
            }
        };
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity parentActivity = (BaseFragmentActivity) getActivity();
            parentActivity.setHeaderCallBackFromFragment(commonHeaderCallBack);
        }
    }

    /**
     * 各種コントロールの割り当て
     *
     * @param view Viewクラス
     */
    private void initControls(View view) {
        tvNotice_ = (TextView) view.findViewById(R.id.fragment_point_purchase_tv_message);

        lvPointHistory = (ListView) view.findViewById(R.id.fragment_point_purchase_list_lv_history);
    }

    /**
     * 購入履歴APIのコールバック(成功)
     *
     * @param response 購入履歴レスポンス
     */
    private void getPurchaseLogSuccess(final ListPurchaseLogResponse response) {
        List<PurchaseLogEntity> gpLogs = new ArrayList<PurchaseLogEntity>();
        // Loading and the in-flight flag are cleared before any parsing, so a later scroll can
        // start the next request.
        super.closeLoading();
        isRequesting_ = false;

        try {
            // per_page arrives as a string; a null or non-numeric value throws and falls back to
            // 100. The offset then moves forward by that size, e.g. from 0 to 100 after a first
            // page of 100.
            perPage_ = Integer.parseInt(response.per_page);
        } catch (Exception e) {
            perPage_ = 100;
        }
        offsetCount_ += perPage_;
        maxRec_ = response.all_count;

        // An empty list marks the first page, whose list is taken as is; later pages go to gpLogs
        // to be appended. If an earlier page came back empty, the next page also lands in this
        // first branch.
        if (arrayPurchaseLogList_.size() == 0) {
            //初めてAPIを呼んだ時
            arrayPurchaseLogList_ = response.purchase_log;
        } else {
            //2ページ目以降API呼んだ時
            gpLogs = response.purchase_log;
        }
        tvNotice_.setText(response.notice_msg);

        // The adapter and scroll listener are created only once, on the first success; on that
        // call gpLogs is still empty, so nothing is appended. Later successes append the new page
        // and notify the list.
        if (listAdapterHistory_ == null) {
            listAdapterHistory_ = new ListAdapterHistory();
            lvPointHistory.setAdapter(listAdapterHistory_);
            lvPointHistory.setOnScrollListener(new ListViewOnScrollListener());
        } else {
            for (PurchaseLogEntity ihl : gpLogs) {
                arrayPurchaseLogList_.add(ihl);
            }
            listAdapterHistory_.notifyDataSetChanged();
        }

        lvPointHistory.setAdapter(listAdapterHistory_);

    }

    /**
     * 購入履歴APIのコールバック(失敗)
     *
     * @param error エラーレスポンス
     */
    private void getPurchaseLogAbort(BaseModel error) {
        super.closeLoading();
        isRequesting_ = false;
        super.showSimpleErrorDialog(error);
    }

    /**
     * 購入履歴APIを呼ぶ
     */
    private void callRequestGetPurchaseHistory() {

        // Guard shared by onResume and the scroll listener so that overlapping requests are not
        // sent; the flag is cleared in both the success and failure callbacks.
        if (isRequesting_) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "callRequestGetPurchaseHistory" + "@呼ばれたけど処理中なのでやらん");
            return;
        }

        isRequesting_ = true;
        // offset and limit come from the state left by the previous success, so each call fetches
        // the page that follows those already held.
        String offset = String.valueOf(offsetCount_);
        String limit = String.valueOf(perPage_);
        super.showLoading();

        Requestor.getInstance().list_purchase_log(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_purchase_log.php"), HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(), offset, limit).enqueue(new APIEvent<ListPurchaseLogResponse>() {
            @Override
            public void onSuccess(ListPurchaseLogResponse response) {
                getPurchaseLogSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                getPurchaseLogAbort(error);
            }
        });

    }


    /**
     * 購入履歴リストのアダプタ
     */
    private class ListAdapterHistory extends BaseAdapter {
        // 各種変数宣言
        private LayoutInflater inflater_;
        /**
         * Reused across getView calls; each row's own holder is kept in its tag, so this field
         * only holds the one for the row being bound.
         */
        private ViewHolderListHistory holder_;

        /**
         * Text sizes are computed once in the constructor and applied in pixels to every row in
         * getView.
         */
        private float tvDateSize_;
        private float tvPointSize_;
        private float tvPriceSize_;

        /**
         * コンストラクタ
         */
        public ListAdapterHistory() {

            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            tvDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
            tvPointSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);
            tvPriceSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
        }

        @Override
        public int getCount() {
            return arrayPurchaseLogList_.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is provided; getView reads rows directly from arrayPurchaseLogList_ by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any failure while binding is logged and the view is still returned, possibly with
            // stale or empty text.
            try {
                if (convertView == null) {
                    //リスト初めて読み込み
                    convertView = inflater_.inflate(R.layout.listrow_purchase_history, parent, false);

                    // holderオブジェクト保持処理
                    holder_ = new ViewHolderListHistory();
                    holder_.tvDate_ = (TextView) convertView.findViewById(R.id.listrow_purchasehistory_tv_date);
                    holder_.tvPoint_ = (TextView) convertView.findViewById(R.id.listrow_purchasehistory_tv_point);
                    holder_.tvPrice_ = (TextView) convertView.findViewById(R.id.listrow_purchasehistory_tv_price);
                    convertView.setTag(holder_);
                } else {
                    // holderオブジェクト保持処理
                    holder_ = (ViewHolderListHistory) convertView.getTag();
                }

                PurchaseLogEntity item = arrayPurchaseLogList_.get(position);

                // 各種コントロールに値を代入
                holder_.tvDate_.setText(item.getcreated_on());
                // Point and price values are shown followed by their unit strings from resources.
                holder_.tvPoint_.setText(item.getitem_point() + HpmContext.getInstance().getResources().getString(R.string.string_buy_p));
                holder_.tvPrice_.setText(item.getitem_price() + HpmContext.getInstance().getResources().getString(R.string.unit_money));

                // memo:動的にテキストサイズを変える
                holder_.tvDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDateSize_);
                holder_.tvPoint_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPointSize_);
                holder_.tvPrice_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPriceSize_);

            } catch (Exception e) {
                LogUtils.e("Mylog", getClass().getSimpleName() + ":" + "getView" + "@" + Log.getStackTraceString(e));
            }
            return convertView;
        }

        /**
         * 購入履歴リスト保持クラス
         */
        private class ViewHolderListHistory {
            //日付
            private TextView tvDate_;
            //ポイント額
            private TextView tvPoint_;
            //価格
            private TextView tvPrice_;
        }
    }

    /**
     * リストビューのスクロールリスナ
     */
    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last row is on screen. Example with 100 records per page and an
            // all_count of 250: after the first page, 100 < 250 and 0*100 < 250, so pageCount_
            // becomes 1 and offset 100 is fetched. After the second page, 200 < 250 and 100 < 250,
            // so offset 200 is fetched. With 250 held, the size check stops further calls.
            if ((totalItemCount <= (firstVisibleItem + visibleItemCount))) {

                LogUtils.e("Mylog", arrayPurchaseLogList_.size() + ">=" + maxRec_);
                LogUtils.e("Mylog", pageCount_ + "*" + perPage_ + ">=" + maxRec_);
                if (arrayPurchaseLogList_.size() < maxRec_ && (pageCount_ * perPage_) < maxRec_ && !isRequesting_) {
                    //追加で呼ぶ
                    pageCount_++;
                    callRequestGetPurchaseHistory();
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }

}
