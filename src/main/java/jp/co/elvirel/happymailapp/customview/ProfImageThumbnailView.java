/*
 * Profile photo thumbnail made of an image, an outer frame whose background can mark it, a notice
 * label and a second label toggled by visibility. init inflates the layout and caches the four
 * children. The setters then change only those children, and initView returns the frame and both
 * labels to their plain state. Clicks are forwarded to the image rather than the whole view. Child
 * fields are filled only when attributes are given, so the one-argument constructor leaves them
 * null.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.elvirel.happymailapp.R;

/**
 * プロフィール写真用サムネイルのカスタムビュー
 */

public class ProfImageThumbnailView extends FrameLayout {

    /**
     * コンストラクタ
     * @param context  Context
     */
    public ProfImageThumbnailView(Context context) {
        super(context);
        init(null);
    }

    /**
     * コンストラクタ
     * @param context  Context
     * @param attrs 属性
     */
    public ProfImageThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private ImageView ivImage_ = null;
    private ConstraintLayout outFrame_ = null;
    private TextView tvIosPublishNg_ = null;
    private TextView tvNotice_ = null;

    /**
     * 見た目初期化
     */
    public void initView( ){
        // Clears the frame background and hides both labels, so a reused thumbnail shows none of
        // its previous marking.
        clearOutFrameBackGround();
        tvNotice_.setVisibility(View.GONE);
        tvIosPublishNg_.setVisibility(View.GONE);
    }

    /**
     * 初期化
     * @param attrs 属性
     */
    public void init( AttributeSet attrs ){
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation happens even without attributes, unlike the child lookups below.
        inflater.inflate(R.layout.custom_profimage_thumbnail, this);

        if (attrs == null) {
            return;
        }
        // 設定値を取得
        ivImage_ = findViewById(R.id.parts_profile_image_iv_image);
        outFrame_ = findViewById(R.id.parts_profile_image_outframe);
        tvIosPublishNg_ = findViewById(R.id.parts_profile_image_tv_ios_ng);
        tvNotice_ = findViewById(R.id.parts_profile_image_tv_info);




    }


    public void setImageDrawable(Drawable drawable){
        ivImage_.setImageDrawable(drawable);

    }

    public void setImageBitmap( Bitmap bitmap){
        ivImage_.setImageBitmap(bitmap);

    }


    /**
     * The listener goes to the image view only, so taps on the frame or labels outside it do not
     * trigger it.
     */
    public void setOnClickListener (OnClickListener onClickListener){

        ivImage_.setOnClickListener(onClickListener);


    }

    public void setOutFrameBackGround( int resouceId ){
        outFrame_.setBackgroundResource(resouceId);

    }
    public void clearOutFrameBackGround( ){
        // setBackground exists from API 16; older devices use the deprecated setBackgroundDrawable
        // for the same effect.
        if( Build.VERSION.SDK_INT>=16 ){
            outFrame_.setBackground(null);
        }else{
            outFrame_.setBackgroundDrawable(null);
        }

    }

    public void setTvNoticeText( String text ){
        tvNotice_.setText(text);
        // Null or "" hides the label; any other text, even a single space, shows it.
        if( text !=null && !text.equals("")){
            tvNotice_.setVisibility(View.VISIBLE);
        }else{
            tvNotice_.setVisibility(View.GONE);
        }

    }

    public void setTvIosPublishNgVisiblity( int visiblity ){

        tvIosPublishNg_.setVisibility(visiblity);
    }

    /**
     * Makes the same call as setTvNoticeBackGround: both set a background resource on the notice
     * label.
     */
    public void setTvNoticeBackGroudResoure(int resouceID ){
        tvNotice_.setBackgroundResource(resouceID);
    }
    public void setTvNoticeTextColor(int color ){
        tvNotice_.setTextColor(color);
    }

    public void setTvNoticeBackGround( int resouceId ){
        tvNotice_.setBackgroundResource(resouceId);
    }
}
