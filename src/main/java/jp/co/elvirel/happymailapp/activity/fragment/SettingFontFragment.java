/*
 * Lists the font size choices from a string array resource, with one row checked, and tracks the
 * chosen index. The starting index is parsed from the self profile's font size and defaults to 0
 * when the profile or the value is missing or empty. onActivityCreated builds the row models and
 * the adapter. Tapping an unchecked row moves the selection and rebuilds the whole list.
 * getDataCode and getFontSize expose the index.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.adapter.SettingListAdapter;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.ListSettingSelectorModel;

public class SettingFontFragment extends BaseFragment {
    private TextView tvNotice_;
    private ListView lvFontSizeEdit_;
    private String[] dataStrings_;
    private List<ListSettingSelectorModel> arrayDataList_ = null;
    private SettingListAdapter adapter_;
    /**
     * Index into dataStrings_, not a list position, once the first row is hidden.
     */
    private int selectedRow_ = -1;
    private String[] selectedRows_ = null;
    /**
     * False and never changed in this class, so list positions here equal array indices.
     */
    private boolean hideFirstRow_ = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_font, container, false);
        initControls(view);

        return view;
    }

    private void initControls(View view) {
        lvFontSizeEdit_ = (ListView) view.findViewById(R.id.fragment_setting_font_lv);

        tvNotice_ = (TextView) view.findViewById(R.id.fragment_setting_font_tv_notice);
        tvNotice_.setText(HpmContext.getInstance().getResources().getString(R.string.string_font_notice_message));
        dataStrings_ = HpmContext.getInstance().getResources().getStringArray(R.array.setting_font_order_string);

        // --------------------
        // フォントサイズ
        // --------------------
        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        if (profileEntity != null) {
            if (profileEntity.getFont_size() != null && !profileEntity.getFont_size().equals("")) {
                // The stored value must be a decimal integer, or parseInt throws
                // NumberFormatException. An out-of-range number such as 7 with three options
                // leaves no row checked, yet getDataCode still returns "7".
                selectedRow_ = Integer.parseInt(profileEntity.getFont_size());

            } else {
                selectedRow_ = 0;
            }
        } else {
            selectedRow_ = 0;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onCreateView having already filled dataStrings_ and selectedRow_.
        updateDatas(selectedRow_);
        adapter_ = new SettingListAdapter(HpmContext.getInstance(), arrayDataList_, true);
        lvFontSizeEdit_.setAdapter(adapter_);
        lvFontSizeEdit_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkIcon = ((CheckBox) view.findViewById(R.id.listrow_setting_check));
                // Tapping the row that is already checked does nothing, so a selection cannot be
                // cleared, only moved.
                if (!checkIcon.isChecked()) {
                    changeEnableCheck(position);
                }
            }
        });
    }

    @Override
    public String getDataCode() {
        // Example: with the third option selected this returns "2".
        return String.valueOf(selectedRow_);
    }

    private boolean checkSelected(int position) {
        for (int i = 0, size = selectedRows_.length; i < size; i++) {
            if (selectedRows_[i].equals(String.valueOf(position))) return true;
        }

        return false;
    }

    /**
     * Builds a fresh list each call and skips index 0 when hideFirstRow_ is true. List position p
     * then shows array entry p+1.
     */
    private void updateDatas(int selectedRow) {
        ListSettingSelectorModel data = null;
        arrayDataList_ = new ArrayList<ListSettingSelectorModel>();
        int length = dataStrings_.length;
        int initialIndex = 0;
        if (hideFirstRow_) {
            initialIndex = 1;
        }
        for (int i = initialIndex; i < length; i++) {
            String headerString = dataStrings_[i];
            if (selectedRow == i) {
                data = new ListSettingSelectorModel(headerString, true);
            } else {
                data = new ListSettingSelectorModel(headerString, false);
            }
            arrayDataList_.add(data);
        }
    }

    public void changeEnableCheck(int position) {
        // 一番上をスキップする場合は取得する値を+1する
        if (hideFirstRow_) {
            // Example: with the first row hidden, tapping position 0 selects array index 1,
            // matching the offset in updateDatas.
            selectedRow_ = position + 1;
        } else {
            selectedRow_ = position;
        }
        updateDatas(selectedRow_);
        // The adapter receives the new list, then redraws every row so only the new selection
        // appears checked.
        adapter_.setNormalDatas(arrayDataList_);
        adapter_.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public int getFontSize() {
        return selectedRow_;
    }
}
