/*
 * Shows a single-choice list of domains taken from HpmContext and hands the chosen one back
 * through getDataCode. onCreateView reads the starting domain from the "domain" argument. It
 * builds a boolean check array that runs parallel to the domain list, marks the first row that
 * matches, and only then inflates the layout and finds the ListView. The adapter and tap listener
 * are attached on the first onResume. Each tap moves the single check and redraws the affected
 * rows in place, while the adapter reads the same list and check array to draw every row.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class DomainSelectFragment extends BaseFragment{

    /**
     * Shared domain list from HpmContext; its indexes are the row positions and match checkList_
     * one to one.
     */
    private List<String> arrayDomainList_ = null;
    private ListAdapter listAdapter_ = null;
    private ListView listView_ = null;
    /**
     * Index of the checked row, or -1 when no row is checked.
     */
    private int selectedRow_ = -1;
    /**
     * Starts as the "domain" argument and is replaced by the tapped row's domain; getDataCode
     * returns whatever it holds last.
     */
    private String selectedDomain_;
    /**
     * One flag per domain row; at most one is true, the entry at selectedRow_.
     */
    private boolean[] checkList_ = null;


    // Fragmentを生成するときに呼ばれるメソッド
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments must hold a "domain" string, because searchSelectedData calls equals on
        // it; an empty string means no row starts checked.
        selectedDomain_ = args.getString("domain");
        // The lists are set up before the view is inflated, so that the adapter created later in
        // onResume can read them directly.
        initLists();
        View view = inflater.inflate(R.layout.fragment_domain_select, container, false);
        initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter and click listener are attached only on the first resume; later resumes keep
        // the ones already set.
        if (listAdapter_ == null) {
            listAdapter_ = new ListAdapter(HpmContext.getInstance());
            listView_.setAdapter(listAdapter_);
            listView_.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every row tap goes through changeEnableCheck, which enforces the single
                    // selection.
                    changeEnableCheck(position);
                }
            });
        }

    }

    // ドメインリストを取得し、選択状態を初期化する
    private void initLists() {
        selectedRow_ = -1;

        // The list must be fetched first: initCheckList sizes its array from it, and
        // searchSelectedData writes into that array.
        arrayDomainList_ = HpmContext.getInstance().getArrayDomainList();
        initCheckList();
        searchSelectedData();
    }

    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack callBacks = new CommonHeaderCallBack() {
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

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity bfaActivity = (BaseFragmentActivity) activity;
            bfaActivity.setHeaderCallBackFromFragment(callBacks);
        }
    }

    // コントロールを初期化する
    private void initControls(View view){
        listView_ = (ListView) view.findViewById(R.id.fragment_domainselect_lv_domain);
    }

    /**
     * Moves the single check to the tapped row. For example, with row 2 checked, a tap on row 5
     * clears flag 2 and redraws row 2, then sets flag 5, selectedRow_ = 5 and selectedDomain_ =
     * list[5], and redraws row 5. A tap on the row that is already checked returns at once, so a
     * selection can be moved but never cleared.
     */
    public void changeEnableCheck(int position) {
        if (position == selectedRow_) {
            return;
        } else {
            if(selectedRow_ >= 0) {
                checkList_[selectedRow_] = false;
                // getChildAt counts only the rows on screen, so the list position is shifted by
                // the first visible position; with row 3 at the top, row 5 is child 2. The result
                // is null for a row scrolled out of view, which is redrawn from checkList_ when it
                // scrolls back.
                View v = listView_.getChildAt(selectedRow_ - listView_.getFirstVisiblePosition());
                ListAdapter adapter =  (ListAdapter) listView_.getAdapter();

                if(v != null) {
                    // Passing the existing row view makes getView rebind it in place, so the
                    // returned view is not needed.
                    adapter.getView(selectedRow_, v, listView_);
                }
            }
            checkList_[position] = true;
            selectedRow_ = position;

            selectedDomain_ = arrayDomainList_.get(position);

            View v = listView_.getChildAt(position - listView_.getFirstVisiblePosition());
            ListAdapter adapter =  (ListAdapter) listView_.getAdapter();

            if(v != null) {
                adapter.getView(position, v, listView_);
            }
        }
    }

    @Override
    public String getDataCode() {
        return this.selectedDomain_;
    }

    // チェックリストの初期化
    private void initCheckList() {
        // The array is rebuilt at the current list size, so a change in the list between calls
        // cannot leave a stale length behind.
        selectedRow_ = -1;
        int targetCount = arrayDomainList_.size();
        checkList_ = new boolean[targetCount];
        for (int iCount = 0; iCount < targetCount; iCount++) {
            checkList_[iCount] = false;
        }
    }

    /**
     * Checks the first row whose text exactly equals selectedDomain_ and stops there, so with
     * duplicates only the first is checked. If nothing matches, selectedRow_ stays -1 and every
     * flag stays false.
     */
    private void searchSelectedData() {
        if (!selectedDomain_.equals("")) {
            int targetCount = arrayDomainList_.size();
            for (int iC = 0; iC < targetCount; iC ++) {
                if (arrayDomainList_.get(iC).equals(selectedDomain_)) {
                    selectedRow_ = iC;
                    checkList_[iC] = true;
                    return;
                }
            }
        } else {
            selectedRow_ = -1;
        }
    }

    /**
     * Inner adapter that reads the fragment's domain list and check flags directly, so changes
     * made by changeEnableCheck appear on the next bind.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater_;
        private boolean isInitSize_ = false;
        private ViewHolderList holder_;


        // ViewHolder用の定義
        private class ViewHolderList  {
            private TextView tvDoaminName_;
            private CheckBox checkBox_;
            private LinearLayout llRowFrame_;
        }

        private int checkBoxSize_;
        private int frameHeight_;
        private float tvDoaminNameSize_;

        public ListAdapter(Context context) {
            // The checkbox size, row height and text size are worked out once per adapter and then
            // applied on every bind.
            this.inflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(isInitSize_ == false) {

                checkBoxSize_ = ViewUtils.getPxFrom320dpiRatio(23);
                frameHeight_ = ViewUtils.getPxFrom320dpiRatio(40);
                tvDoaminNameSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);
                isInitSize_ = true;
            }
        }

        @Override
        public int getCount() {
            // The row count follows the domain list's size at each call.
            return arrayDomainList_.size();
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
                // A new row is inflated and its looked-up views are kept in a holder set as the
                // view's tag. A recycled row takes its holder back from the tag and skips the
                // lookups.
                if (convertView == null) {
                    convertView = inflater_.inflate(R.layout.listrow_profileedit_normal, parent, false);
                    holder_ = new ViewHolderList();
                    holder_.tvDoaminName_ = (TextView) convertView.findViewById(R.id.listrow_profileedit_normal_tv_title);
                    holder_.checkBox_ = (CheckBox) convertView.findViewById(R.id.listrow_profileedit_normal_check);
                    holder_.llRowFrame_ = (LinearLayout) convertView.findViewById(R.id.listrow_profileedit_normal_row);
                    convertView.setTag(holder_);
                } else {
                    holder_ = (ViewHolderList) convertView.getTag();
                }

                holder_.tvDoaminName_.setText(arrayDomainList_.get(position));
                // The checkbox is set from checkList_ on every bind, so a recycled row never keeps
                // another row's check.
                holder_.checkBox_.setChecked(checkList_[position]);

                // The sizes are applied on every bind, to new and recycled rows alike.
                if(isInitSize_ == true) {
                    holder_.checkBox_.getLayoutParams().width = checkBoxSize_;
                    holder_.checkBox_.getLayoutParams().height = checkBoxSize_;
                    holder_.llRowFrame_.getLayoutParams().height = frameHeight_;
                    holder_.tvDoaminName_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDoaminNameSize_);
                }
            } catch (Exception e) {
                // Any exception while binding is logged with its stack trace, and the view is
                // returned as it stands.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }
            return convertView;
        }
    }
}
