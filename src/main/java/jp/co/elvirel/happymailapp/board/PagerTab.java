/*
 * Tab label that fits its text to its own size and draws a genre-coloured shape with rounded top
 * corners and square bottom corners behind the text.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class PagerTab extends TextView {
    private static final String TAG = PagerTab.class.getSimpleName();
    /**
     * Corner radius in dp; multiplied by screen density when drawn.
     */
    private static final int RADIUS = 3;

    /**
     * Stays 0, a fully transparent colour, until setGenreColor is called, so the tab then shows
     * only its white background.
     */
    private int mGenreColor;
    private float mDensity;


    public PagerTab( Context context ) {
        super( context );

        mDensity = context.getResources().getDisplayMetrics().density;

    }


    /**
     * Does not trigger a redraw; the colour is used on the next onDraw.
     */
    public void setGenreColor( int color ) {
        mGenreColor = color;
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
        super.onLayout( changed, left, top, right, bottom );

        int width = right - left;
        int height = bottom - top;

        // Fits text to the width and two thirds of the height, for example a 60 px tall tab gives
        // a 40 px box.
        float textSize = TextSizeUtils.getVerticalFitTextSize( width, ( int ) ( height / 1.5 ) );
        setTextSize( TypedValue.COMPLEX_UNIT_PX, textSize );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        float width = ( float ) canvas.getWidth();
        float height = ( float ) canvas.getHeight();

        RectF outer = new RectF( 0f, 0f, width, height );
        RectF half = new RectF( 0f, height / 2, width, height );

        Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );

        // White is painted over the whole area first, so the corners outside the rounded shape
        // show white.
        p.setColor( Color.WHITE );
        canvas.drawRect( outer, p );

        // rounded top corners, square bottom corners
        Path path = new Path();
        path.addRoundRect( outer, RADIUS * mDensity, RADIUS * mDensity, Path.Direction.CCW );
        // The lower-half rectangle covers the rounded bottom corners, leaving only the top ones
        // rounded.
        path.addRect( half, Path.Direction.CCW );

        p.setColor( mGenreColor );
        canvas.drawPath( path, p );

        // Called last so the text is drawn on top of the coloured shape.
        super.onDraw( canvas );
    }


}
