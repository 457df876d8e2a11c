/*
 * Shows a non-cancellable bottom sheet of action buttons laid out from a two-dimensional array of
 * UserListAction, with one table row per inner array. Each cell is tagged with its action, and the
 * lookups in setEnabled, setEnabledAll, setVisibility and replace find cells by comparing that tag
 * by reference. Cells start disabled, so callers enable them once the dialog exists. Calls made
 * before onCreateDialog find no dialog and change nothing on screen, though replaceAll still
 * stores its array. A tap asks for yes/no confirmation through the host activity and passes the
 * action to the delegate only on yes.
 */
package jp.co.elvirel.happymailapp.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.constants.UserListAction;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.DisplayUtil;

public class UserListActionDialog extends DialogFragment {
    @IntDef({ View.VISIBLE, View.INVISIBLE, View.GONE })
    public @interface ItemVisibility {}

    public interface ItemDelegate {
        void handleSelected(UserListAction item);
    }

    /**
     * Base gap in pixels for 10 dp, worked out when the dialog object is built. Row and cell
     * padding are this value or fractions of it.
     */
    private final int ITEM_DISTANCE = (int)DisplayUtil.dpToPx(HpmContext.getContext(),10.0f);

    private UserListAction[][] mItemTable;
    @NonNull
    private final ItemDelegate mItemDelegate;

    public UserListActionDialog(@NonNull UserListAction[][] itemTable, @NonNull ItemDelegate delegate) {
        mItemTable = itemTable;
        mItemDelegate = delegate;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps do not dismiss it, so it stays until it is dismissed from
        // code.
        setCancelable(false);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_action_item);

        createTable(dialog);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if(dialog  == null) {
            return;
        }

        Window window = dialog.getWindow();
        if(window  == null) {
            return;
        }

