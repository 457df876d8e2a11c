/*
 * A wrapping FlexboxLayout that inflates one row per SceneTagEntity and shows the emoji-unescaped
 * scene name. Each row is styled either from a StyleSet (background drawable plus text color
 * resource) or, when no style is given, from the tag's own color code, which sets the text and
 * outline color. Each row stores its entity as the view tag. findTagView matches rows by scene
 * code so applyTagStyle and disableTagStyle can restyle a tag already added. Clickable rows pass
 * the stored entity to the registered listener.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;

/**
 * only text view
 */

public final class SceneTagsFlexBoxView extends FlexboxLayout {

    /**
     * Public names for the two private StyleSet presets; callers choose a style by constant and
     * never see resource ids.
     */
    public enum STYLE_ID {
        STYLE_DEFAULT(Style_Default),
        STYLE_SELECTED(Style_Selected);

        private final StyleSet mStyleSet;

        STYLE_ID(StyleSet styleSet) {
            mStyleSet = styleSet;
        }

        StyleSet getStyleSet() {
            return mStyleSet;
        }
    }

    public interface OnItemClickListener {
        void onClicked(SceneTagEntity entity);
    }

    /**
     * Holds a drawable resource id and a color resource id; the color is resolved to an actual
     * color only when it is applied.
     */
    private static class StyleSet {
        public final int backGround;
        public final int textColor;

        public StyleSet(int bg, int textColor) {
            this.backGround = bg;
            this.textColor = textColor;
        }
    }

    private static final int mItemResId = R.layout.item_scene_tag;
    private static final int mItemRowResId = R.id.view_tag_row;
    private static final int mItemTextResId = R.id.txt_tag_name;
    private static final int TEXT_FONT_SIZE = 12;
    /**
     * Sizes in sp are converted to pixels once, when the class loads, using the scaled density
     * from HpmContext, and truncated; at a density of 3, 12 sp becomes 36 px and 4 sp becomes 12
     * px.
     */
    private static final int TEXT_PADDING_HORIZONTAL = spToPx(12);
    private static final int TEXT_PADDING_VERTICAL = spToPx(4);
    private static final int TAG_MARGIN_TOP = spToPx(4);
    private static final int TAG_MARGIN_BOTTOM = spToPx(4);
    private static final int TAG_MARGIN_LEFT = spToPx(0);
    private static final int TAG_MARGIN_RIGHT = spToPx(4);
    /**
     * Stroke width in raw pixels, not converted by density.
     */
    private static final int TAG_STROKE_WIDTH = 2;
    private static final StyleSet Style_Default = new StyleSet(R.drawable.shape_radius_corner_gray_1, R.color.color_gray_1);
    private static final StyleSet Style_Selected = new StyleSet(R.drawable.shape_btn_blue_radius_30dp, R.color.color_white);
    private OnItemClickListener mItemClickListener;

    public SceneTagsFlexBoxView(final Context context) {
        this(context, null);
    }

    public SceneTagsFlexBoxView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneTagsFlexBoxView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void addTagView(SceneTagEntity tag) {
        addTagView(tag, false);
    }

    public void addTagView(SceneTagEntity tag, boolean isClickable) {
        // Stores a clone, so later changes the caller makes to its own entity do not affect the
        // row's stored tag.
        addTagView(tag.clone(), null, isClickable);
    }

    public void addTagView(SceneTagEntity tag, STYLE_ID id) {
        addTagView(tag, id, false);
    }

    /**
     * Unlike the other overloads, this one stores the entity it is given without cloning it. A
     * null style id selects the tag-color styling in setupText.
     */
    public void addTagView(SceneTagEntity tag, STYLE_ID id, boolean isClickable) {
        StyleSet style = (id == null) ? null : id.getStyleSet();
        View row = createTagView(tag, style, isClickable);
        row.setTag(tag); // store tag entity
        addView(row);
    }

    public void addTagView(List<SceneTagEntity> tags) {
        addTagView(tags, false);
    }

    public void addTagView(List<SceneTagEntity> tags, boolean isClickable) {
        addTagView(tags, null, isClickable);
    }

    public void addTagView(List<SceneTagEntity> tags, STYLE_ID styleId) {
        addTagView(tags, styleId, false);
    }

    public void addTagView(List<SceneTagEntity> tags, STYLE_ID styleId, boolean isClickable) {
        for (SceneTagEntity tag : tags) {
            // Each entity is cloned before it is stored.
            addTagView(tag.clone(), styleId, isClickable);
        }
    }

    public void clearTagView() {
        removeAllViews();
    }

    private View createTagView(SceneTagEntity tag, StyleSet style, boolean isClickable) {
        // Inflated with the app-wide context and no parent, so the row gets layout params only
        // when addView attaches it.
        LayoutInflater inflater = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(mItemResId, null, false);

        setupRowItem(row, tag, style, isClickable);
        setupText(row, tag, style);
        return row;
    }

