/*
 * Turns text written in a small custom markup into styled Android text. toHtml rewrites newlines
 * and the custom tags into HTML with colours and bold. toSpanned then hands that HTML to
 * Html.fromHtml with this object as the image getter, so every <img> source name comes back
 * through getDrawable. getDrawable resolves the name to a drawable and sizes it against the stored
 * text height.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import jp.co.elvirel.happymailapp.context.HpmContext;

public class GenreInfoParser implements Html.ImageGetter{

	private float mTextHeight;
	private Context mContext;
	
	public GenreInfoParser( Context context,float textHeight) {
		mContext = context;
		mTextHeight = textHeight;
	}
	
	public Spanned toSpanned(String text) {
		 return Html.fromHtml(toHtml(text), this, null);
	}
	
	private String toHtml(String text) {
		String res = "";
		// replaceAll takes a regex, but none of these patterns contain regex metacharacters, so
		// each one matches literally.
		res = text.replaceAll("\n", "<br>");
		
		res = res.replaceAll("<r>", "<font color=\"#ff1493\">");
		res = res.replaceAll("</r>", "</font>");
		
		res = res.replaceAll("<red>", "<font color=\"#ff0000\">");
		res = res.replaceAll("</red>", "</font>");
		
		res = res.replaceAll("<b>", "<font color=\"#00bfff\">");
		res = res.replaceAll("</b>", "</font>");
		
		// This must run after the <b> rewrite: if <bold> became <b> first, the next step would
		// turn it into coloured font instead of bold.
		res = res.replaceAll("<bold>", "<b>");
		res = res.replaceAll("</bold>", "</b>");
		
		return res;
	}

	@Override
	public Drawable getDrawable(String name) {
		@SuppressWarnings("deprecation")
		int id = HpmContext.getInstance().getResources().getIdentifier(name,"drawable",mContext.getPackageName());
		
		@SuppressWarnings("deprecation")
		Drawable dr = HpmContext.getInstance().getResources().getDrawable(id);
		float expantion  = 0.7f;
		// The image height ends up at 70% of the text height. For example, text height 40 and
		// intrinsic height 20 give scale 1.4, so the image is 28 px high.
		expantion = (mTextHeight / dr.getIntrinsicHeight())*expantion;

		int width = (int) (dr.getIntrinsicWidth() * expantion);
		int height = (int) (dr.getIntrinsicHeight() * expantion);
		// icon_star ignores the scaled size and is forced into a square one text height on each
		// side.
		if (name.equals("icon_star")) {
			dr.setBounds(0, 0, (int) mTextHeight, (int) mTextHeight);
		} else {
			dr.setBounds(0, 0, width, height);
		}
		return dr;
	}
}
