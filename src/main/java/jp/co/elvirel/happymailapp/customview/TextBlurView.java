/*
 * A TextView that draws its text through a Paint with a black shadow layer and a normal blur mask,
 * so the text appears blurred. The TextView's own text drawing is not used. setText(text, size,
 * needReturn) chooses between word-wrapped drawing and a single line per paragraph.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;

public class TextBlurView extends TextView {

    private static final int BLUR_SIZE = 15;
    private boolean mNeedReturn = false;
    private int mTextSize = 35;
    private Paint paint = new Paint(0);

    public TextBlurView(Context context) {
        this(context, null, 0);
    }

    public TextBlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TextBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Blur radius 15 with a black shadow offset 3 px to the left; both apply to every string
        // drawn with this paint.
        paint.setShadowLayer(25, -3, 0, getResources().getColor(R.color.color_black));
        paint.setMaskFilter(new BlurMaskFilter(BLUR_SIZE, BlurMaskFilter.Blur.NORMAL));
    }

    public void setText(String text, int textSize, boolean needReturn) {
        mNeedReturn = needReturn;
        mTextSize = textSize;
        if (needReturn) {
            // With wrapping on, three spaces are appended to the text before it is stored.
            super.setText(text + "   ");
        } else {
            super.setText(text);
        }
    }


    public void clearText() {
        setText("");
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setTextSize(getTextSize());
        String contentStr = getText().toString();
        String[] strings = contentStr.split("\\n", 0);
        // The first baseline is the size given to setText (35 until then), not the view's text
        // size; each drawn or empty line adds one line height.
        int offsetY = mTextSize;
        for (int i = 0; i < strings.length; i++) {
            int sum = 0;
            if (strings[i].isEmpty()) {
                offsetY += getLineHeight();
                continue;
            }
            // Starts non-zero so the first pass runs. breakText returns how many characters fit
            // the view width, and a zero result ends the loop; a zero-width view therefore draws
            // nothing. Example: 25 characters at 10 per line are drawn as 10, 10 and 5, then the
            // empty remainder returns 0.
            int charsPerline = Integer.MAX_VALUE;
            do {
                if (charsPerline == 0) break;
                charsPerline = paint.breakText(strings[i].substring(sum), true, getWidth(), null);
                if (charsPerline == 0) break;
                if (mNeedReturn) {
                    canvas.drawText(strings[i].substring(sum, sum + charsPerline), 15, offsetY + 15, paint);
                } else {
                    // Without wrapping the loop runs once, so only the first chunk that fits of
                    // each paragraph is drawn, at x 5 and a fixed baseline of mTextSize + 15.
                    canvas.drawText(strings[i].substring(sum, sum + charsPerline), 5, mTextSize + 15, paint);
                }
                offsetY += getLineHeight();
                sum += charsPerline;
            } while (mNeedReturn);
        }
    }
}
