/*
 * Variant of the composite button that uses one fixed layout, with the title's text, color,
 * typeface and pixel size set from XML attributes. init inflates the layout only when attributes
 * are given. It then caches both children, applies the attributes and recycles the array. Clicks
 * are forwarded to the inner image button.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import jp.co.elvirel.happymailapp.R;

/**
 * ボタンと文字が独立しできるボタン
 */

public class PressableButton2 extends FrameLayout {

    /**
     * コンストラクタ
     * @param context  Context
     */
    public PressableButton2(Context context) {
        super(context);
        init(null);
    }

    /**
     * コンストラクタ
     * @param context  Context
     * @param attrs 属性
     */
    public PressableButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private AppCompatTextView tvTitle_ = null;
    private PressableImageButton btnPressBtn_ = null;

    public void setOnClickListener (OnClickListener onClickListener){
        btnPressBtn_.setOnClickListener(onClickListener);

    }

    public void init( AttributeSet attrs ){
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PressableButton2);

        // 設定値を取得
        inflater.inflate(R.layout.custom_pressble_button2, this);

        tvTitle_ = findViewById(R.id.cutsom_pressble_button_tv_title);
        btnPressBtn_ = findViewById(R.id.cutsom_pressble_button_btn);

        // The title is set only when index 5 holds a string; otherwise the layout's text stays.
        if( typedArray.getString(5)!=null)
            tvTitle_.setText( typedArray.getString(5));


        int resName = typedArray.getResourceId(4,0);


        btnPressBtn_.setImageDrawable(getResources().getDrawable(typedArray.getResourceId(4, 0)));
        // Black is used when index 1 has no color.
        tvTitle_.setTextColor(typedArray.getColor(1, Color.BLACK ));
        boolean isBold = typedArray.getBoolean(0, true);
        // A false flag switches the title to the monospace typeface in normal style; the default
        // true keeps the layout's typeface.
        if( isBold==false ){
            tvTitle_.setTypeface(Typeface.MONOSPACE , Typeface.NORMAL);
        }
        // getDimensionPixelSize already converts the XML dimension to pixels, so the size is
        // applied in px to avoid scaling it twice. For example, 14sp at a scale of 2.0 becomes 28
        // px and is set as 28 px. A value of 0 keeps the layout's size.
        if( typedArray.getDimensionPixelSize(2, 0 ) != 0){

            float textSize = typedArray.getDimensionPixelSize(2, 0 );
            tvTitle_.setTextSize( TypedValue.COMPLEX_UNIT_PX ,textSize );
        }



        // 取得後はリサイクル
        typedArray.recycle();

    }




}
