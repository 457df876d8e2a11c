/*
 * Builds a compound view from an inflated layout with a sample image, an icon and a caption. init
 * finds the children, empties the sample image and sets the caption to a pixel size from
 * TextSizeUtils. Callers then supply the content through the setters. setIvOkSampleDrawable
 * applies 8dp rounded corners each time it shows a new image.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class ImageOkSampleView extends LinearLayout {
    private ShapeableImageView ivOkSample_;
    private ImageView ivOkIcon_;
    private TextView tvInfo_;
    private float tvInfoSize_;

    public ImageOkSampleView(Context context) {
        super(context);
        init(null);
    }

    public ImageOkSampleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(@Nullable AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached under this view, so the lookups below find its children.
        layoutInflater.inflate(R.layout.custom_prof_image_ok_sample,this);

        ivOkSample_ = findViewById(R.id.custom_prof_image_ok_sample_iv);
        // Starts empty so no layout-provided image shows before a setter runs.
        ivOkSample_.setImageDrawable(null);
        ivOkIcon_ = findViewById(R.id.custom_prof_image_ok_icon);
        tvInfo_ = findViewById(R.id.custom_prof_image_ok_sample_tv_title);

        tvInfoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
        // The computed value is in pixels, hence the PX unit.
        tvInfo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
    }

    public void setIvOkSampleDrawable(Drawable drawable) {
        // Reads display density from the app-wide context to convert 8dp into pixels.
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();

        // The shape is rebuilt from the current model, so other shape settings carry over and only
        // the corners change, e.g. density 3.0 yields 24px radii.
        ivOkSample_.setShapeAppearanceModel(ivOkSample_.getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .setTopRightCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .setBottomRightCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .build()
        );
        ivOkSample_.setImageDrawable(drawable);
    }

    public void setIvOkIconDrawable(Drawable drawable) {
        ivOkIcon_.setImageDrawable(drawable);
    }

    public void setTvInfoText(String text ) {
        tvInfo_.setText(text);
    }

}
