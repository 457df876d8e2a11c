/*
 * Binds a list of ListBillBoardEntity records to rows inflated from listrow_billboard, caching
 * each row's child views in a ViewHolder stored as the row's tag so recycled rows skip the
 * lookups. Pixel and text sizes are computed once in the constructor and applied to every row on
 * each bind. Thumbnails come from a shared LRU cache keyed by member seq id; on a miss,
 * setupHolder starts a download through BmpDownLoadUtils and stamps the thumbnail view with a
 * fresh task id, so a result arriving after the row was recycled is dropped. Row and thumbnail
 * taps go to the required Listener, and report taps go to the optional BoardEntityDelegate.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.emoji.widget.EmojiTextView;
import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageCache;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class BoardEntityAdapter extends BaseAdapter {
	/**
	 * Receiver for row and thumbnail taps; setupHolder calls it without a null check, so the
	 * listener passed to the constructor must not be null.
	 */
	public interface Listener{
		void onThumbnailClicked(ListBillBoardEntity item);
		void onItemClicked(ListBillBoardEntity item);
	}

	/**
	 * The caller's list is kept by reference, not copied, so changes made to it later show up at
	 * the next bind; it may be null, which getCount treats as empty.
	 */
	private List<ListBillBoardEntity> mEntities = new ArrayList<>();
	private LayoutInflater mInflater;
	/**
	 * The same cache instance is handed to BmpDownLoadUtils in downloadBmp, so lookups here and
	 * downloads share one store keyed by member seq id.
	 */
	private LruCache<String, Bitmap> mThumbCache;
	private LoaderManager mLoaderManager;
	private Listener mListener;
	/**
	 * Incremented on every bind and never reset, so each bind gets a new value; e.g. starting at
	 * N, the first bound row uses N and the next uses N+1, and the value serves both as the
	 * download task id and as the thumbnail view's tag.
	 */
	private int mTaskIdCounter = ApiSendParameters.API_TASK_ID_DOWNLOAD_BMP;

	/**
	 * These sizes are fixed at construction, so a row keeps them for the adapter's lifetime;
	 * setupHolder reapplies them on each bind because a recycled row is otherwise left as it was.
	 */
	int infoThumbSize;
	int infoIconSize;
	int infoIconChanceSize;
	float infoTitleTextSize;
	int  infoTitleHeight;
	float infoTimeTextSize;
	int infoIconReadSize;
	float infoReadCountTextSize;
	float infoNameValueTextSize;
	float infoLocAgeTextSize;
	float infoLocPlaceTextSize;
	int ivRangeSize;
	float tvRangeSize;
	int ivAlreadyReadSize;
	float infoAlreadyReadTextSize;
	int memoWrapperSize;
	int memoIconSize;
	int memoCategoryIconSize;
	float memoCategoryNoneTextSize;
	float memoTextSize;
	private BoardEntityDelegate mDelegate;

	/**
	 * The passed context is used only to get the inflater; every other resource lookup goes
	 * through HpmContext.getInstance().
	 */
	public BoardEntityAdapter(HpmContext context, LoaderManager loaderManager, Listener listener) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mThumbCache = ImageCache.getInstance().getLruCacheProfileThumbnail();
		mLoaderManager = loaderManager;
		mListener = listener;
		infoThumbSize = ViewUtils.getPxFrom320dpiRatio(64);
		infoIconSize = ViewUtils.getPxFrom320dpiRatio(15);
		infoIconChanceSize = ViewUtils.getPxFrom320dpiRatio(17);
		infoTitleTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
		infoTitleHeight = ViewUtils.getPxFrom320dpiRatio(40);
		infoTimeTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
		infoIconReadSize = ViewUtils.getPxFrom320dpiRatio(10);
		infoReadCountTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_11dp);
		infoNameValueTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
		infoLocAgeTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
		infoLocPlaceTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
		ivRangeSize = ViewUtils.getPxFrom320dpiRatio(11);
		tvRangeSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
		ivAlreadyReadSize = ViewUtils.getPxFrom320dpiRatio(35);
		infoAlreadyReadTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
		memoWrapperSize = ViewUtils.getPxFrom320dpiRatio(30);
		memoIconSize = ViewUtils.getPxFrom320dpiRatio(16);
		memoCategoryIconSize = ViewUtils.getPxFrom320dpiRatio(15);
		memoCategoryNoneTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);
		memoTextSize = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
	}

	/**
	 * Swaps the backing list and redraws; passing null leaves the list showing no rows.
	 */
	public void replaceEntities(List<ListBillBoardEntity> entities){
		mEntities = entities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mEntities != null) {
			count = mEntities.size();
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = createConvertView(parent);
			}

			// The tag is always a ViewHolder because the only views reaching this point are ones
			// createConvertView tagged, or recycled views that came from it.
			ViewHolder holder = (ViewHolder)convertView.getTag();
			setupHolder(holder, mEntities.get(pos));

		} catch (Exception e){
			LogUtils.e( "Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
		}
		return convertView;
	}

	/**
	 * Inflates without attaching to the parent (the list attaches it), looks up every child once,
	 * and stores the holder as the row's tag for later reuse.
	 */
	private View createConvertView(ViewGroup parent){
		View convertView = mInflater.inflate(R.layout.listrow_billboard, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.wrapper = (LinearLayout)convertView.findViewById(R.id.listrow_board_wrapper);
		holder.infoIconPhoto = (ImageView)convertView.findViewById(R.id.listrow_board_info_icon_photo);
		holder.infoIconVoice = (ImageView)convertView.findViewById(R.id.listrow_board_info_icon_voiceup);
		holder.infoIconTransfer = (ImageView)convertView.findViewById(R.id.listrow_board_info_icon_transfer);
		holder.infoIconChance = (ImageView)convertView.findViewById(R.id.listrow_board_info_icon_chance);
		holder.infoThumb = (RadiusImageView)convertView.findViewById(R.id.listrow_board_info_thum);
		holder.infoTitle = (EmojiTextView)convertView.findViewById(R.id.listrow_board_info_title);
		holder.infoGenre = (TextView)convertView.findViewById(R.id.listrow_board_info_genre);
		holder.infoTimeText = (TextView)convertView.findViewById(R.id.listrow_board_info_time_text);
		holder.infoNameValue = (TextView)convertView.findViewById(R.id.listrow_board_info_name_value);
		holder.infoReadCountText = (TextView)convertView.findViewById(R.id.listrow_board_info_read_count_text);
		holder.infoLocAge = (TextView)convertView.findViewById(R.id.listrow_board_info_loc_age);
		holder.infoLocPlace = (TextView)convertView.findViewById(R.id.listrow_board_info_loc_place);
		holder.infoAlreadyRead = (FrameLayout)convertView.findViewById(R.id.listrow_board_info_already_read);
		holder.memoWrapper = (LinearLayout)convertView.findViewById(R.id.listrow_board_memo_wrapper);
		holder.memoCategoryIcon = (ImageView)convertView.findViewById(R.id.listrow_board_memo_category_icon);
		holder.memoCategoryNone = (TextView)convertView.findViewById(R.id.listrow_board_memo_category_none);
		holder.memoText = (EmojiTextView)convertView.findViewById(R.id.listrow_board_memo_text);
		holder.infoIconRead = (ImageView)convertView.findViewById(R.id.listrow_board_info_read_count_icon);
		holder.memoIcon = (ImageView)convertView.findViewById(R.id.listrow_board_iv_memo);
		holder.infoAlreadyReadText = (TextView)convertView.findViewById(R.id.listrow_board_info_tv_already_read);
		holder.ivRangeIcon = (ImageView)convertView.findViewById(R.id.listrow_board_info_loc_range_icon);
		holder.tvRange = (TextView)convertView.findViewById(R.id.listrow_board_info_loc_range_value);
		holder.ivAlreadyRead = (ImageView)convertView.findViewById(R.id.listrow_board_info_iv_already_read);
		holder.sceneTagsLayout = convertView.findViewById(R.id.layout_scene_tags);
		holder.mReportBtn = convertView.findViewById(R.id.btn_report);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Cache of one row's child views, filled in createConvertView and read in setupHolder.
	 */
	private class ViewHolder{
		private LinearLayout wrapper;
		private ImageView infoIconPhoto;
		private ImageView infoIconVoice;
		private ImageView infoIconTransfer;
		private ImageView infoIconChance;
		private ImageView infoThumb;
		private EmojiTextView infoTitle;
		private TextView infoGenre;
		private TextView infoTimeText;
		private TextView infoNameValue;
		private TextView infoReadCountText;
		private TextView infoLocAge;
		private TextView infoLocPlace;
		private FrameLayout infoAlreadyRead;
		private LinearLayout memoWrapper;
		private ImageView memoCategoryIcon;
		private TextView memoCategoryNone;
		private EmojiTextView memoText;
		private ImageView infoIconRead;
		private ImageView memoIcon;
		private TextView infoAlreadyReadText;
		private ImageView ivRangeIcon;
		private TextView tvRange;
		private ImageView ivAlreadyRead;
		private SceneTagsFlexBoxView sceneTagsLayout;
		private PressableImageButton mReportBtn;
	}

	/**
	 * Optional; while it is null, taps on the report button do nothing.
	 */
	public void setDelegate(BoardEntityDelegate delegate){
		mDelegate = delegate;
	}

	/**
	 * All listeners and visibilities are set again on every bind because the row may be recycled
	 * from another entity; each listener captures this call's item.
	 */
	private void setupHolder(ViewHolder holder, final ListBillBoardEntity item){
		holder.wrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemClicked(item);
			}
		});
		holder.infoThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onThumbnailClicked(item);
			}
		});

		holder.infoTimeText.setText(item.getbillboard_write_date());
		holder.infoNameValue.setText(item.getmember_name());
		holder.infoTitle.setText(EmojiUtils.emojiUnescaper(item.getbillboard_subject()));
		holder.infoReadCountText.setText(item.getbillboard_read_count());
		holder.infoGenre.setText(item.getbillboard_genre_name());
		holder.infoGenre.setBackgroundResource(AppConstants.getGenreShape(HpmContext.getInstance(), item.getbillboard_genre_code()));

		holder.infoLocPlace.setText(item.getmember_residence());
		holder.infoLocAge.setText(item.getmember_age());

		item.getbillboard_other_pure();
		item.getbillboard_other_adult();

		// Code "1" and code "2" each show a different transfer icon, and any other value hides it;
		// equals is called on the getter's result, so a null value throws and ends up in getView's
		// catch.
		if( item.getbillboard_tel_use().equals("1") ){
			holder.infoIconTransfer.setVisibility(View.VISIBLE);
			holder.infoIconTransfer.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_transfer_voice));
		}else if( item.getbillboard_tel_use().equals("2") ){
			holder.infoIconTransfer.setVisibility(View.VISIBLE);
			holder.infoIconTransfer.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_transfer_video));
		}else{
			holder.infoIconTransfer.setVisibility(View.GONE);
		}

		// The chance icon is set only when this entity's flag is "1" and the signed-in profile's
		// member_sex is "1"; a flag other than "1" clears it.
		if(item.getbillboard_chance().equals("1")){
			String selfSex = HpmContext.getInstance().getSelfProfileEntity().getMember_sex();
			if( selfSex != null && selfSex.equals("1")){
				holder.infoIconChance.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_chance));
			}
		}else{
			holder.infoIconChance.setImageDrawable(null);
		}

		if(item.getbillboard_my_read().equals("1")){
			holder.infoAlreadyRead.setVisibility(View.VISIBLE);
		}else{
			holder.infoAlreadyRead.setVisibility(View.GONE);
		}

		if(item.getbillboard_photo().equals( "1" ) ){
			holder.infoIconPhoto.setVisibility(View.VISIBLE);
		}else{
			holder.infoIconPhoto.setVisibility(View.GONE);
		}

		if(item.getbillboard_sound().equals( "1" ) ){
			holder.infoIconVoice.setVisibility(View.VISIBLE);
		}else{
			holder.infoIconVoice.setVisibility(View.GONE);
		}

		// The memo row is hidden only for an empty string; a null memo takes the else branch and
		// is shown.
		if( item.getMember_memo() != null && item.getMember_memo().equals("") ){
			holder.memoWrapper.setVisibility(View.GONE);
		}else{
			holder.memoWrapper.setVisibility(View.VISIBLE);
			holder.memoText.setText(EmojiUtils.emojiUnescaper(item.getMember_memo()));
			String memoCategory = item.getMember_memocategory();

			// An empty category, or one equal to the string_memocategory_none_select text, shows
			// the text placeholder instead of an icon.
			if( memoCategory.equals("") || memoCategory.equals(HpmContext.getInstance().getString(R.string.string_memocategory_none_select))){
				holder.memoCategoryIcon.setVisibility(View.GONE);
				holder.memoCategoryNone.setVisibility(View.VISIBLE);
			}else{
				holder.memoCategoryIcon.setVisibility(View.VISIBLE);
				holder.memoCategoryNone.setVisibility(View.GONE);
				// The icon is found by resource name: ImageUtils maps the category code to a
				// drawable name, and getIdentifier resolves it in this app's package.
				int resId = HpmContext.getInstance().getResources().getIdentifier(ImageUtils.getMemoIconFileNameFromCode(HpmContext.getInstance(), memoCategory), "drawable", HpmContext.getInstance().getPackageName() );
				Drawable dr = HpmContext.getInstance().getResources().getDrawable(resId);
				holder.memoCategoryIcon.setImageDrawable(dr);
			}
		}

		// The title colour depends on member_sex, with separate colours for "1" and "2" and black
		// for any other value.
		String infoTitleColor ;
		if( item.getmember_sex().equals("1")){
			infoTitleColor = "#4f74ff";
		}else if( item.getmember_sex().equals("2")){
			infoTitleColor = "#ff6ca3";
		}else{
			infoTitleColor = "#000000";
		}

		// The placeholder depends on both the poster's sex and whether the signed-in user is male;
		// it is shown until a cached or downloaded bitmap replaces it.
		final Drawable defaultDr = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());

		holder.infoThumb.setImageDrawable(defaultDr);
		holder.infoTitle.setTextColor(Color.parseColor(infoTitleColor));

		// The tag marks which bind owns the view: a row bound to item A gets "N", and if it is
		// rebound to item B it gets "N+1", so A's late download fails the check in downloadBmp and
		// does not overwrite B's image.
		int taskId = mTaskIdCounter;
		mTaskIdCounter++;
		holder.infoThumb.setTag(String.valueOf(taskId));

		// A cache hit shows the bitmap at once; on a miss the placeholder stays, and a download
		// starts only when the thumbnail URL is non-empty.
		Bitmap bmp = mThumbCache.get(item.getmember_seq_id());
		if(bmp == null){
			holder.infoThumb.setImageDrawable(defaultDr);
			if(!item.getmember_thumbnail().equals("")){
				downloadBmp(item.getmember_thumbnail(), item.getmember_seq_id(), taskId, holder.infoThumb );
			}
		}else{
			holder.infoThumb.setImageBitmap(bmp);
		}

		// The layout params are edited in place, so these fixed sizes override the ones in the
		// layout file for every row.
		holder.infoThumb.getLayoutParams().width = infoThumbSize;
		holder.infoThumb.getLayoutParams().height = infoThumbSize;

		holder.infoIconVoice.getLayoutParams().width = infoIconSize;
		holder.infoIconVoice.getLayoutParams().height = infoIconSize;

		holder.infoIconPhoto.getLayoutParams().width = infoIconSize;
		holder.infoIconPhoto.getLayoutParams().height = infoIconSize;

		holder.infoIconTransfer.getLayoutParams().width = infoIconSize;
		holder.infoIconTransfer.getLayoutParams().height = infoIconSize;

		holder.infoIconChance.getLayoutParams().height = infoIconChanceSize;

		holder.infoTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoTitleTextSize );
		holder.infoTitle.getLayoutParams().height = infoTitleHeight;
		holder.infoTimeText.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoTimeTextSize );
		holder.infoIconRead.getLayoutParams().height = infoIconReadSize;
		holder.infoReadCountText.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoReadCountTextSize );
		holder.infoNameValue.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoNameValueTextSize );
		holder.infoLocAge.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoLocAgeTextSize );
		holder.infoLocPlace.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoLocPlaceTextSize );
		holder.ivRangeIcon.getLayoutParams().height = ivRangeSize;
		holder.tvRange.setTextSize( TypedValue.COMPLEX_UNIT_PX, tvRangeSize );
		holder.ivAlreadyRead.getLayoutParams().height = ivAlreadyReadSize;
		holder.infoAlreadyReadText.setTextSize( TypedValue.COMPLEX_UNIT_PX, infoAlreadyReadTextSize );

		holder.memoWrapper.getLayoutParams().height = memoWrapperSize;
		holder.memoIcon.getLayoutParams().height = memoIconSize;
		holder.memoCategoryIcon.getLayoutParams().height = memoCategoryIconSize;
		holder.memoCategoryNone.setTextSize(TypedValue.COMPLEX_UNIT_PX, memoCategoryNoneTextSize);
		holder.memoText.setTextSize( TypedValue.COMPLEX_UNIT_PX, memoTextSize );

		// 投稿者からのシーンタグを表示
		holder.sceneTagsLayout.clearTagView();
		List<SceneTagEntity> tags = item.getBillboard_scene();
		if(tags != null){
			holder.sceneTagsLayout.addTagView(tags);
		}
		// for report
		holder.mReportBtn.setOnClickListener(v -> {
			if(mDelegate != null){
				mDelegate.onReportClick(item);
			}
		});

	}

	/**
	 * The result is applied to the ImageView captured when the request was made, only while its
	 * tag still holds this request's task id.
	 */
	private void downloadBmp(String bmpUrl, String memberSeqId, int taskId, final ImageView imageView ){

		// taskId is captured by value here, so the check compares the id from request time with
		// the view's tag at delivery time.
		BmpDownloadCallBack bmpDownloadCallBack = new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(Bitmap bmp, String doneReqId, String doneSeqId) {
				if (String.valueOf(taskId).equals(imageView.getTag())) {
					setImage(bmp, doneReqId, imageView);
				}
			}
		};
		// The loader manager and cache passed in are this adapter's own, and taskId doubles as the
		// loader task id.
		BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), mLoaderManager, mThumbCache, bmpUrl, memberSeqId, taskId, bmpDownloadCallBack);
	}

	/**
	 * A null bitmap leaves whatever image is on the view, normally the placeholder set at bind
	 * time.
	 */
	private void setImage(Bitmap bmp, String memberSeqId, ImageView imageView) {
		if( bmp != null ){
			imageView.setImageBitmap(bmp);
		}
	}

	/**
	 * Optional receiver for report-button taps on a row, set with setDelegate.
	 */
	public interface BoardEntityDelegate{
		void onReportClick(ListBillBoardEntity entity);
	}
}
