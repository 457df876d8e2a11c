/*
 * Caps the track width of a Switch with a styled dimension. init reads the cap from the first
 * CustomSwitch styleable attribute. After each normal measure, onMeasure reads the framework's
 * private mSwitchWidth by reflection and writes back the smaller of it and the cap. A cap of 0
 * (attribute absent) leaves the width unchanged. Reflection errors are printed and swallowed, so
 * measuring still completes.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Switch;

import java.lang.reflect.Field;

import jp.co.elvirel.happymailapp.R;

public class CustomSwitch extends Switch {

    private float mMaxSwitchWidth;

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.switchStyle);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        init(context, attrs, defStyle, defRes);
    }

    void init(Context context, AttributeSet attrs, int defStyle, int defRes){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch);
        // Index 0 is the first attribute in the styleable. The default of 0 means no cap.
        mMaxSwitchWidth = a.getDimension(0, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Field mSwitchWidthField;
        // getClass returns the runtime class, so the lookup can start at a subclass, and getField
        // walks up to the class that declares the field.
        Class cls = super.getClass();
        try {
            mSwitchWidthField = getField(cls, "mSwitchWidth");
            mSwitchWidthField.setAccessible(true);

            // Example: if the measured width is 120 and the cap is 90, the code writes back 90.
            // With a cap of 150, the width stays 120.
            float mSwitchWidth = (Integer) mSwitchWidthField.get(this);

            if(mMaxSwitchWidth != 0) {
                mSwitchWidth = Math.min(mSwitchWidth, mMaxSwitchWidth);
                // The int cast truncates a fractional dimension, so 90.6 becomes 90.
                mSwitchWidthField.set(this, (int)mSwitchWidth);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Looks the field up in the class and then in its superclasses
    private static Field getField(Class<?> clazz, String name) throws NoSuchFieldException {
        // Recurses through the superclasses. When the hierarchy runs out, it rethrows the
        // exception from the last class tried.
        try{
            return clazz.getDeclaredField(name);
        }catch (NoSuchFieldException e){
            Class superClass = clazz.getSuperclass();
            if(superClass == null)
                throw e;
            return getField(superClass, name);
        }
    }
}
