/*
 * Turns text written with the app's own short tags into styled Spanned text. toHtml first rewrites
 * those tags and newlines into standard HTML, and Html.fromHtml then parses it. The parser itself
 * serves as the image getter: it loads the drawables named in img tags and sizes them from the
 * text height given at construction.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * 独自タグをフォントカラー等のHTMLタグに変換し、Spannedを作成する
 */
public class AndroidHtmlParser implements Html.ImageGetter {

    // リソースのファイル名取得に使います
    private Context mContext;
    private float mTextHeight;

    public AndroidHtmlParser(Context context, float height) {
        mContext = context;
        mTextHeight = height;
    }

    /**
     * 文字列を置換してからSpannedに変換する
     */
    public Spanned replaceAndSpanned(String text, String old, String replace) {
        // old is a regular expression and replace is a replacement pattern, so characters such as
        // . or $ are treated specially.
        return toSpanned(text.replaceAll(old, replace));
    }

    /**
     * 文字列をSpannedに変換する
     */
    public Spanned toSpanned(String source) {
        // HTML to Spanned, ImageGetterは自分自身。
        return Html.fromHtml(toHtml(source), this, null);
    }

    /**
     * htmlタグ制限
     */
    private String toHtml(String source) {
        // Order matters: the custom <b> becomes a blue font before <bold> is turned into a real
        // <b>, and swapping these steps would make bold text blue. For example, "<bold>x</bold>\n"
        // becomes "<b>x</b><br>".
        return source.replaceAll("\n", "<br>")
                .replaceAll("<r>", "<font color=\"#ff1493\">")
                .replaceAll("</r>", "</font>")
                .replaceAll("<red>", "<font color=\"#ff0000\">")
                .replaceAll("</red>", "</font>")
                .replaceAll("<b>", "<font color=\"#00bfff\">")
                .replaceAll("</b>", "</font>")
                .replaceAll("<bold>", "<b>")
                .replaceAll("</bold>", "</b>");
    }

    /**
     * 各imgタグのsrcの文字列を受け取り、drawableを返す
     */
    @Override
    public Drawable getDrawable(String source) {
        // The img src is looked up as a drawable resource name in the app's package.
        int id = HpmContext.getInstance().getResources().getIdentifier(source, "drawable", mContext.getPackageName());
        Drawable d = HpmContext.getInstance().getResources().getDrawable(id);

        // Scales the image to 70% of the text height and keeps its aspect ratio. For example, a
        // text height of 40 and a 30×20 image give a ratio of 1.4 and bounds of 42×28.
        float calcRatio = mTextHeight / (float) d.getIntrinsicHeight() * 0.7f;
        int width = (int) (d.getIntrinsicWidth() * calcRatio);
        int height = (int) (d.getIntrinsicHeight() * calcRatio);

        // icon_star is instead drawn as a square whose sides are exactly one text height.
        if (source.equals("icon_star")) {
            d.setBounds(0, 0, (int) mTextHeight, (int) mTextHeight);
        } else {
            d.setBounds(0, 0, width, height);
        }

        // 大きさを指定しないと、何も表示されない
        return d;
    }
}
