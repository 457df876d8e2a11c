/*
 * Shows a full-screen dialog that explains the icons on board posts, with one row per icon.
 * onCreate fills two maps from layout slot ids to icon and text resource pairs: the male map has
 * six entries that start with the star icon, and the female map has five entries without it. The
 * fragment calls onCreate before onCreateDialog, so both maps are full by the time initView reads
 * them. initView picks a map by the user's sex, fills each matching slot and shows it. onStart
 * then stretches the window to full screen with a transparent background.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class BoardIconDescPopup extends DialogFragment {

    /**
     * Keys are ids of the row view groups in the popup layout, and values say what each row shows;
     * the two maps differ only in which rows they fill.
     */
    private final Map<Integer, IconEntity> mIconEntityMapMale = new HashMap<>();
    private final Map<Integer, IconEntity> mIconEntityMapFemale = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The male list puts the star icon in the first slot, so every later icon sits one slot
        // lower than in the female map, which never touches icon_6.
        mIconEntityMapMale.put(R.id.icon_1, new IconEntity(R.drawable.icon_star, R.string.string_posts_no_replies));
        mIconEntityMapMale.put(R.id.icon_2, new IconEntity(R.drawable.icon_read, R.string.string_number_of_times_read));
        mIconEntityMapMale.put(R.id.icon_3, new IconEntity(R.drawable.icon_photo_up, R.string.string_posted_with_picture));
        mIconEntityMapMale.put(R.id.icon_4, new IconEntity(R.drawable.icon_voice_up, R.string.string_posted_with_voice_message));
        mIconEntityMapMale.put(R.id.icon_5, new IconEntity(R.drawable.icon_transfer_voice, R.string.string_accepted_voice_call));
        mIconEntityMapMale.put(R.id.icon_6, new IconEntity(R.drawable.icon_transfer_video, R.string.string_accepted_video_call));

        mIconEntityMapFemale.put(R.id.icon_1, new IconEntity(R.drawable.icon_read, R.string.string_number_of_times_read));
        mIconEntityMapFemale.put(R.id.icon_2, new IconEntity(R.drawable.icon_photo_up, R.string.string_posted_with_picture));
        mIconEntityMapFemale.put(R.id.icon_3, new IconEntity(R.drawable.icon_voice_up, R.string.string_posted_with_voice_message));
        mIconEntityMapFemale.put(R.id.icon_4, new IconEntity(R.drawable.icon_transfer_voice, R.string.string_accepted_voice_call));
        mIconEntityMapFemale.put(R.id.icon_5, new IconEntity(R.drawable.icon_transfer_video, R.string.string_accepted_video_call));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog is built here, so the views exist as soon as setContentView returns and
        // initView can look them up by id.
        Dialog dialog = new Dialog(requireActivity());
        // Android requires the title feature to be requested before setContentView, so these two
        // calls must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_desc_board_icon);
        initView(dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // If either the dialog or its window is missing, the window keeps its default size and
        // decoration.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With a transparent window background and MATCH_PARENT size, the layout's own background
        // view covers the whole screen and receives taps outside the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView(@NonNull Dialog dialog) {
        ViewGroup background = dialog.findViewById(R.id.background);
        // Tapping the background or the cancel button dismisses the popup.
        background.setOnClickListener(view -> dismiss());

        ImageButton btn = dialog.findViewById(R.id.btn_cancel);
        btn.setOnClickListener(view -> dismiss());

        // The sex is read again each time the dialog is built, so a male user gets six rows and a
        // female user gets five.
        Map<Integer, IconEntity> map = HpmContext.getInstance().isSelfSexMale() ? mIconEntityMapMale : mIconEntityMapFemale;
        // Every slot is filled on its own, so the unspecified HashMap iteration order does not
        // change the result.
        for (int id : map.keySet()) {
            IconEntity entity = map.get(id);
            if (entity == null) {
                continue;
            }
            // A slot id that is missing from the layout is skipped rather than failing.
            ViewGroup vg = dialog.findViewById(id);
            if (vg == null) {
                continue;
            }
            ImageView icon = vg.findViewById(R.id.icon);
            if (icon != null) {
                icon.setImageResource(entity.icon);
            }
            TextView txt = vg.findViewById(R.id.txt);
            if (txt != null) {
                txt.setText(entity.txt);
            }
            // A row is made visible only after its icon and text are set. Slots that are not in
            // the chosen map keep whatever visibility the layout gives them.
            vg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs a drawable resource id with a string resource id for one row of the popup.
     */
    private static class IconEntity {
        @DrawableRes
        final int icon;

        @StringRes
        final int txt;

        IconEntity(@DrawableRes int icon, @StringRes int txt) {
            this.icon = icon;
            this.txt = txt;
        }
    }
}
