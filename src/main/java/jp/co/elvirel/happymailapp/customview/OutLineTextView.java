/*
 * Draws a TextView's text three times: the normal TextView pass in the color_zero resource color,
 * then a black stroked outline, then a white fill at the same spot, which gives outlined
 * lettering. One Paint is created on the first draw and reused for every later draw.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.R;

public class OutLineTextView extends TextView {
    private static final int OUT_LINE_WIDTH = 3;
    private Paint paint_ = null;

    public OutLineTextView(Context pContext) {
        this(pContext, null, 0);
    }

    public OutLineTextView(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public OutLineTextView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Colors are read from resources on every draw. The base text color is set before
        // super.onDraw so the standard pass renders in color_zero beneath the two custom passes.
        final int BASE_COLOR = getResources().getColor(R.color.color_zero);
        final int FILL_COLOR = getResources().getColor(R.color.color_white);

        this.setTextColor(BASE_COLOR);
        super.onDraw(canvas);
        if ( paint_ == null ) {
            paint_ = new Paint();

            // 初回のみ末尾に空白を追加
            this.setText( this.getText() + " " );
        }
        String str = this.getText().toString();
        int length = str.length();
        float textSize = this.getTextSize();
        // Both custom passes use a slightly smaller size. For example, textSize 42 gives
        // 42*100/105 = 40.0. The same value, truncated to an int, is the baseline y, so the text
        // starts near the top, with x fixed at 10 px.
        float outlineTextSize = (textSize * 100 / 105);
        paint_.setAntiAlias(true);
        paint_.setColor(Color.BLACK);
        paint_.setTextSize(outlineTextSize);
        paint_.setStyle(Paint.Style.STROKE);
        paint_.setStrokeWidth(OUT_LINE_WIDTH);
        canvas.drawText(str, 0, length, 10, (int) outlineTextSize, paint_);

        // The fill pass keeps the size, position and text of the stroke pass and covers the inside
        // of the glyphs, so the black stroke shows around them.
        paint_.setColor(FILL_COLOR);
        paint_.setStyle(Paint.Style.FILL);
        canvas.drawText(str, 0, length, 10, (int) outlineTextSize, paint_);
    }
}
