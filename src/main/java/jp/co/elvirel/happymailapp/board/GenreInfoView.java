/*
 * Text view that shows genre info given as HTML, parsed into styled text sized by a
 * caller-supplied height.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import jp.co.elvirel.happymailapp.utils.AndroidHtmlParser;

public class GenreInfoView extends TextView {

    public GenreInfoView(Context context){
        super(context);
    }

    public GenreInfoView( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
    }


    public GenreInfoView( Context context, AttributeSet attributeSet, int defStyleAttr ) {
        super( context, attributeSet, defStyleAttr );
    }

    public void setGenreInfo( String genreInfo, float textHeight ) {
        // AndroidHtmlParser turns the HTML string into a Spanned, using textHeight for sizing.
        Spanned spannAdd = new AndroidHtmlParser( getContext(), textHeight ).toSpanned( genreInfo );

        setText( spannAdd );
    }
}
