/*
 * Spinner header that shows one of three view mode icons: grid, detailed grid or list. Every
 * constructor inflates the layout into this view and caches the three icons. setViewMode then
 * shows the icon for the given mode code and hides the other two.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.elvirel.happymailapp.R;

public class ProfSearchSpinner  extends ConstraintLayout {
    private View rootView_;
    private ImageView gridImage_;
    private ImageView gridDetailImage_;
    private ImageView listImage_;

    public ProfSearchSpinner(Context context){
        // Delegates with null attributes, so every constructor path runs initView exactly once.
        this( context, null);

    }

    public ProfSearchSpinner(Context context, AttributeSet attrs ){
        super(context, attrs);
        initView(context);
    }

    public ProfSearchSpinner( Context context, AttributeSet attrs, int defStyleAttr ){
        super(context ,attrs,defStyleAttr );
        initView(context);
    }

    public void initView( Context context){

        //Viewを読み込む
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout and returns the root, so rootView_ is
        // this view itself.
        rootView_ = inflater.inflate(R.layout.prof_search_spinner, this);

        gridImage_ = rootView_.findViewById(R.id.spinner_grid_mode_iv);
        gridDetailImage_ = rootView_.findViewById(R.id.spinner_grid_big_mode_iv);
        listImage_ = rootView_.findViewById(R.id.spinner_list_mode_iv);

    }

    // 0: グリッド表示, 12: 詳細グリッド表示, 11: リスト表示
    public void setViewMode( int viewMode ){

        // Codes other than 0, 12 and 11 change nothing; for example, 5 leaves whichever icon was
        // shown last.
        if( viewMode == 0  ){
            gridImage_.setVisibility(View.VISIBLE);
            gridDetailImage_.setVisibility(View.GONE);
            listImage_.setVisibility(View.GONE);
        }else if( viewMode == 12 ){
            gridImage_.setVisibility(View.GONE);
            gridDetailImage_.setVisibility(View.VISIBLE);
            listImage_.setVisibility(View.GONE);
        }else if( viewMode == 11 ){
            gridImage_.setVisibility(View.GONE);
            gridDetailImage_.setVisibility(View.GONE);
            listImage_.setVisibility(View.VISIBLE);
        }
    }
}
