/*
 * Builds a composite button from XML attributes: a title text view over a PressableImageButton,
 * inflated from one of three layouts chosen in init. init reads the styled attributes once, picks
 * and inflates the layout, and sets the title margins. It then caches the title and image button
 * in fields that every setter forwards to. The image, text, click listener and pressed tint all go
 * to those two children, so clicks reach the inner image button rather than this frame. With no
 * attributes nothing is inflated and both child fields stay null.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import jp.co.elvirel.happymailapp.R;

/**
 * カスタムボタンのような
 */

public class PressableButton extends FrameLayout {

    /**
     * コンストラクタ
     * @param context  Context
     */
    public PressableButton(Context context) {
        super(context);
        init(null);
    }

    /**
     * コンストラクタ
     * @param context  Context
     * @param attrs 属性
     */
    public PressableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private AppCompatTextView tvTitle_ = null;
    private PressableImageButton btnPressBtn_ = null;
    
    /**
     * Passes a color state list resource ID to the inner button, which re-reads its drawable state
     * and re-tints at once.
     */
    public void drawableStateChangedOrigin( int colorState){
        btnPressBtn_.drawableStateChangedOrigin(colorState);

    }

    public void setDrawable( Drawable drawable){
        btnPressBtn_.setImageDrawable(drawable);
    }

    public void setBitmap( Bitmap bitmap){
        btnPressBtn_.setImageBitmap(bitmap);

    }

    public void setText( String text){
        tvTitle_.setText(text);
    }


    /**
     * Replaces the frame's own listener handling: the listener is set on the inner image button
     * only, and the frame itself gets none.
     */
    public void setOnClickListener (OnClickListener onClickListener){
        btnPressBtn_.setOnClickListener(onClickListener);

    }

    public void init( AttributeSet attrs ){
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Returning before obtainStyledAttributes means the constructor without attributes leaves
        // the view empty.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressableButton);

        // 設定値を取得
        boolean isAutoSize = typedArray.getBoolean(0, false);
        // A resource ID of 0 at index 4 means no icon; together with the string at index 7 it
        // decides between the two auto-size layouts.
        int iconResouce  = typedArray.getResourceId(4, 0);
        String text  = typedArray.getString(7);
        int positionTopDp  = typedArray.getInteger(6, -1);
        // If the flag is false, the plain layout is used. If it is true but the icon or the
        // index-7 string is missing, the first auto-size layout is used. Only with the flag true
        // and both present is the second layout used; it also tints the sub icon white and uses
        // the string as the title's constraint dimension ratio.
        if(!isAutoSize){
            inflater.inflate(R.layout.custom_pressble_button, this);
        }else if(isAutoSize && (iconResouce == 0 || text == null)){
            inflater.inflate(R.layout.custom_autosize_pressble_button, this);

        }else{
            inflater.inflate(R.layout.custom_autosize_pressble_button2, this);
            AppCompatImageView butImge = findViewById(R.id.cutsom_pressble_button_sub_img);
            butImge.setImageDrawable(getResources().getDrawable(iconResouce));
            butImge.setColorFilter(getContext().getResources().getColor(R.color.color_white));

            AppCompatTextView tvTitle = findViewById(R.id.cutsom_pressble_button_tv_title);
            final ConstraintSet set = new ConstraintSet();
            ConstraintLayout constraint = findViewById(R.id.cutsom_pressble_button_textframe);
            // clone copies the layout's current constraints, so applyTo changes only the title's
            // ratio and keeps the rest.
            set.clone(constraint);
            set.setDimensionRatio(tvTitle.getId(), text);
            set.applyTo(constraint);

        }
        // -1 is the default and means no margin change. The value is in dp and is scaled by screen
        // density, so 8 at density 2.0 gives 16 px above and below the title.
        if( positionTopDp!=-1 ){
            AppCompatTextView tvTitle = findViewById(R.id.cutsom_pressble_button_tv_title);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();

            //ここでレイアウトからの変更
            mlp.setMargins(0, (int)(positionTopDp*getContext().getResources().getDisplayMetrics().density), 0,
                    (int)(positionTopDp*getContext().getResources().getDisplayMetrics().density));

        }
        // These lookups run after inflation in every attribute path, so all three layouts must
        // contain these IDs.
        tvTitle_ = findViewById(R.id.cutsom_pressble_button_tv_title);
        btnPressBtn_ = findViewById(R.id.cutsom_pressble_button_btn);

        tvTitle_.setText( typedArray.getString(5));
        // The resource ID at index 3 is the main button image.
        btnPressBtn_.setImageDrawable(getResources().getDrawable(typedArray.getResourceId(3, 0)));
        boolean isBold = typedArray.getBoolean(1, true);
        if( isBold==false ){
            tvTitle_.setTypeface(Typeface.MONOSPACE , Typeface.NORMAL);
        }
        // A float of 0 keeps the layout's text size; any other value goes to setTextSize(float),
        // which reads it as sp.
        if( typedArray.getFloat(2, 0 ) != 0){
            tvTitle_.setTextSize(typedArray.getFloat(2, 0 ));
        }



        // 取得後はリサイクル
        typedArray.recycle();

    }




}
