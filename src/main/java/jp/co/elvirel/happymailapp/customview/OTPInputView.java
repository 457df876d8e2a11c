package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.InvalidParameterException;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.utils.DisplayUtil;

/**
 * <h4>XML属性</h4>
 *   <table>
 *     <tr><td>app:otpiv_box_width</td><td>{@link #mBoxWidth}</td></tr>
 *     <tr><td>app:otpiv_box_height</td><td>{@link #mBoxHeight}</td></tr>
 *     <tr><td>app:otpiv_box_background</td><td>{@link #mBoxBackground}</td></tr>
 *     <tr><td>app:otpiv_box_distance</td><td>{@link #mBoxDistance}</td></tr>
 *     <tr><td>app:otpiv_length</td><td>{@link #mLength}</td></tr>
 *     <tr><td>app:otpiv_text_size</td><td>{@link #mTextSize}</td></tr>
 *     <tr><td>app:otpiv_text_style</td><td>{@link #mTypeFace}</td></tr>
 *   </table>
 */
public class OTPInputView extends FrameLayout {
    /**
     * Internal sentinels only, compared with mBoxWidth and mBoxHeight. They do not match the
     * LayoutParams constants, where MATCH_PARENT is -1.
     */
    private static final int AUTO = -1;

    private static final int MATCH_PARENT = -2;

    /** keyboard */
    private final int mInputType = InputType.TYPE_CLASS_NUMBER;

    /** box width(XML: otpiv_box_width) */
    private int mBoxWidth =  AUTO;

    /** box height(XML: otpiv_box_height) */
    private int mBoxHeight = MATCH_PARENT;

    /** length(XML: otpiv_length) */
    private int mLength = 1;

    /** TextSize (XML: otpiv_text_size) */
    private int mTextSize = 12;

    /** text style(XML: otpiv_text_style) */
    private int mTypeFace = 0;

    /** box distance(XML: otpiv_box_distance) */
    private int mBoxDistance = 0;

    /** XML: otpiv_box_background */
    private Drawable mBoxBackground = null;

    /**
     * <p>Input changed listener</p>
     * @see OTPInputView#onInputChanged(String)
     */
    private InputChangedListener mInputChangedListener = null;

    /**
     * contructor
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Style
     * @param defStyleRes Style
     */
    public OTPInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Input changed listener
     */
    @FunctionalInterface
    public interface InputChangedListener {
        /**
         * Input changed
         * @param newInput Inputted value
         */
        void onChanged(@NonNull String newInput);
    }

    /**
     * constructor
     * @param context Context
     */
    public OTPInputView(@NonNull Context context) {
        this(context,null);
    }

