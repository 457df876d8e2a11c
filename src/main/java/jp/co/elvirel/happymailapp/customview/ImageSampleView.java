/*
 * Builds a compound view from an inflated layout holding a rounded sample image and an icon. All
 * constructors pass through the four-argument one, which calls init. init rounds every corner of
 * the sample image once, at 8dp converted to pixels, so each drawable set later keeps that shape.
 * The two setters only swap drawables.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.DisplayUtil;

public class ImageSampleView extends LinearLayout {

    private ShapeableImageView ivSample_;
    private ImageView ivIcon_;

    public ImageSampleView(Context context) {
        // Each shorter constructor forwards with zero or null defaults, so init runs exactly once
        // per instance.
        this(context,null);
    }

    public ImageSampleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImageSampleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public ImageSampleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's views under this view before the lookups that follow.
        layoutInflater.inflate(R.layout.custom_prof_image_sample,this);

        ivSample_ = findViewById(R.id.custom_prof_image_sample_iv);
        float editRadius = DisplayUtil.dpToPx(HpmContext.getContext(),8.0F);
        // setAllCorners applies one radius to all four corners; the model is copied from the
        // current one, so its other settings are kept.
        ShapeAppearanceModel style = ivSample_.getShapeAppearanceModel().toBuilder()
                .setAllCorners(CornerFamily.ROUNDED,editRadius)
                .build();
        ivSample_.setShapeAppearanceModel(style);

        ivIcon_ = findViewById(R.id.custom_prof_image_icon);
    }

    public void setIvSampleDrawable(Drawable drawable) {
        // No reshaping is needed here because the rounded shape was applied in init.
        ivSample_.setImageDrawable(drawable);
    }

    public void setIvIconDrawable(Drawable drawable) {
        ivIcon_.setImageDrawable(drawable);
    }
}