    /**
     * row item settings
     *
     * @param row
     * @param tag
     * @param style
     * @param isClickable
     */
    private void setupRowItem(View row, SceneTagEntity tag, StyleSet style, boolean isClickable) {
        // common
        LinearLayout viewRow = row.findViewById(mItemRowResId);
        // The tag spacing is applied as padding on the row, so it falls inside the row's bounds.
        viewRow.setPadding(TAG_MARGIN_LEFT, TAG_MARGIN_TOP, TAG_MARGIN_RIGHT, TAG_MARGIN_BOTTOM);

        if (isClickable) {
            viewRow.setOnClickListener(v -> {
                onItemClicked((SceneTagEntity) viewRow.getTag());
            });
        }
    }

    /**
     * text settings
     *
     * @param row
     * @param tag
     * @param style
     */
    private void setupText(View row, SceneTagEntity tag, StyleSet style) {
        TextView text = row.findViewById(mItemTextResId);
        // common
        {
            int left = TEXT_PADDING_HORIZONTAL;
            int top = TEXT_PADDING_VERTICAL;
            int right = TEXT_PADDING_HORIZONTAL;
            int bottom = TEXT_PADDING_VERTICAL;
            text.setPadding(left, top, right, bottom);
        }
        String tmp =  EmojiUtils.emojiUnescaper(tag.getScene_name());
        text.setText(tmp);
        // The int overload of setTextSize takes sp units, so this is 12 sp.
        text.setTextSize(TEXT_FONT_SIZE);
        if (style == null) {
            initTextStyle(text, tag.getColor_code());
        } else {
            int color = ResourcesCompat.getColor(this.getResources(), style.textColor, null);
            applyTextStyle(text, style.backGround, color);
        }
    }

    /**
     * apply style
     * @param tag
     * @param id
     */
    public void applyTagStyle(SceneTagEntity tag, STYLE_ID id) {
        View row = findTagView(tag);
        if (row == null) {
            return;
        }
        // The style id must not be null here; unlike addTagView, there is no fallback to the tag
        // color.
        StyleSet style = id.getStyleSet();
        int color = ResourcesCompat.getColor(this.getResources(), style.textColor, null);
        TextView txtTagName = row.findViewById(R.id.txt_tag_name);
        applyTextStyle(txtTagName, style.backGround, color);
    }

    /**
     * disable style
     * @param tag
     */
    public void disableTagStyle(SceneTagEntity tag) {
        View row = findTagView(tag);
        if (row == null) {
            return;
        }
        TextView txtTagName = row.findViewById(R.id.txt_tag_name);
        // Uses the color code of the entity passed in, not of the one stored on the row.
        initTextStyle(txtTagName, tag.getColor_code());
    }

    /**
     * Uses the gray rounded background, then replaces its outline with the tag's color code, which
     * also becomes the text color. mutate() keeps the stroke change from reaching other views that
     * share the same drawable state; the cast requires that drawable to be a GradientDrawable.
     */
    private void initTextStyle(TextView text, int colorCode) {
        applyTextStyle(text, R.drawable.shape_radius_corner_gray_1, colorCode);
        GradientDrawable bg = (GradientDrawable) text.getBackground().mutate();
        bg.setStroke(TAG_STROKE_WIDTH, colorCode);
    }

    /**
     * The last argument is passed straight to setTextColor, so callers pass a resolved color
     * value, not a resource id.
     */
    private void applyTextStyle(TextView text, int backgroundResId, int textColorResId) {
        Drawable drawable = ResourcesCompat.getDrawable(HpmContext.getInstance().getResources(), backgroundResId, null);
        text.setBackground(drawable);
        text.setTextColor(textColorResId);
    }

    /**
     * 同じSceneTagEntityを持つtag viewを探す関数
     */
    private View findTagView(SceneTagEntity tag) {
        // Scans children in order and returns the first whose stored entity has the same scene
        // code (compared with ==); children without an entity tag are skipped, and null means no
        // match.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            Object o = view.getTag();
            if (!(o instanceof SceneTagEntity)) {
                continue;
            }
            if ((((SceneTagEntity) o).getScene_code() == tag.getScene_code())) {
                return view;
            }
        }
        return null;
    }

    private static float pxToSp(float px) {
        return px / getScaledDensity();
    }

    private static int spToPx(int sp) {
        // The result is truncated toward zero, so fractional pixels are dropped.
        return (int) (sp * getScaledDensity());
    }

    private static float getScaledDensity() {
        return HpmContext.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    private void onItemClicked(SceneTagEntity entity) {
        // Clicks are dropped when no listener is set.
        if (mItemClickListener != null) {
            mItemClickListener.onClicked(entity);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