    /**
     * constructor
     * @param context Context
     * @param attrs AttributeSet
     */
    public OTPInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * contructor
     * @param context Context
     * @param attrs Attribute
     * @param defStyleAttr Style
     */
    public OTPInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * @param widthMeasureSpec Spec
     * @param heightMeasureSpec Spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Box sizes depend on the real width, which is only known after measuring and layout, so
        // both passes recompute them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateLayoutParams();
    }

    /**
     * @param changed changed
     * @param l Left
     * @param t Top
     * @param r Right
     * @param b Bottom
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // setLayoutParams requests another layout. compareParams stops this from repeating once
        // the values settle.
        super.onLayout(changed, l, t, r, b);
        updateLayoutParams();
    }

    /**
     * initialize
     * @param context Context
     * @param attrs Attribute
     * @param defStyleAttr Style
     * @param defStyleRes Style
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // parse TypedArray.
        parseTypedArray(context, attrs, defStyleAttr, defStyleRes);
        // create boxes.
        createBoxes(context);
        // add Dummy EditText
        createDummyEditTxt(context);

        // required for KeyboardInput.
        setFocusable(true);
        // The boxes themselves never take focus; keyboard input reaches the dummy EditText.
        setFocusableInTouchMode(true);
    }

    /**
     * parse TypedArray
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr Style
     * @param defStyleRes Style
     */
    private void parseTypedArray(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // get TypedArray.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.OTPInputView, defStyleAttr, defStyleRes);

        // update members.
        mBoxWidth = arr.getResourceId(R.styleable.OTPInputView_otpiv_box_width, mBoxWidth);
        // A non-negative result is read as a pixel dimension; a negative one keeps the sentinel.
        if(mBoxWidth >= 0) {
            mBoxWidth = arr.getDimensionPixelSize(R.styleable.OTPInputView_otpiv_box_width, mBoxWidth);
        }

        mBoxHeight = arr.getResourceId(R.styleable.OTPInputView_otpiv_box_height, mBoxHeight);
        if(mBoxHeight >= 0) {
            mBoxHeight = arr.getDimensionPixelSize(R.styleable.OTPInputView_otpiv_box_height, mBoxHeight);
        }

        mLength = arr.getInt(R.styleable.OTPInputView_otpiv_length,mLength);
        // Zero or negative lengths throw during construction, so inflation fails. A length of 1 is
        // accepted.
        if(mLength <= 0) throw new InvalidParameterException("length need grater than 1!!");

        mTextSize = arr.getResourceId(R.styleable.OTPInputView_otpiv_text_size, mTextSize);
        if(mTextSize >= 0) {
            mTextSize = arr.getDimensionPixelSize(R.styleable.OTPInputView_otpiv_text_size, mTextSize);
        }

        // 1 selects bold in createBox; any other value gives the normal typeface.
        mTypeFace = arr.getInt(R.styleable.OTPInputView_otpiv_text_style, mTypeFace);

        mBoxDistance = arr.getDimensionPixelSize(R.styleable.OTPInputView_otpiv_box_distance, mBoxDistance);

        // Null when the attribute is unset, which leaves the boxes without a background.
        mBoxBackground = arr.getDrawable(R.styleable.OTPInputView_otpiv_box_background);

        // Recycle only after the last attribute has been read.
        arr.recycle();
    }

    /**
     * Update layout parameter
     */
    private void updateLayoutParams() {
        // skip update when width = zero.
        int parentW = getWidth();
        // Before the first layout the width is 0, so the box widths cannot be computed yet.
        if(parentW <= 0) return;

        for (int  i = 0; i < mLength; ++i) {
            // get box
            TextView box = getBox(i);
            if(box == null) continue;

            // LayoutParameter.
            LinearLayout.LayoutParams curParams;
            if(box.getLayoutParams() == null) {
                curParams = new LinearLayout.LayoutParams(0,0);
            } else {
                curParams = (LinearLayout.LayoutParams)box.getLayoutParams();
            }
            // Edit a copy so the comparison below still sees the current values.
            LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(curParams);
            // update values.
            updateHorizontal(newParams, parentW, i);
            updateVertical(newParams);
            // layout changed.
            if(!compareParams(curParams, newParams)) {
                // Set only when something changed, because each set triggers a layout that calls
                // this method again.
                box.setLayoutParams(newParams);
            }
        }
    }

    /**
     * update width of boxes
     * @param params LayoutParams
     * @param parentW Parent width
     * @param index Index
     */
    private void updateHorizontal(@NonNull LinearLayout.LayoutParams params, final int parentW, final int index) {
        // A single box fills the width and ignores mBoxDistance. Explicit box widths are not
        // applied here.
        if(mLength == 1) {
            params.width = LayoutParams.MATCH_PARENT;
            return;
        }

        // 指定されたWidthに応じて枠の幅をセットする。
        if(mBoxWidth == AUTO) {
            // 枠同士の間隔とボタン数から枠の幅をを求める。
            params.width = (parentW - mBoxDistance * (mLength -1)) / mLength;
            // 枠同士の間隔を大体均等に割り振る。先頭のみは右側で、最後のみだけ左側。
            if(index == 0) {
                // The margins add up to the gaps reserved above. With parentW 300, distance 12 and
                // length 4, each box is 66 wide with margins 0/6, 6/6, 6/6 and 6/0, which totals
                // 300. An odd distance loses 1 px per gap to the integer halving.
                params.leftMargin = 0;
                params.rightMargin = mBoxDistance / 2;
            } else if (index == mLength -1) {
                params.leftMargin = mBoxDistance / 2;
                params.rightMargin = 0;
            } else {
                params.leftMargin = params.rightMargin = mBoxDistance / 2;
            }
        }
    }


    /**
     * update height of boxes
     * @param params LayoutParams
     */
    private void updateVertical(@NonNull LinearLayout.LayoutParams params) {
        // 指定された高さに応じて枠の高さをセットする。
        if(mBoxHeight == MATCH_PARENT) {
            // Only MATCH_PARENT is applied; other heights keep the box's existing value.
            params.height = LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * compare two LayoutParameters
     * @param a LayoutParam
     * @param b LayoutParam
     * @return the same, <code>true</code>. otherwise, <code>false</code>
     */
    private boolean compareParams(@NonNull LinearLayout.LayoutParams a,@NonNull LinearLayout.LayoutParams b) {
        // width & height & {left,right,top,bottom} Margin
        return  a.width == b.width &&
                a.height == b.height &&
                a.leftMargin == b.leftMargin &&
                a.rightMargin == b.rightMargin &&
                a.topMargin == b.topMargin &&
                a.bottomMargin == b.bottomMargin;
    }

    /**
     * create boxes
     * @param context Context
     */
    private void createBoxes(@NonNull Context context) {
        // getBox finds this row as the first LinearLayout child, so no other LinearLayout may be
        // added before it.
        LinearLayout boxes = new LinearLayout(context);
        boxes.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i <mLength; ++i) {
            boxes.addView(createBox(context));
        }
        // Added before the dummy EditText, so the EditText ends up as the last child and is drawn
        // on top to catch touches.
        addView(boxes);
    }

    /**
     * Create a box
     * @param context Context
     * @return TextView
     */
    private TextView createBox(@NonNull Context context) {
        // Boxes only display characters. mTextSize is in pixels and setTextSize takes sp, so it is
        // converted back with pxToSp to avoid scaling twice.
        TextView box = new TextView(context, null, 0);
        box.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        box.setFocusable(false);
        box.setFocusableInTouchMode(false);

        // XML：otpiv_text_size(px)
        box.setTextSize(DisplayUtil.pxToSp(context, mTextSize));
        // XML：otpiv_text_style
        Typeface fontType = mTypeFace == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        box.setTypeface(fontType);

        // default: black
        box.setTextColor(Color.BLACK);
        // keyboard
        box.setInputType(mInputType);
        // default : CENTER
        box.setGravity(Gravity.CENTER);
        // XML：otpiv_box_background
        box.setBackground(mBoxBackground);
        // one character per box
        box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
        return box;
    }

    /**
     * create DummyEditText
     * @param context Context
     * <ul>
     *     <li>set width and height as <code>match_parent</code>.</li>
     *     <li>background: transparent</li>
     *     <li>Editable:<code>true</code></li>
     *     <li>keyboard: number</li>
     * </ul>
     */
    private void createDummyEditTxt(@NonNull Context context) {
        // A transparent EditText covers the boxes and receives all typing; its text is copied into
        // the boxes.
        EditText dummy = new EditText(context, null);
        dummy.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        dummy.setBackgroundColor(Color.TRANSPARENT);
        dummy.setInputType(mInputType);
        dummy.setFocusable(true);
        dummy.setFocusableInTouchMode(true);
        // The cursor and text are hidden, so only the box characters are visible.
        dummy.setCursorVisible(false);
        dummy.setTextColor(Color.TRANSPARENT);
        // Capping at mLength keeps characters mapped one to one onto the boxes.
        dummy.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mLength)});

        // add text listener.
        dummy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including deletions, so the boxes always mirror the full
                // text.
                onInputChanged(s.toString());
            }
        });
        // Must stay the last child, because getDummyTxt only looks there.
        addView(dummy);
    }

    /**
     * Sets the input change listener
     * @param listener listener
     */
    public void setOnInputChangedListener(@NonNull InputChangedListener listener) {
        mInputChangedListener = listener;
    }

    /**
     * Get TextView of prams
     * @param index Index number
     * @return <ul>
     *     <li>index < mLength : TextView of boxes</li>
     *     <li>index >= mLength : <code>null</code></li>
     * </ul>
     */
    @Nullable
    private TextView getBox(int index) {
        // The search skips the dummy EditText, because EditText is not a LinearLayout.
        if(index >= mLength) return null;

        LinearLayout boxLayout = null;
        for (int  i  = 0; i < getChildCount(); ++i) {
            View v = getChildAt(i);
            if(v instanceof LinearLayout) {
                boxLayout = (LinearLayout) v;
                break;
            }
        }
        if(boxLayout == null) return null;
        View box = boxLayout.getChildAt(index);
        if(box instanceof TextView) return (TextView)box;
        return null;
    }

    /**
     * Get DummyTxt.
     * @return EditText, or <code>null</code> if the last child is not an EditText.
     */
    @Nullable
    private EditText getDummyTxt() {
        // dummyTxt have to be last.
        View v = getChildAt(getChildCount() - 1);
        // Returns null if another child was added after the dummy.
        if(v instanceof EditText) return (EditText)v;
        return null;
    }

    private void onInputChanged(@NonNull String text) {
        // set text to boxes.
        for (int i = 0; i < mLength; ++i) {
            TextView box = getBox(i);
            if(box == null) continue;
            // Boxes past the end of the text are cleared. For example, "12" with length 4 shows
            // "1", "2", "", "".
            String curStr = i < text.length() ? String.valueOf(text.charAt(i)) : "";
            box.setText(curStr);
        }
        // callback
        if(mInputChangedListener != null) mInputChangedListener.onChanged(text);
    }

    /**
     * Get inputted value
     * @return inputted value, Not <code>null</code>.
     */
    @NonNull
    public String getInput() {
        EditText dummyTxt = getDummyTxt();
        // Falls back to an empty string so the result is never null.
        if(dummyTxt == null) return "";
        return dummyTxt.getEditableText().toString();
    }
}
