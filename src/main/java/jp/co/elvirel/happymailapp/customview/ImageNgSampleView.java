/*
 * Builds a compound view from an inflated layout holding a sample image, a small icon and a
 * caption. init looks up the three children, clears the sample image and sizes the caption once in
 * pixels. The setters then fill in content. setIvNgSampleDrawable rounds all four corners before
 * showing the image. setStrokeNoColor removes the stroke and padding and leaves the corners as
 * they are.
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

public class ImageNgSampleView  extends LinearLayout{
    private ShapeableImageView ivNgSample_;
    private ImageView ivNgIcon_;
    private TextView tvInfo_;
    /**
     * Pixel text size computed once in init from the 12dp height ratio.
     */
    private float tvInfoSize_;

    public ImageNgSampleView(Context context) {
        super(context);
        init(null);
    }

    public ImageNgSampleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void init(@Nullable AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's views as children, which the
        // findViewById calls below rely on.
        layoutInflater.inflate(R.layout.custom_prof_image_ng_sample,this);

        ivNgSample_ = findViewById(R.id.custom_prof_image_ng_sample_iv);
        // Clears any image the layout supplies, so nothing shows until a setter provides a
        // drawable.
        ivNgSample_.setImageDrawable(null);

        ivNgIcon_ = findViewById(R.id.custom_prof_image_ng_icon);
        tvInfo_ = findViewById(R.id.custom_prof_image_ng_sample_tv_title);
        tvInfoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
        // The size is already in pixels, so it is passed as PX; passing it as SP would scale it a
        // second time.
        tvInfo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvInfoSize_);
    }

    public void setIvNgSampleDrawable(Drawable drawable) {
        // Density comes from the app-wide context's resources, not from this view's context.
        DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();

        // Each corner radius is 8dp converted by density, e.g. density 2.0 gives a 16px radius.
        ivNgSample_.setShapeAppearanceModel(ivNgSample_.getShapeAppearanceModel().toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .setTopRightCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .setBottomLeftCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .setBottomRightCorner(CornerFamily.ROUNDED, 8 * dm.density)
                .build()
        );
        ivNgSample_.setImageDrawable(drawable);
    }

    public void setStrokeNoColor(Drawable drawable) {
        // A null stroke color removes the outline, and zero padding lets the image fill the view's
        // bounds.
        ivNgSample_.setStrokeColor(null);
        ivNgSample_.setPadding(0,0,0,0);
        ivNgSample_.setImageDrawable(drawable);
    }

    public void setIvNgIconDrawable(Drawable drawable) {
        ivNgIcon_.setImageDrawable(drawable);
    }

    public void setTvInfoText(String text ) {
        tvInfo_.setText(text);
    }
}
