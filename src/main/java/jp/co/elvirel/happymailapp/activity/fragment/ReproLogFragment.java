/*
 * Shows recorded analytics log entries in a list. Each resume reloads the entries from ReproUtils,
 * writes them to the log, creates and attaches the adapter the first time, and then notifies the
 * adapter of the change. Each entry is split on "&": the second part is the title and the first
 * part is the detail.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class ReproLogFragment extends BaseFragment {

    /** ListView. */
    private ListView lvReproLog_ = null;
    /** Reproログデータ.  */
    private List<String> arrayListReproLogList_ = null;
    /** ListAdapter. */
    private ListAdapter listAdapter_ = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repro_log, container, false);
        initControls(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initLists();
    }

    /**
     * コントロール設定.<br>
     * 各コントロールにイベント設定する.
     */
    private void initControls(View view) {
        lvReproLog_ = (ListView) view.findViewById(R.id.fragment_repro_log_lv);
    }

    /**
     * リストを初期化する.<br>
     */
    private void initLists() {
        // The field is replaced on every resume; the adapter reads this field directly, so
        // notifying the adapter is enough to show the new list.
        arrayListReproLogList_ = ReproUtils.getRecordReprolog(HpmContext.getInstance());
        LogUtils.e("----", String.valueOf(arrayListReproLogList_));
        // The adapter is created and attached only once, after the list field is set, because
        // getCount reads that field.
        if (listAdapter_ == null) {
            listAdapter_ = new ListAdapter();
            lvReproLog_.setAdapter(listAdapter_);
        }
        if (listAdapter_ != null) listAdapter_.notifyDataSetChanged();
    }

    /**
     * ReproログListAdapter.
     */
    private class ListAdapter extends BaseAdapter {
        /** 画面描画用インフレータ. */
        private LayoutInflater inflater_ = null;
        /** ビューホルダ. */
        private ViewHolderList holder_ = null;

        /**
         * コンストラクタ.
         */
        public ListAdapter() {
            this.inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The row count comes straight from the current field, so it follows whichever list
            // initLists loaded last.
            return arrayListReproLogList_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // View holder pattern: new rows cache their two TextViews in the tag, and recycled
                // rows reuse them instead of calling findViewById again.
                if (convertView == null) {
                    convertView = inflater_.inflate(R.layout.listrow_common_detailtext, parent, false);
                    holder_ = new ViewHolderList();
                    holder_.tvTitle_ = (TextView) convertView.findViewById(R.id.listrow_common_detailtext_tv_title);
                    holder_.tvDetail_ = (TextView) convertView.findViewById(R.id.listrow_common_detailtext_tv_detail);
                    convertView.setTag(holder_);
                }else{
                    holder_ = (ViewHolderList)convertView.getTag();
                }
                //データ取得
                String data = arrayListReproLogList_.get(position);
                //ビューにデータ設定
                String[] arr = data.split("&",-1);
                // Splitting with -1 keeps trailing empty parts, so "a&b" shows title "b" with
                // detail "a". An entry with no "&" fails at arr[1]; the catch below logs it and
                // the row keeps its previous text.
                holder_.tvTitle_.setText(arr[1]);
                holder_.tvDetail_.setText(arr[0]);

            } catch (Exception e) {
                // Any error in binding is only logged, and the possibly half-filled view is still
                // returned, so one bad entry does not break the list.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }
            return convertView;
        }

        /**
         * ListViewのviewholder.<br>
         *
         */
        private class ViewHolderList {
            /** タイトルテキスト. */
            private TextView tvTitle_;
            /** 説明テキスト. */
            private TextView tvDetail_;
        }
    }
}
