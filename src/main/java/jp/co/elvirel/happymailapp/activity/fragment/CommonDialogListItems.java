/*
 * Builds a plain list AlertDialog from the items and title that create stores in the arguments. A
 * tapped index is reported to the target fragment if that fragment implements OnItemClickListener.
 * The dialog passes itself along with the index, so the receiver can tell which dialog answered,
 * for example via getTargetRequestCode. AlertDialog dismisses itself after an item is tapped.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * 項目を一つ選ぶリストダイアログ。選ばれた位置は target fragment (OnItemClickListener) に
 * onDialogItemClick で渡す。要求コードは setTargetFragment のものを getTargetRequestCode で読む。
 */
public class CommonDialogListItems extends DialogFragment {

    public interface OnItemClickListener {
        void onDialogItemClick(CommonDialogListItems whichFrg, int which);
    }

    /**
     * Use this factory rather than the bare constructor. requireArguments in onCreateDialog throws
     * if arguments were never set.
     */
    public static CommonDialogListItems create(String[] items, String title) {
        CommonDialogListItems fragment = new CommonDialogListItems();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("title"))
                .setItems(requireArguments().getStringArray("items"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment target = getTargetFragment();
                        // The instanceof check also rejects a null target. With no target, or a
                        // target that does not implement the interface, the tap is dropped.
                        if (target instanceof OnItemClickListener) {
                            ((OnItemClickListener) target).onDialogItemClick(CommonDialogListItems.this, which);
                        }
                    }
                })
                .create();
    }
}
