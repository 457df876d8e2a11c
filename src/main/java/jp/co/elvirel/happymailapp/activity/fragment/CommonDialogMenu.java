/*
 * Base class for the menu dialogs. Subclasses supply only the window style and gravity. This class
 * builds a full-width list of titles from the arguments, with optional per-row colours, icons and
 * single-line ellipsis. Rows whose title appears in the disabled list are drawn grey and cannot be
 * tapped. A row tap passes the row position, and the cancel button passes -1, to the callback
 * through selectDialogMenu, which leaves the dialog open. The colour and icon arrays may be
 * missing or shorter than the titles, and rows beyond them get black text and no icon.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * メニュー選択ダイアログの共通部分 (上・中央・下から出るダイアログ)。
 * 引数: "menu_titles" (String[]), "menu_colors" (文字色の color リソース int[]), "menu_icons" (drawable int[]),
 * "menu_notice" (注意書き), "need_ellipsis" (1 行で省略), "menu_menu_disable_item_titles" (押せない項目の表記 String[])。
 * 項目を押すとその位置、キャンセルで -1 を返す。閉じるのは呼び出し側
 */
public abstract class CommonDialogMenu extends DialogFragment {

    /**
     * Null until one of the two setters is called. While it is null, taps are ignored.
     */
    private CommonDialogCallBack selectCallback_ = null;

    /** ダイアログのスタイル */
    protected abstract int getDialogStyle();

    /** 画面上の位置 (Gravity) */
    protected abstract int getDialogGravity();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style comes from the subclass and must be known before the dialog is constructed.
        Dialog dialog = new Dialog(getActivity(), getDialogStyle());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.common_menu_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = getDialogGravity();
        // The width is the full screen width in pixels, with no margin. Placement comes from the
        // subclass gravity.
        lp.width = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;

        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Missing titles give an empty array, so the adapter never receives null and the list is
        // simply empty.
        final String[] titles = args.getStringArray("menu_titles") == null ? new String[0] : args.getStringArray("menu_titles");
        final int[] colors = args.getIntArray("menu_colors");
        final int[] icons = args.getIntArray("menu_icons");
        final boolean needEllipsis = args.getBoolean("need_ellipsis", false);
        String[] disabled = args.getStringArray("menu_menu_disable_item_titles");
        // Rows are matched by title text, so every row whose title equals a disabled entry is
        // disabled, including duplicate titles.
        final List<String> disabledTitles = disabled == null ? java.util.Collections.emptyList() : Arrays.asList(disabled);

        TextView tvNotice = dialog.findViewById(R.id.common_menu_dialog_tv_notice);
        String notice = args.getString("menu_notice");
        // TextUtils.isEmpty covers both a missing key (null) and "", and both hide the notice.
        if (!TextUtils.isEmpty(notice)) {
            tvNotice.setText(notice);
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvNotice.setVisibility(View.GONE);
        }

        // Colours are resolved against the dialog's context, the same context the rows are
        // inflated with.
        final Context context = dialog.getContext();
        ListView lvMenu = dialog.findViewById(R.id.common_menu_dialog_lv_menu);
        lvMenu.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public boolean isEnabled(int position) {
                // A false result makes ListView skip the click, so a disabled row never reaches
                // selectDialogMenu.
                return !disabledTitles.contains(titles[position]);
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, so the cast holds. Views can be
                // recycled between rows, so every property below is set on each call.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(android.view.Gravity.CENTER);
                tv.setSingleLine(needEllipsis);
                tv.setEllipsize(needEllipsis ? TextUtils.TruncateAt.END : null);
                // Colour precedence is disabled grey first, then a non-zero colour resource for
                // this row, else black. For example, with colors {0, c} and no disabled titles,
                // row 0 is black, row 1 uses c, and row 2 is black because it is past the array.
                int color = Color.BLACK;
                if (!isEnabled(position)) {
                    color = Color.LTGRAY;
                } else if (colors != null && position < colors.length && colors[position] != 0) {
                    color = ContextCompat.getColor(context, colors[position]);
                }
                tv.setTextColor(color);
                // An icon of 0 clears any drawable left on a recycled view.
                int icon = icons != null && position < icons.length ? icons[position] : 0;
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
                return tv;
            }
        });
        // The position is passed unchanged, so it is an index into menu_titles.
        lvMenu.setOnItemClickListener((parent, view, position, id) -> selectDialogMenu(position));

        dialog.findViewById(R.id.common_menu_dialog_btn_cancel).setOnClickListener(v -> selectDialogMenu(-1));
        return dialog;
    }

    /**
     * Public, so code outside the list can report a result through the same callback. Does nothing
     * while no callback is set.
     */
    public void selectDialogMenu(int position) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(position);
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack callBack) {
        selectCallback_ = callBack;
    }

    /**
     * Does the same as setSelectCallBacks. Both setters write the one field, so the later call
     * wins.
     */
    public void setSelectCallback(CommonDialogCallBack callBack) {
        selectCallback_ = callBack;
    }
}
