package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.FixWordEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {

	// ------------- member ---------------
	
	/** 選択されているスタンプNo **/
	private int selectStampNo_;
	
	/** 現在のスタンプページ位置 **/
	private int nowStampPagePosition_;
	
	/** 定型文リスト **/
	private List<FixWordEntity> arrayFixWordList_;
	
	/** スタンプリスト. */
	private List<PictureEntity> arrayStampEntitys_;
	
	/** スタンプ最大ページ数. */
	private int stampPageMax_;
	
	// ------------- adapter ---------------
	
	/**
	 * ViewPagerアダプタ（スタンプ選択用）
	 */
	private class StampPagerAdapter extends PagerAdapter {
		
		/** レイアウトインフレータ. */
		private LayoutInflater inflater_ = null;
		
		/**
		 * コンストラクタ
		 */
		public StampPagerAdapter() {
			super();
			inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * アイテム追加
		 */
		public void add(Integer index_) {
			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container_, int position_) {
			LinearLayout layout = (LinearLayout) inflater_.inflate(R.layout.page_stamp, null);
			Resources resource = HpmContext.getInstance().getResources();
			ImageView ivStamp = null;
			
			nowStampPagePosition_ = position_;
			
			// 1ページに8個のスタンプを表示
			for (int i = 0; i < 8; i++) {
				// Views are found by name, page_stamp_btn_1 to page_stamp_btn_8, so page_stamp
				// must define all eight ids.
				ivStamp = (ImageView)layout.findViewById(resource.getIdentifier("page_stamp_btn_" + String.valueOf(i+1), "id", HpmContext.getInstance().getPackageName()));
				
				// Stamp index across all pages: page 2, slot 3 gives 2 * 8 + 3 = 19. The stamp
				// list must hold at least stampPageMax_ * 8 entries, or get() throws on the last
				// page.
				int stampNo = (position_ * 8) + i;	// 現在の ImageView がスタンプの何番目かの計算
				
				Bitmap stampBmp = HpmContext.getInstance().getLruCacheStamp().get(arrayStampEntitys_.get(stampNo).getPicture_id());
				ivStamp.setImageBitmap(stampBmp);
				
				if (selectStampNo_ == stampNo) {
					ivStamp.setBackgroundResource(R.drawable.shape_stroke_blue);
				} else {
					ivStamp.setBackgroundResource(R.color.color_zero);
				}
				
				// スタンプ選択イベント
				final int _stampNo = stampNo;
				ivStamp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						changeSelectStamp(_stampNo);
					}
				});
			}

			container_.addView(layout);
			
			return layout;
		}
		
		@Override
		public void destroyItem(ViewGroup container_, int position_, Object object_) {
			container_.removeView((View)object_);
		}
		
		@Override
		public int getCount() {
			return stampPageMax_;
		}
		
		@Override
		public boolean isViewFromObject(View view_, Object object_) {
			// The page key returned by instantiateItem is the inflated layout itself.
			return view_.equals(object_);
		}
		
		@Override 
		public int getItemPosition(Object object_) {
				// Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
				// notifyDataSetChanged, so the selection border is redrawn after the selected
				// stamp changes.
				return POSITION_NONE;
		}		
	}
	
	private class TemplateAdapter extends BaseAdapter {
		
		/** レイアウトインフレータ. **/
		private LayoutInflater inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// TextView Size
		private float tvTemplateSize_ = 0f;
		
		/**
		 * コンストラクタ
		 */
		public TemplateAdapter() {
			tvTemplateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
		}
		
		/** ViewHolder **/
		private ViewHolderTemplate holder_ = null;
        
        private class ViewHolderTemplate{
        	private TextView tvTemplate_;
        }
		
		@Override
		public int getCount() {
			return arrayFixWordList_.size();
		}
		
		@Override
		public Object getItem(int position_) {
			return null;
		}
		
		@Override
		public long getItemId(int position_) {
			return 0;
		}
		
		@Override
		public View getView(final int position_, View convertView_, ViewGroup parent_) {
			try {
				if (convertView_ == null) {
					convertView_ = inflater_.inflate(R.layout.listrow_message_template, parent_, false);
					
					// The holder is kept as the row's tag so reused rows skip findViewById.
					holder_ = new ViewHolderTemplate();
					
					holder_.tvTemplate_ = (TextView)convertView_.findViewById(R.id.listrow_message_template_tv_value);
					
					convertView_.setTag(holder_);
				} else {
					holder_ = (ViewHolderTemplate) convertView_.getTag();
				}
				
				holder_.tvTemplate_.setText(arrayFixWordList_.get(position_).getfixword_subject());
				
				// The size is applied as raw pixels and was computed once in the constructor.
				holder_.tvTemplate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTemplateSize_);
				
				
			} catch (Exception e) {
				// Any error is only logged, and the row view is returned as it stands.
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
			}
			
			return convertView_;
		}
	}
}
