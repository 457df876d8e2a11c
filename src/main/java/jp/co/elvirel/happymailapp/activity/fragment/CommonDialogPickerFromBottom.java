/*
 * Shows a single-choice list at the bottom of the screen. The titles, header text and initially
 * checked row come from the arguments, and the first title can optionally be skipped. Shown rows
 * differ from menu_titles positions by offset_, and every index sent to the callback is converted
 * back, so callers always work in menu_titles positions. Button visibility and single-tap mode are
 * plain flags read in onCreateDialog, so their setters must run before the dialog is shown. Next
 * and Done report the checked row, or -1 when none is checked. Nothing in this class dismisses the
 * dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonPickerDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * 下から出る選択 (ピッカー) ダイアログ。
 * 引数: "menu_titles" (String[]), "title_string", "selected_row" (初期選択、menu_titles の位置), "is_hide_first_row" (先頭行を出さない)。
 * 返す位置は menu_titles での位置。完了は (位置, true, false)、次へは (位置, false, true)、戻るは (-1, false, false)。
 * 1 タップ選択モードでは行を押すと完了と同じに返す。閉じるのは呼び出し側
 */
public class CommonDialogPickerFromBottom extends DialogFragment {

    /**
     * Null until setSelectCallBacks is called. While it is null, every result is dropped.
     */
    private CommonPickerDialogCallBack selectCallback_ = null;

    /**
     * By default, Back and Next are shown, Done is hidden, and tapping a row only checks it.
     */
    private boolean isBackBtnVisible_ = true;
    private boolean isNextBtnVisible_ = true;
    private boolean isDoneBtnVisible_ = false;
    private boolean isSingleTapSelectMode_ = false;

    // 先頭行を隠した時の、表示位置から menu_titles の位置へのずれ
    private int offset_ = 0;
    /**
     * Kept so getCheckedIndex can read the checked row after the dialog is built. It is null
     * before onCreateDialog runs.
     */
    private ListView lvItems_;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogFromBottom);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_picker_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;

        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String[] titles = args.getStringArray("menu_titles") == null ? new String[0] : args.getStringArray("menu_titles");
        // The offset is 1 only when hiding is requested and there is a row to hide, so subList
        // never starts past the end. For example, {A, B, C} with hiding shows {B, C}.
        offset_ = args.getBoolean("is_hide_first_row", false) && titles.length > 0 ? 1 : 0;
        // The titles are copied into a new ArrayList, so the adapter holds its own list rather
        // than a view over the array.
        List<String> shown = new ArrayList<>(Arrays.asList(titles).subList(offset_, titles.length));

        ((TextView) dialog.findViewById(R.id.common_picker_dialog_tv_title)).setText(args.getString("title_string", ""));

        lvItems_ = dialog.findViewById(R.id.common_picker_dialog_lv_items);
        lvItems_.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvItems_.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, shown));
        // selected_row is a menu_titles position, and subtracting offset_ turns it into a shown
        // row. With the first row hidden, selected_row 2 becomes row 1. selected_row 0 becomes -1,
        // and nothing is checked.
        int selectedRow = args.getInt("selected_row", -1) - offset_;
        if (selectedRow >= 0 && selectedRow < shown.size()) {
            lvItems_.setItemChecked(selectedRow, true);
            lvItems_.setSelection(selectedRow);
        }
        // Outside single-tap mode, a tap only checks the row through the choice mode, and one of
        // the buttons sends the result.
        lvItems_.setOnItemClickListener((parent, view, position, id) -> {
            if (isSingleTapSelectMode_) {
                selectDialogMenu(position + offset_, true, false);
            }
        });

        View btnBack = dialog.findViewById(R.id.common_picker_dialog_btn_back);
        View btnNext = dialog.findViewById(R.id.common_picker_dialog_btn_next);
        View btnDone = dialog.findViewById(R.id.common_picker_dialog_btn_done);
        // Back uses INVISIBLE so it keeps its space in the layout, while Next and Done use GONE
        // and collapse.
        btnBack.setVisibility(isBackBtnVisible_ ? View.VISIBLE : View.INVISIBLE);
        btnNext.setVisibility(isNextBtnVisible_ ? View.VISIBLE : View.GONE);
        btnDone.setVisibility(isDoneBtnVisible_ ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(v -> selectDialogMenu(-1, false, false));
        // The checked row is read at tap time, so it reflects the user's latest choice.
        btnNext.setOnClickListener(v -> selectDialogMenu(getCheckedIndex(), false, true));
        btnDone.setOnClickListener(v -> selectDialogMenu(getCheckedIndex(), true, false));
        return dialog;
    }

    private int getCheckedIndex() {
        int pos = lvItems_.getCheckedItemPosition();
        // For example, with offset 1, a checked shown row 0 returns 1. With nothing checked, the
        // result is -1 whatever the offset.
        return pos == ListView.INVALID_POSITION ? -1 : pos + offset_;
    }

    public void selectDialogMenu(int index, boolean isDone, boolean isNext) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(index, isDone, isNext);
        }
    }

    public void setSelectCallBacks(CommonPickerDialogCallBack callBack) {
        selectCallback_ = callBack;
    }

    public void setBackBtnVisible(boolean visible) {
        isBackBtnVisible_ = visible;
    }

    public void setNextBtnVisible(boolean visible) {
        isNextBtnVisible_ = visible;
    }

    /**
     * Sets whether Done is shown. The flag is read only when the dialog is created.
     */
    public void seDoneBtnVisible(boolean visible) {
        isDoneBtnVisible_ = visible;
    }

    public void setSingleTapSelectMode(boolean singleTap) {
        isSingleTapSelectMode_ = singleTap;
    }
}