        // layout and bounds
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // appearance
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog window pass through to the screen behind, and with dimming
        // cleared that screen stays fully visible and usable.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // animation
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_MenuDialogFromBottom);
    }

    private void createTable(@NonNull Dialog dialog) {
        TableLayout table = dialog.findViewById(R.id.table_action_items);
        // Cleared first so that replaceAll can rebuild into the same table without keeping the old
        // rows.
        table.removeAllViews();

        Context ctx = HpmContext.getContext();
        for(int ii = 0; ii < mItemTable.length; ii++) {
            TableRow row = createTableRow(ctx, mItemTable[ii]);
            // Every row gets a top gap but only the last also gets a bottom gap, so the gaps
            // between rows are not doubled.
            row.setPadding(0,ITEM_DISTANCE,0,((ii == (mItemTable.length - 1))? ITEM_DISTANCE : 0));
            table.addView(row);
        }
    }

    @NonNull
    private TableRow createTableRow(@NonNull Context ctx, @Nullable UserListAction[] items) {
        if(items == null) {
            // 空の行を作る
            return new TableRow(ctx);
        }

        TableRow row = new TableRow(ctx);
        for(int ii = 0; ii < items.length; ii++) {
            ViewGroup elem = createTableElement(ctx, items[ii]);
            // Cells are built disabled and become tappable only after setEnabled or setEnabledAll.
            setEnabledToAllChild(elem, false);

            // The first cell gets the full outer gap on the left and 0.3 of it inside, the last
            // cell is the mirror of that, and middle cells get 0.65 on both sides. With a 30 px
            // gap that is 30/9, 19/19 and 9/30. A row of one cell takes the first-cell padding.
            if (ii == 0) {
                elem.setPadding(ITEM_DISTANCE, 0, (int)(ITEM_DISTANCE * 0.3), 0);
            } else if (ii == items.length - 1) {
                elem.setPadding((int)(ITEM_DISTANCE * 0.3), 0, ITEM_DISTANCE, 0);
            } else {
                elem.setPadding((int)(ITEM_DISTANCE * 0.65), 0, (int)(ITEM_DISTANCE * 0.65), 0);
            }
            row.addView(elem);
        }
        return row;
    }

    @NonNull
    private ViewGroup createTableElement(@NonNull Context ctx, @Nullable UserListAction item) {
        if(item == null) {
            // 空のセルを作る
            ViewGroup frame = new FrameLayout(ctx);
            // Zero size with weight 1 keeps an empty cell's share of the row width, so the other
            // cells stay in their columns.
            frame.setLayoutParams(new TableRow.LayoutParams(0,0,1.0f));
            return frame;
        }

        // Inflated with no parent, so its layout params are set here. Width 0 with weight 1 splits
        // the row evenly among the cells.
        ViewGroup frame = (ViewGroup)requireActivity().getLayoutInflater().inflate(R.layout.selectable_btn_user_action_item, null);
        frame.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f));

        frame.setTag(item);
        // The tag is read at tap time, and getTableElement and replace match on the same tag.
        frame.setOnClickListener(v -> onItemClick((UserListAction)frame.getTag()));

        //fill text
        TextView txt = frame.findViewById(R.id.txt_item);
        txt.setText(item.getText());

        // set icon
        ImageView icon = frame.findViewById(R.id.icon_item);
        icon.setImageResource(item.getIcon());

        return frame;
    }

    private void onItemClick(@Nullable UserListAction item) {
        if(item == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // Confirmation needs BaseFragmentActivity's dialog, so under any other host a tap does
        // nothing.
        if(!(activity instanceof BaseFragmentActivity)) {
            //TODO 機能追加時に子クラスからでも表示できるようにした方がいいかも
            return;
        }
        ((BaseFragmentActivity)activity).showYesNoConfirmDialog(result -> {
            // 1 means the user chose "yes"
            if (result == 1){
                mItemDelegate.handleSelected(item);
            }
        }, "", item.getConfirmMsg(), "", "");
    }

    @Nullable
    private View getTableElement(@NonNull UserListAction item) {
        Dialog dialog = getDialog();
        if(dialog == null) {
            return null;
        }
        TableLayout table = dialog.findViewById(R.id.table_action_items);
        if(table == null) {
            return null;
        }
        // Returns the first cell whose tag is this exact object; an action that is equal but a
        // distinct object does not match.
        for(int ii = 0; ii < table.getChildCount(); ii++) {
            View v = table.getChildAt(ii);
            if(v instanceof TableRow) {
                for(int jj = 0; jj < ((TableRow) v).getChildCount(); jj++) {
                    View elem = ((TableRow) v).getChildAt(jj);
                    if(elem != null) {
                        if(elem.getTag() == item) {
                            return elem;
                        }
                    }
                }
            }
        }// end for

        return null;
    }

    //elemと，その子要素のViewに対して有効・無効を設定する。
    private void setEnabledToAllChild(@NonNull View elem, boolean isEnabled) {
        elem.setEnabled(isEnabled);
        if(elem instanceof ViewGroup) {
            int cnt = ((ViewGroup) elem).getChildCount();
            for(int ii = 0; ii < cnt; ii++) {
                View child = ((ViewGroup) elem).getChildAt(ii);
                if(child != null) {
                    setEnabledToAllChild(child, isEnabled);
                }
            }
        }
    }

    public void replace(@NonNull UserListAction prev, @NonNull UserListAction item) {
        Dialog dialog = getDialog();
        if(dialog == null) {
            return;
        }
        TableLayout table = dialog.findViewById(R.id.table_action_items);
        if (table == null) {
            return;
        }
        // Row index ii and cell index jj line up with mItemTable because createTable adds one row
        // per array entry in order, which is why mItemTable[ii][jj] can be set directly.
        for(int ii = 0; ii < table.getChildCount(); ii++) {
            View v = table.getChildAt(ii);
            if(v instanceof TableRow) {
                TableRow row = (TableRow)v;
                int childCount = row.getChildCount();
                for(int jj = 0; jj < childCount; jj++) {
                    View elem = row.getChildAt(jj);
                    if(elem != null) {
                        if(elem.getTag() == prev) {
                            // The new element starts disabled as `createTableRow` disables
                            // cells, and `mItemTable` is updated so `setEnabledAll` walks it.
                            row.removeViewAt(jj);
                            View itemView = createTableElement(HpmContext.getContext(), item);
                            setEnabledToAllChild(itemView, false);
                            mItemTable[ii][jj] = item;
                            // Uses the same padding rule as createTableRow. childCount was read
                            // before the removal, so the last-cell test still uses the full row
                            // length.
                            if (jj == 0) {
                                itemView.setPadding(ITEM_DISTANCE, 0, (int)(ITEM_DISTANCE * 0.3), 0);
                            } else if (jj == childCount - 1) {
                                itemView.setPadding((int)(ITEM_DISTANCE * 0.3), 0, ITEM_DISTANCE, 0);
                            } else {
                                itemView.setPadding((int)(ITEM_DISTANCE * 0.65), 0, (int)(ITEM_DISTANCE * 0.65), 0);
                            }
                            // Only the first matching cell is replaced, and if prev is not shown
                            // nothing changes.
                            row.addView(itemView,jj);
                            return;
                        }
                    }
                }// end for
            }
        }// end for
        return;
    }

    public void replaceAll(@NonNull UserListAction[][] itemTable) {
        mItemTable = itemTable;

        Dialog dialog = getDialog();
        // Without a dialog yet, only the array is stored, and onCreateDialog builds from it later.
        if(dialog != null) {
            createTable(dialog);
        }
    }

    public void setEnabled(@NonNull UserListAction item, boolean isEnabled) {
        View tableElem = getTableElement(item);
        if(tableElem != null) {
            setEnabledToAllChild(tableElem,isEnabled);
        }
    }

    public void setEnabledAll(boolean isEnabled) {
        // Walks the stored array rather than the views, so it covers the actions last passed in or
        // swapped in by replace. Null rows are skipped.
        for(UserListAction[] row : mItemTable) {
            if(row == null) {
                continue;
            }
            for(UserListAction elem : row) {
                View tableElem = getTableElement(elem);
                if(tableElem != null) {
                    setEnabledToAllChild(tableElem,isEnabled);
                }
            }
        }
    }

    public void setVisibility(@NonNull UserListAction item, @ItemVisibility int visibility) {
        View tableElem = getTableElement(item);
        if(tableElem != null) {
            tableElem.setVisibility(visibility);
            // Hiding a cell also disables it so it cannot be tapped. Making it visible again does
            // not re-enable it, and GONE leaves its enabled state unchanged.
            if(visibility == View.INVISIBLE) {
                setEnabledToAllChild(tableElem, false);
            }
        }
    }
}
