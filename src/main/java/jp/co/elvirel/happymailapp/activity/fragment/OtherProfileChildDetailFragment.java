/*
 * Shows the detail tab of another member's profile inside an OtherProfilePageFragment parent. The
 * tab has a list of profile rows and two horizontal strips of photo and movie thumbnails. When the
 * parent calls getProfileSuccess, the layout definition for the member's sex is loaded and two
 * background tasks start. One task builds the thumbnail lists. The other flattens the profile
 * entity into key/value pairs, turns those into labelled values and numbered rows, and hands the
 * rows to the list adapter. Tapping a paid thumbnail runs a point check, a confirm dialog, then a
 * prepare call and a set-action call before the parent is told to update. Tapping the billboard
 * row may first pass an age-verification dialog before a prepare call opens the board.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardDetailActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileBoardActivity;
import jp.co.elvirel.happymailapp.adapter.ProfileDetailAdapter_new;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.CheckRequirePointResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SetActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import jp.co.elvirel.happymailapp.customview.ScrollViewInListView;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.MemberBillboardEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.RequirePointEntity;
import jp.co.elvirel.happymailapp.model.DataCombineModel;
import jp.co.elvirel.happymailapp.model.OtherProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.AsyncExecutor;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfileJsonUtils;
import jp.co.elvirel.happymailapp.utils.ProfileMediaUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.wrapper.LazyLoadImageWrapper;

public class OtherProfileChildDetailFragment extends BaseFragment {

	/**
	 * Inflated layout kept so subFragmentShow can look up its views; onDestroyView clears it.
	 */
	private View rootView_;
	private ScrollViewInListView profileDataListView_;
	/**
	 * Adapters for the two thumbnail strips; setHorizontalGridView creates them and
	 * showMediaLayout later fills them.
	 */
	private GridViewAdapterRV photo_adapter = null;
	private GridViewAdapterRV movie_adapter = null;
	private ProfileDetailAdapter_new adapter_;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalMovieListener_;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalprofileDataListViewListener_;

	/**
	 * Thumbnail rows keyed by "prof_media_row_photo" and "prof_media_row_movie". createMediaLayout
	 * rebuilds the map, and both showMediaLayout and the click handlers read it. The click
	 * handlers index it by adapter position, so the lists given to the adapters must be these same
	 * lists.
	 */
	private HashMap<String, ArrayList<ProfileMediaDataRowModel>> mediaItems;

	private LinearLayout mPhotoFrame_;
	private LinearLayout mMovieFrame_;
	private LinearLayout mPhotoTitleFrame_;
	private LinearLayout mMovieTitleFrame_;
	private TextView mPhotoTextVew_;
	private TextView mMovieTextVew_;
	/**
	 * Pixel text size for the strip titles, computed once in subFragmentShow and reused by
	 * showMediaLayout.
	 */
	private float titleRowTextSize_;
	private RecyclerView mPhotoGridViewRV_;
	private RecyclerView mMovieGridViewRV_;
	/**
	 * Two index-aligned lists filled by initProfTitlesRow. Index i of layoutCodes_ holds a section
	 * code and the same index of layoutStrings_ holds that section's JSON item array. Both must be
	 * set before detailAsyncProc or getTitleRow runs.
	 */
	private List layoutCodes_;
	private List layoutStrings_;
	/**
	 * Set when this fragment opens a billboard screen, so the next onResume asks the parent to
	 * reload the profile once.
	 */
	private boolean isBrowsBoard;
	/**
	 * Age-verification texts kept between checkAgeVerificationWork and the dialog that displays
	 * them.
	 */
	private AgeVerificationEntity mAgeVerificationResultModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView_ = inflater.inflate(R.layout.fragment_other_profile_detail, container, false);
		return rootView_;
	}

	/**
	 * Views and adapters are wired once the host activity exists; this relies on onCreateView
	 * having already inflated rootView_.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		subFragmentShow();
	}

	/**
	 * After returning from a billboard screen, asks the parent to reload its profile, but only if
	 * the parent already holds one. The flag is cleared first, so later resumes do not reload
	 * again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getParentFragment() instanceof OtherProfilePageFragment  && ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity() != null) {
			if (isBrowsBoard) {
				isBrowsBoard = false;
				((OtherProfilePageFragment) getParentFragment()).updateProfile();
			}
		}

	}

	/**
	 * Detaches the layout listeners and drops every view and data reference held by this fragment.
	 * Work that completes after this point finds null fields; for example, showDetailLayout
	 * returns early when adapter_ is null.
	 */
	@Override
	public void onDestroyView() {
		// ViewTreeObserver レイアウト変更イベント解除
		if(mMovieFrame_ != null &&  mMovieFrame_.getViewTreeObserver() != null) {
			mMovieFrame_.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalMovieListener_);
			// After removing the listener, a global layout pass is dispatched to whatever
			// listeners remain on the observer.
			mMovieFrame_.getViewTreeObserver().dispatchOnGlobalLayout();
		}
		if(profileDataListView_ != null && profileDataListView_.getViewTreeObserver() != null) {
			profileDataListView_.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalprofileDataListViewListener_);
			profileDataListView_.getViewTreeObserver().dispatchOnGlobalLayout();
		}
		rootView_ = null;
		adapter_ = null;
		mGlobalMovieListener_ = null;
		mGlobalprofileDataListViewListener_ = null;
		profileDataListView_ = null;
		mediaItems = null ;
		mPhotoFrame_ = null;
		mMovieFrame_ = null;
		mPhotoTitleFrame_ = null;
		mMovieTitleFrame_ = null;
		mPhotoTextVew_ = null;
		mMovieTextVew_ = null;
		mPhotoGridViewRV_ = null;
		mMovieGridViewRV_ = null;
		layoutCodes_ = null;
		layoutStrings_ = null;
		mAgeVerificationResultModel = null;
		super.onDestroyView();
	}

	/**
	 * Looks up the list and strip views and installs the row-click handler and the list adapter.
	 * It hides both media frames until data arrives and sets up both strips as single-row
	 * horizontal grids.
	 */
	private void subFragmentShow(){
		// xmlで指定したListViewのIDをここで設定しているxmlにListViewのIDを設定している
		profileDataListView_ = (ScrollViewInListView) rootView_.findViewById(R.id.other_profile_lv_detail);
		// OnItemClickListenerを登録
		profileDataListView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks that arrive after onDestroyView cleared the adapter are ignored.
				if (adapter_ == null) return;
				// Only a BILLBOARD_PURE row reacts to a click. It always uses the first billboard
				// in the parent's list.
				ProfileDataRowModel itemData = (ProfileDataRowModel)adapter_.getItem(position);
				// クリックされたアイテムを取得します
				if (itemData.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_PURE) && getParentFragment() instanceof OtherProfilePageFragment) {
					//素人掲示板　アイテムクリック処理
					List<MemberBillboardEntity> list = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity().getMember_billboard_pure();
					if (list != null && !list.isEmpty()) {
						MemberBillboardEntity billboard = list.get(0);
						// The age-verification entity held by HpmContext picks the path: non-null
						// shows the dialog first, null goes straight to the prepare call.
						checkAgeVerificationWork(HpmContext.getInstance().getAgeVerification(), billboard);
					}
				}
			}
		});
		// When the adapter reports a request result, this opens the member's board list and sets
		// isBrowsBoard, so coming back triggers a profile reload in onResume.
		adapter_ = new ProfileDetailAdapter_new(new SimpleCallBack() {
										  @Override
										  public void onRequestResult() {
											  gotoOtherProfileBoardListActivity();
											  isBrowsBoard = true;
										  }
										  @Override
										  public void onRequestError() {

										  }
									  }
		);
		// The adapter receives the list view and its divider height before it is attached to that
		// list.
		adapter_.setSecletSection(profileDataListView_, profileDataListView_.getDividerHeight());
		profileDataListView_.setAdapter(adapter_);

		// 料金表示
		mPhotoFrame_ 				= (LinearLayout)rootView_.findViewById(R.id.other_profile_detail_photo_frame);
		mMovieFrame_ 				= (LinearLayout)rootView_.findViewById(R.id.other_profile_detail_movie_frame);
		// Both media frames start hidden; showMediaLayout reveals each one only when the profile
		// holds the matching list.
		mPhotoFrame_.setVisibility(View.GONE);
		mMovieFrame_.setVisibility(View.GONE);
		mPhotoTitleFrame_			= (LinearLayout)rootView_.findViewById(R.id.other_profile_detail_photo_title_frame);
		mMovieTitleFrame_			= (LinearLayout)rootView_.findViewById(R.id.other_profile_detail_movie_title_frame);
		mPhotoTextVew_				= (TextView)rootView_.findViewById(R.id.other_profile_detail_photo_tv_title);
		mMovieTextVew_				= (TextView)rootView_.findViewById(R.id.other_profile_detail_movie_tv_title);
		// One size is computed for both titles and applied in pixel units, since the value is
		// already in pixels.
		titleRowTextSize_			= TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
		mPhotoTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_);
		mMovieTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleRowTextSize_);
		mPhotoGridViewRV_ 			= (RecyclerView) rootView_.findViewById(R.id.other_profile_detail_photo_rv);
		mMovieGridViewRV_ 			= (RecyclerView) rootView_.findViewById(R.id.other_profile_detail_movie_rv);

		// A span count of 1 on a horizontal grid means one row, so thumbnails run left to right
		// and scroll sideways.
		setHorizontalGridView(mPhotoGridViewRV_, "prof_media_row_photo", 1);
		setHorizontalGridView(mMovieGridViewRV_, "prof_media_row_movie", 1);

	}

	/**
	 * Builds a horizontal GridLayoutManager whose span count, expandeColoumSize, is the number of
	 * rows, plus a fresh adapter for the mode. Any mode other than "prof_media_row_photo" is
	 * treated as movie. Calling this again replaces the stored adapter, and showMediaLayout fills
	 * only the newest one.
	 */
	public void setHorizontalGridView(RecyclerView recyclerView, String mode, int expandeColoumSize) {
		if (mode.equals("prof_media_row_photo")) {
			GridLayoutManager layoutManager = new GridLayoutManager(HpmContext.getInstance(), expandeColoumSize, GridLayoutManager.HORIZONTAL, false);
			photo_adapter = new GridViewAdapterRV("prof_media_row_photo");
			recyclerView.setAdapter(photo_adapter);
			recyclerView.setLayoutManager(layoutManager);
		} else {
			GridLayoutManager layoutManager = new GridLayoutManager(HpmContext.getInstance(), expandeColoumSize, GridLayoutManager.HORIZONTAL, false);
			movie_adapter = new GridViewAdapterRV("prof_media_row_movie");
			recyclerView.setAdapter(movie_adapter);
			recyclerView.setLayoutManager(layoutManager);
		}

	}

	/**
	 * Thumbnail adapter shared by both strips. mode_ selects which click handler a tap runs, and
	 * setData supplies items_. getItemCount reports 0 until a list is set, so nothing is bound
	 * before data arrives.
	 */
	public class GridViewAdapterRV extends RecyclerView.Adapter<GridViewAdapterRV.Holder>{
		private String mode_;
		private List<ProfileMediaDataRowModel> items_;

		public GridViewAdapterRV(String mode_) {
			this.mode_ = mode_;
		}

		/**
		 * Keeps the given list reference and redraws all items. showMediaLayout passes the same
		 * list the click handlers look up in mediaItems, which keeps positions in step.
		 */
		public void setData( List<ProfileMediaDataRowModel> items) {
			items_ = items;
			notifyDataSetChanged();
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Both modes inflate the same thumbnail part; only the click routing and the data
			// differ.
			View view = inflater.inflate(R.layout.parts_media_thumbnail, parent, false);

			return new Holder(view);
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			holder.bindItem(items_.get(position), position);
		}

		@Override
		public int getItemCount() {
			return items_ == null ? 0 : items_.size();
		}

		/**
		 * サムネイル一覧 - ブランクのView保持するクラス
		 */
		class Holder extends RecyclerView.ViewHolder  {
			LinearLayout frame;
			LinearLayout framePayCheck;
			TextView tvCheck;
			LinearLayout framePaySuccess;
			RadiusImageView ivThumbnai;


			public Holder(View parent) {
				super(parent);
				frame = (LinearLayout) parent.findViewById(R.id.parts_media_thumbnail_frame);
				framePayCheck = (LinearLayout)parent.findViewById(R.id.parts_media_thumbnail_frame_pay_check);
				tvCheck = (TextView) parent.findViewById(R.id.listrow_profildata_media_thumbnail_tv);
				framePaySuccess = (LinearLayout)parent.findViewById(R.id.parts_media_thumbnail_frame_pay_success);
				ivThumbnai = (RadiusImageView) parent.findViewById(R.id.listrow_profildata_media_thumbnail_iv);

			}

			/**
			 * The click listener is replaced on every bind and captures that bind's position, so a
			 * recycled holder always routes to the item it currently shows.
			 */
			public void bindItem(ProfileMediaDataRowModel item, int position){
				frame.setOnClickListener((View v) -> {
					if (mode_.equals("prof_media_row_photo")) {
						photoGridViewProc(position);
					} else {
						movieGridViewProc(position);
					}
				});

				// Types in this group show the thumbnail image and hide the price box. Every other
				// type shows getRequireText in the price box instead, for example
				// ReqPointPortraitPict or ReqPointAlbumMovie.
				switch (item.getMediaType()) {
					case ProfMainPict:
					case ProfPict:
					case PortraitPict:
					case AlbumPict:
					case ProfMovie:
					case AlbumMovie:
					case ReqPointProfPict:
						framePaySuccess.setVisibility(View.VISIBLE);
						framePayCheck.setVisibility(View.GONE);
						// サムネイル設定
						LazyLoadImageWrapper.loadThumbnailImage(HpmContext.getInstance(), item.getImageUrl(), ivThumbnai);
						break;
					default:
						framePaySuccess.setVisibility(View.GONE);
						framePayCheck.setVisibility(View.VISIBLE);
						tvCheck.setText(item.getRequireText());
						break;
				}
			}

			/**
			 * Finds the tapped item in mediaItems by position and acts on its type. Free kinds ask
			 * the parent to preview the item with the matching PictureType code. Paid kinds start
			 * the point check with an action type that setActionBrowsMediaSuccess later maps back
			 * to a point field. For example, ReqPointProfPict sends 15, and after payment
			 * profile_picture_point is set to "0".
			 */
			private void photoGridViewProc(int position) {
				if (getParentFragment() instanceof OtherProfilePageFragment) {
					ProfileEntity otherProfileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
					// pictId is read before the switch, so every paid branch sends the id of the
					// item that was tapped.
					String pictId = mediaItems.get("prof_media_row_photo").get(position).getPictId();

					switch (mediaItems.get("prof_media_row_photo").get(position).getMediaType()) {
						// プロフィール写真（メイン／無料）
						// プロフィール写真（追加／無料）
						case ProfMainPict:
						case ProfPict: {
							String pictType = String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType());
							((OtherProfilePageFragment) getParentFragment()).changeThumbnailPreview(mediaItems.get("prof_media_row_photo").get(position), pictType);
						}
						break;
						case PortraitPict: {
							String pictType = String.valueOf(PictureType.PICTURETYPE_NIGAOE_MAKED.getType());
							((OtherProfilePageFragment) getParentFragment()).changeThumbnailPreview(mediaItems.get("prof_media_row_photo").get(position), pictType);
						}
						break;
						case AlbumPict: {
							String pictType = String.valueOf(PictureType.PICTURETYPE_ALBUM_IMAGE.getType());
							((OtherProfilePageFragment) getParentFragment()).changeThumbnailPreview(mediaItems.get("prof_media_row_photo").get(position), pictType);
						}
 						break;
						// プロフィール写真（ポイント必要）
						case ReqPointProfPict: {
							callRequestCheckRequirePoint(
									otherProfileEntity.getMember_seq_id(),
									15,
									pictId
							);
						}
						break;

						// プロフィール写真（ポートレイト）
						case ReqPointPortraitPict: {
							callRequestCheckRequirePoint(
									otherProfileEntity.getMember_seq_id(),
									20,
									pictId
							);
						}
						break;

						// 写メ日記（写真）
						case ReqPointAlbumPict: {
							callRequestCheckRequirePoint(
									otherProfileEntity.getMember_seq_id(),
									17,
									pictId
							);
						}
						break;
						default:
						break;
					}


				}
			}

			/**
			 * Free movies open the movie preview screen directly with their MovieType code. Paid
			 * ones go through the point check with 16 or 18, which setActionBrowsMediaSuccess maps
			 * to profile_movie_point and album_movie_point.
			 */
			private void movieGridViewProc(int position) {
				if (getParentFragment() instanceof OtherProfilePageFragment) {
					ProfileEntity otherProfileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
					String pictId = mediaItems.get("prof_media_row_movie").get(position).getPictId();
					switch (mediaItems.get("prof_media_row_movie").get(position).getMediaType()) {
						case ProfMovie: {
							String movieType = String.valueOf(MovieType.MOVIETYPE_PROFILE_FREE.getType());
							gotoMoviePreviewActivity("", pictId, movieType);
						}
						break;
						case AlbumMovie: {
							String movieType = String.valueOf(MovieType.MOVIETYPE_ALBUM.getType());
							gotoMoviePreviewActivity("", pictId, movieType);
						}
						break;
						case ReqPointProfMovie: {
							callRequestCheckRequirePoint(
									otherProfileEntity.getMember_seq_id(),
									16,
									pictId
							);
						}
						break;
						case ReqPointAlbumMovie: {
							callRequestCheckRequirePoint(
									otherProfileEntity.getMember_seq_id(),
									18,
									pictId
							);
						}
						break;
						default:
						break;
					}
				}
			}
		}	// end Holder

	}


	/**
	 * @description プロフィール情報を取得する成功の場合
	 */
	public void  getProfileSuccess() {
		super.closeLoading();

		// The layout lists must exist before either task starts, because detailAsyncProc and
		// getTitleRow (called from showMediaLayout) both read layoutCodes_ and layoutStrings_.
		initProfTitlesRow(getProfileEntity());

		// The media task and the detail task run independently, and each follow-up step shows only
		// its own result. Only the detail task handles errors: the cause goes to Crashlytics and
		// to the log.
		AsyncExecutor.runAsync(this::createMediaLayout).then(this::showMediaLayout);
		AsyncExecutor.runAsync(this::detailAsyncProc)
				.then(this::showDetailLayout)
				.error(error -> {
					// An error without a cause is dropped without a record.
					if (error == null) return;
					Throwable cause = error.getCause();
					if (cause != null) {
						FirebaseCrashlytics.getInstance().recordException(cause);
						Log.e(getClass().getSimpleName(), Log.getStackTraceString(cause));
					}
				});
	}

	/**
	 * @description プロフィール情報を取得する失敗の場合
	 */
	public void  getProfileAbort() {

		// Only the loading indicator closes; the tab keeps whatever it already showed.
		super.closeLoading();

	}

	/**
	 * @description 詳細情報
	 */
	private List<OtherProfileInfo> otherProfileInfoList_= null;
	/**
	 * Values keyed by item key, or for composite items by the key list's toString such as "[a,
	 * b]". Each entry holds the raw code and the display label; makeProfileValueList rebuilds the
	 * map.
	 */
	private Map<String, DataCombineModel> profileValueMap_ = new HashMap<String, DataCombineModel>();
	/**
	 * Rows keyed by consecutive integers from 0, with keyNo_ as the next free key, so row numbers
	 * follow the order rows were added.
	 */
	private Map<Integer, ProfileDataRowModel> profileRowMap_ = new HashMap<Integer, ProfileDataRowModel>();
	private int keyNo_ = 0;

	/**
	 * Flattens the parent's profile into a property/value list, then builds values and rows from
	 * it. Null or empty values leave value null, which getOtherProfileValue reports as "". The
	 * list order follows HashMap iteration, which does not matter because lookups search by key.
	 */
	private void  detailAsyncProc() {

		ProfileEntity profileEntity = null;
		if (getParentFragment() instanceof OtherProfilePageFragment) {
			profileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
		}
		otherProfileInfoList_ = new ArrayList<OtherProfileInfo>();
		int tempInt = 0;
		// The one-argument overload already adds the three media entries; the second call writes
		// them again with the same JSON.
		Map<String, String> map = parseProfileEntity(profileEntity);
		map = parseProfileEntity(map, profileEntity); //追加項目

		for (Map.Entry<String, String> json : map.entrySet()) {
			OtherProfileInfo otherInfo = new OtherProfileInfo();
			otherInfo.property = json.getKey();
			if (json.getValue() != null && !json.getValue().equals("")) {
				otherInfo.value = json.getValue().toString();
			}
			// tempInt always equals the current size, so each add appends.
			otherProfileInfoList_.add(tempInt, otherInfo);
			tempInt++;
		}

		makeProfileValueList(false);
		makeProfileRowMap(false);
	}
	/**
	 * Serialises the entity to a Gson JSON tree, lets ProfileJsonUtils rewrite it using the ignore
	 * list, and reads the result back as a String-to-String map. A null entity becomes a JsonNull
	 * rather than a JsonObject, so that case returns null.
	 */
	private Map<String, String> parseProfileEntity(ProfileEntity profileEntity) {
		JsonElement element = new Gson().toJsonTree(profileEntity);

		if (element instanceof JsonObject) {
			JsonObject jobject = (JsonObject) element;
			Type type = new TypeToken<HashMap<String, String>>() {}.getType();
			String json  = ProfileJsonUtils.convertProfileJson(jobject, ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST).toString();
			HashMap<String, String> testLocationMap = new Gson().fromJson(json, type);
			parseProfileEntity(testLocationMap, profileEntity);
			return testLocationMap;
		}

		return null;
	}
	/**
	 * Adds the picture, movie and billboard lists as JSON strings under their own keys, skipping
	 * null lists, and returns the same map it was given.
	 */
	private Map<String, String> parseProfileEntity(Map<String, String> profileMap, ProfileEntity profileEntity) {

		// 画像一覧
		if (profileEntity.getMember_pict() != null)
			profileMap.put("member_pict", new Gson().toJson(profileEntity.getMember_pict()));
		// 動画一覧
		if (profileEntity.getMember_movie() != null)
			profileMap.put("member_movie", new Gson().toJson(profileEntity.getMember_movie()));
		// 素人掲示板一覧
		if (profileEntity.getMember_billboard_pure() != null)
			profileMap.put("member_billboard_pure", new Gson().toJson(profileEntity.getMember_billboard_pure()));

		return profileMap;
	}
	/**
	 * For each layout section, first stores an empty model under the section code, then decodes
	 * the section's items. Single keys are resolved to a raw value and a label, with the converter
	 * chosen by key. Composite items join raw values with "/" and labels with " 〜 ". For example,
	 * keys [a, b] with values "3" and "5" give code "3/5" and a label of the form label3 〜 label5,
	 * stored under "[a, b]".
	 */
	private void makeProfileValueList(boolean useMasterData) {
		// プロフィールデータが無い場合
		if (otherProfileInfoList_ == null || otherProfileInfoList_.isEmpty()) return;

		profileValueMap_ = new HashMap<String, DataCombineModel>();
		List<String> itemkeyArray = new ArrayList<>();

		// layoutCodes_ must already be set by initProfTitlesRow here.
		for (int i = 0;i<layoutCodes_.size();i++) {
			profileValueMap_.put(layoutCodes_.get(i).toString(),new DataCombineModel());
			ProfileDetailAdapter_new.ProfItem[] items = new Gson().fromJson(layoutStrings_.get(i).toString(), ProfileDetailAdapter_new.ProfItem[].class);
			for (ProfileDetailAdapter_new.ProfItem item : items) {
				String itemKeyStr = "";
				String selfValue = "";
				// Gson deserializes a JSON array in the layout as a List. That is how composite
				// items are told apart from single keys.
				if (item.item instanceof List) {
					itemkeyArray = new ArrayList<>();
					for (String key : (List<String>) item.item) {
						itemkeyArray.add(key);
					}
				} else {
					itemKeyStr = item.item.toString();
				}

				// A single key with a missing or empty value adds nothing, so putProfileRowMap
				// later skips that item.
				if (!itemKeyStr.equals("")) {
					selfValue = getOtherProfileValue(itemKeyStr);
					if (selfValue != null && !selfValue.equals("")) {
						String labelText = "";
						if (itemKeyStr.equals("member_sex")) {
							labelText = MasterDataConverter.getInterestSexStringByVal(HpmContext.getInstance(), selfValue, "member_sex");
						} else if (itemKeyStr.equals("member_residence")) {
							labelText = HpmContext.getInstance().getAreaStringFull(selfValue, 2, AreaInfoHelper.AREA_TYPE.AREA_1);
						} else if (itemKeyStr.equals("member_area")) {
							labelText = HpmContext.getInstance().getAreaStringShort(selfValue, 4, AreaInfoHelper.AREA_TYPE.AREA_2);
						} else if (itemKeyStr.equals("member_city")) {
							labelText = HpmContext.getInstance().getAreaStringShort(selfValue, 4, AreaInfoHelper.AREA_TYPE.AREA_3);
						} else if (itemKeyStr.equals("member_nickname") || itemKeyStr.equals("member_name") || itemKeyStr.equals("member_comment") || itemKeyStr.equals("member_memo")) {
							labelText = EmojiUtils.emojiUnescaper(selfValue);
						} else if (itemKeyStr.equals("member_billboard_pure") || itemKeyStr.equals("member_billboard_adult")) {
							labelText = selfValue;
						} else if (selfValue.contains(",")) {
							labelText = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(HpmContext.getInstance(), selfValue, itemKeyStr, 2);
						} else {
							labelText = MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(), selfValue, 2, itemKeyStr);
						}
						// Items whose converter yields an empty label are left out, which also
						// removes their row later.
						if (!TextUtils.isEmpty(labelText)) {
							profileValueMap_.put(itemKeyStr, new DataCombineModel(selfValue, labelText));
						}
						LogUtils.v("Mylog", getClass().getSimpleName() + ":itemValArray@" + itemKeyStr.toString());
					}
				} else {
					String valStr = "";
					String labelStr = "";
					int itemCount = itemkeyArray.size();
					for (int j = 0; j < itemCount; j++) {
						selfValue = getOtherProfileValue(itemkeyArray.get(j));
						// Keys without a value are skipped, so the joined string holds only the
						// values that exist. With no values at all, nothing is stored.
						if (selfValue != null && !TextUtils.isEmpty(selfValue)) {
							String labelText = MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(), selfValue, 2, itemkeyArray.get(j));
							if (valStr.equals("")) {
								selfValue = TextUtils.isEmpty(selfValue) ? "0" : selfValue;
								valStr = selfValue;
							} else {
								valStr = valStr + "/" + (selfValue.equals("") ? "0" : selfValue);
							}
							if (labelStr.equals("")) {
								labelStr = labelText;
							} else {
								labelStr = labelStr + " 〜 " + labelText;
							}
						}
					}
					if (!valStr.equals("")) {
						// List.toString produces "[a, b]", the same string that putProfileRowMap
						// gets from item.item.toString(), so both sides agree on the key.
						profileValueMap_.put(itemkeyArray.toString(), new DataCombineModel(valStr, labelStr));
					}
				}
			}
		}

	}
	/**
	 * Restarts row numbering at 0. For each section it collects titles and item key strings in
	 * step and lets putProfileRowMap add a title row plus data rows. A section whose items include
	 * member_billboard_pure also gets a "more" button row right after it.
	 */
	private void makeProfileRowMap(boolean useMasterData) {
		// プロフィールデータが無い場合
		if (otherProfileInfoList_ == null || otherProfileInfoList_.size() == 0) return;

		profileRowMap_ = new HashMap<Integer, ProfileDataRowModel>();
		keyNo_ = 0;
		int layoutCount = layoutCodes_.size();
		for (int i = 0; i < layoutCount; i++) {
			List<String> titleArray = new ArrayList<>();
			List<String> itemkeyArray = new ArrayList<>();
			ProfileDetailAdapter_new.ProfItem[] items = new Gson().fromJson(layoutStrings_.get(i).toString(), ProfileDetailAdapter_new.ProfItem[].class);
			for (ProfileDetailAdapter_new.ProfItem item : items) {
				// Missing titles or items become "", so both lists keep the same length and share
				// indexes.
				titleArray.add(item.title != null ? item.title.toString() : "");
				itemkeyArray.add(item.item != null ? item.item.toString() : "");
			}
			putProfileRowMap(layoutCodes_.get(i).toString(), titleArray, itemkeyArray);
			if (itemkeyArray.contains("member_billboard_pure")) {
				addMoreButtonBillboard(useMasterData);
			}
		}
	}
	/**
	 * Returns the value of the first entry whose property equals the key. It returns "" when that
	 * entry holds null, and null when nothing matches or the list is unset. Callers treat null and
	 * "" alike as no value.
	 */
	public String getOtherProfileValue(String itemKeyStr) {
		List<OtherProfileInfo> tempArrayList = null;
		if (otherProfileInfoList_ != null) {

			tempArrayList = new ArrayList<OtherProfileInfo>();
			for (OtherProfileInfo info : otherProfileInfoList_) {
				if (itemKeyStr.equals(info.property)) {

					tempArrayList.add(info);
				}
			}
			if (tempArrayList.size() != 0 && tempArrayList.get(0).value != null) {
				return tempArrayList.get(0).value.toString();
			} else if (tempArrayList.size() != 0 && tempArrayList.get(0).value == null) {
				return "";
			}
		}
		return null;
	}
	/**
	 * Adds a TITLE row at startNo, then one row for each item that has a stored value, with the
	 * row type taken from the item's master type or its key. If no data row follows, the title row
	 * is removed. Example: entering with keyNo_ 4 puts the title at 4; two valued items go to 5
	 * and 6, leaving keyNo_ at 7. With no valued items, key 4 is removed and keyNo_ returns to 4.
	 */
	private void putProfileRowMap(String profcode, List<String> titleArray, List<String> itemKeyArray) {
		String itemKeyStr, labelStr;
		int startNo = keyNo_;
		AppConstants.profileDataRowType rowType = AppConstants.profileDataRowType.TITLE;
		String titleText = "";
		profileRowMap_.put(keyNo_, new ProfileDataRowModel(rowType, titleText, profcode, "", "", ""));
		keyNo_++;
		int itemCount = titleArray.size();
		for (int i = 0; i < itemCount; i++) {
			itemKeyStr = itemKeyArray.get(i);
			// 複合項目は先頭のキーで項目情報を検索する
			String searchKeyStr = itemKeyStr;
			if (itemKeyStr.contains(",")) {
				String[] itemKeyArr = itemKeyStr.split(",");
				searchKeyStr = itemKeyArr[0].replace("[", "");
				itemKeyArr[1].replace("]", "").replace(" ", "");
			}
			String typeStr = "";
			// An empty result means the key has no master entry and is handled as a special item
			// below.
			List<ProfItemInfo> profItemInfoList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(searchKeyStr);
			if (profItemInfoList.size() != 0) {
				typeStr = profItemInfoList.get(0).type.toString();
			} else {
				//特殊項目の場合
				if (itemKeyStr.equals("member_pict") || itemKeyStr.equals("member_movie")) {
					profileRowMap_.remove(startNo);
					keyNo_--;
					return;
				} else if (!itemKeyStr.equals("member_billboard_pure") && !itemKeyStr.equals("member_billboard_adult")
						&& !itemKeyStr.equals("member_area") && !itemKeyStr.equals("member_city")) {
					continue;
				}
			}
			// Row type comes from the master type first and then from the key. member_memo is the
			// only text item that gets MEMO.
			if (typeStr.equals("star")) {
				rowType = AppConstants.profileDataRowType.STAR;
			} else if (typeStr.equals("text")) {
				if (itemKeyStr.equals("member_memo")) {
					rowType = AppConstants.profileDataRowType.MEMO;
				} else {
					rowType = AppConstants.profileDataRowType.NAME;
				}
			} else if (typeStr.equals("check")) {
				rowType = AppConstants.profileDataRowType.MULTI;
			} else if (typeStr.equals("comment")) {
				rowType = AppConstants.profileDataRowType.COMMENT;
			} else if (itemKeyStr.equals("member_billboard_pure")) {
				rowType = AppConstants.profileDataRowType.BILLBOARD_PURE;
			} else if (itemKeyStr.equals("member_billboard_adult")) {
				rowType = AppConstants.profileDataRowType.BILLBOARD_ADULT;
			} else {
				rowType = AppConstants.profileDataRowType.NORMAL;
			}
			DataCombineModel itemValueDataModel = null;
			// The item string is the lookup key, so composite items find their "[a, b]" entry
			// here.
			itemValueDataModel = profileValueMap_.get(itemKeyStr);
			if (itemValueDataModel == null) {
				continue;
			}
			String valueCode1 = itemValueDataModel.getValueCode1();
			String valueDesp1 = itemValueDataModel.getValueStr1();
			labelStr = titleArray.get(i);
			// add data row
			profileRowMap_.put(keyNo_, new ProfileDataRowModel(rowType, itemKeyStr, labelStr, "", valueCode1, valueDesp1));
			keyNo_++;
		}
		// Only the title row was added, so it is taken back out and its number reused.
		if (keyNo_ == startNo + 1) {

			profileRowMap_.remove(startNo);
			keyNo_--;
		}
	}
	/**
	 * Appends a BILLBOARD_MORE row only when billboard_count is a non-empty value other than "0".
	 * The button text is the string resource with "●●" replaced by the count, so a count of "3"
	 * puts 3 in place of the marker.
	 */
	private void addMoreButtonBillboard(boolean useMasterData) {
		ProfileDataRowModel item = null;
		AppConstants.profileDataRowType rowType = AppConstants.profileDataRowType.BILLBOARD_MORE;
		String titleText = HpmContext.getInstance().getString(R.string.btn_title_billboard_more);
		String valueStr = getOtherProfileValue("billboard_count");
		if (valueStr == null || valueStr.isEmpty() || valueStr.equals("0")) return;
		String buttonText = titleText.replace("●●", valueStr);
		item = new ProfileDataRowModel(rowType, "billboard_count", "", "", valueStr, buttonText);
		profileRowMap_.put(keyNo_, item);
		keyNo_++;
	}

	/**
	 * Builds fresh photo and movie lists and lets ProfileMediaUtils fill them from the parent's
	 * profile; without a profile both stay empty. Assigning the new map replaces the one the click
	 * handlers read.
	 */
	private void createMediaLayout() {
		// サムネイルアイテム
		mediaItems = new HashMap<>();
		mediaItems.put("prof_media_row_photo", new ArrayList<>());
		mediaItems.put("prof_media_row_movie", new ArrayList<>());
		if (getParentFragment() instanceof OtherProfilePageFragment) {
			ProfileEntity profileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
			if (profileEntity != null) {
				ProfileMediaUtils.makePhotoItems(HpmContext.getInstance(), profileEntity, mediaItems.get("prof_media_row_photo"));
				ProfileMediaUtils.makeMovieItems(HpmContext.getInstance(), profileEntity, mediaItems.get("prof_media_row_movie"));
			}
		}
	}


	/**
	 * @description プロフィールタイトルを設定し
	 */
	private void initProfTitlesRow(ProfileEntity profileEntity){

		ProfLayoutInfoHelper.PROF_LAYOUT_TYPE profileLayoutType;
		// The male layout is used when isMemberSexMale is true; every other case uses the female
		// layout.
		if (isMemberSexMale(profileEntity)) {
			profileLayoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE;
		} else {
			profileLayoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE;
		}
		List<ProfLayoutInfo> profLayoutInfos = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(profileLayoutType);
		layoutCodes_ = new ArrayList<>(profLayoutInfos.size());
		layoutStrings_ = new ArrayList<>(profLayoutInfos.size());
		// Codes and contents are appended in the same order, which keeps the two lists
		// index-aligned.
		for (ProfLayoutInfo info: profLayoutInfos) {
			layoutCodes_.add(info.obi);
			layoutStrings_.add(info.content);
		}
	}
	/**
	 * Returns the code of a section whose item text contains the given key, or "" if none does.
	 * The test is a substring match on the item's string form, so "[a, b]" matches either key. The
	 * break ends only the inner loop, so a later matching section replaces an earlier result.
	 */
	private String getTitleRow(String code) {
		String titleRow = "";

		int layoutSize = layoutCodes_.size();
		for (int j = 0; j < layoutSize; j++) {
			ProfItem[] items = new Gson().fromJson(layoutStrings_.get(j).toString(), ProfItem[].class);
			for (ProfItem item : items) {
				if (item.item.toString().contains(code)) {
					titleRow = layoutCodes_.get(j).toString();
					break;
				}
			}
		}
		return titleRow;
	}
	/**
	 * For a given entity, true only when member_sex is "1"; isMemberSexFemale checks for "2" the
	 * same way.
	 */
	private boolean isMemberSexMale(ProfileEntity profileEntity) {
		if (profileEntity == null) {
			String str = HpmContext.getInstance().getSelfProfileEntity().getMember_sex();
			return !str.equals("1");
		}
		return profileEntity.getMember_sex().equals("1");
	}
	private boolean isMemberSexFemale(ProfileEntity profileEntity) {
		if (profileEntity == null) {
			String str = HpmContext.getInstance().getSelfProfileEntity().getMember_sex();
			return !str.equals("2");
		}
		return profileEntity.getMember_sex().equals("2");
	}
	//======================================
	//
	//=====================================
	/**
	 * リクエスト2重対策フラグ
	 */
	private boolean isRequestCheckRequirePoint_ = false;

	// 料金チェック
	private void callRequestCheckRequirePoint(final String member_id, final int action_type, final String pictId) {
		// First step of viewing paid media: asks check_require_point for the price of this action
		// type and member, then shows the reply in a confirm dialog.
		if (!isSafe()) return;

		if(isRequestCheckRequirePoint_)	return;
		// The flag is set before the request is sent, so a second tap during the call returns
		// above.
		isRequestCheckRequirePoint_ = true;

		super.showLoading();
		Requestor.getInstance().check_require_point(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "check_require_point.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				String.valueOf(action_type),
				member_id)
				.enqueue(new APIEvent<CheckRequirePointResponse>() {
					@Override
					public void onSuccess(final CheckRequirePointResponse checkRequirePointResponse)
					{
						// リクエスト2重対策フラグリセット
						isRequestCheckRequirePoint_ = false;

						// The flag and the loader are reset before the isSafe check, so they
						// recover even if the view is gone.
						OtherProfileChildDetailFragment.this.closeLoading();

						// リクエストキャンセル対策

						if (!isSafe()) return;

						showRequirePointDialog(checkRequirePointResponse, member_id, action_type, pictId);
					}
					@Override
					public void onFailure(final BaseModel failureModel) {
						// リクエスト2重対策フラグリセット
						isRequestCheckRequirePoint_ = false;

						OtherProfileChildDetailFragment.this.closeLoading();
						// リクエストキャンセル対策

						if (!isSafe()) return;

						showSimpleErrorDialog(failureModel);
					}
				});
	}

	/**
	 * Shows the server's title and body. Only choice 1 moves on to the prepare request; any other
	 * choice ends the flow.
	 */
	private void showRequirePointDialog(final CheckRequirePointResponse response, final String member_id, final int action_type, final String pictId) {

		super.showYesNoConfirmDialog(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int selectNo) {
				// Yes
				if (selectNo == 1) {
					// 閲覧準備リクエスト
					callRequestBrowsMediaPrepare(member_id, action_type, pictId);
				}
			}
		}, response.title, response.body);
	}

	/**
	 * リクエスト2重対策フラグ
	 */
	private boolean isRequestPrepareAction_ = false;

	// 閲覧準備リクエスト
	private void callRequestBrowsMediaPrepare(final String member_id, final int action_type, final String pictId) {
		// Second step: a prepare call with the same action type, member and picture id. The
		// in-flight flag is cleared in browsMediaPrepareSuccess or browsMediaPrepareAbort.
		if (!isSafe()) return;

		if(isRequestPrepareAction_)	return;
		isRequestPrepareAction_ = true;

		super.showLoading();
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(action_type),
				member_id,
				pictId,
				"")
				.enqueue(new APIEvent<PrepareActionResponse>() {
					@Override
					public void onSuccess(final PrepareActionResponse prepareActionResponse)
					{
						// 購入ポイントの取得
						HpmContext.getInstance().setAvailablePoint(prepareActionResponse.available_point);

						// リクエストキャンセル対策
						if (!isSafe()) return;

						browsMediaPrepareSuccess(prepareActionResponse.responseParse(), member_id, action_type, pictId);
					}
					@Override
					public void onFailure(final BaseModel failureModel) {
						// リクエストキャンセル対策
						if (!isSafe()) return;
						browsMediaPrepareAbort(failureModel);
					}
				});
	}

	/**
	 * Only when the base class accepts the parsed prepare result does the final set_action step
	 * run.
	 */
	private void browsMediaPrepareSuccess(final RequestResultModel model, final String memberId, final int actionType, final String pictId) {
		// リクエスト2重対策フラグリセット
		isRequestPrepareAction_ = false;

		super.closeLoading();
		if (super.checkPrepareOrActionResult(model)) {
			callRequestSetActionBrowsMedia(memberId, actionType, pictId);
		}
	}

	private void browsMediaPrepareAbort(final BaseModel failureModel) {
		// リクエスト2重対策フラグリセット
		isRequestPrepareAction_ = false;

		super.closeLoading();
		super.showSimpleErrorDialog(failureModel);
	}


	/**
	 * 料金支払API
	 */
	private void callRequestSetActionBrowsMedia(final String memberId, final int action_type, final String pictId) {

		// Final step: sends set_action with the same action type, member and picture id; on
		// success the parent's profile is updated.
		if (!isSafe()) return;
		super.showLoading();
		Requestor.getInstance().set_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "set_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(action_type),
				memberId,
				pictId	)
				.enqueue(new APIEvent<SetActionResponse>() {
					@Override
					public void onSuccess(final SetActionResponse response)
					{
						// 購入ポイントの取得
						HpmContext.getInstance().setAvailablePoint(response.available_point);

						// リクエストキャンセル対策
						if (!isSafe()) return;
						setActionBrowsMediaSuccess(action_type);
					}
					@Override
					public void onFailure(final BaseModel failureModel) {
						// リクエストキャンセル対策
						if (!isSafe()) return;
						setActionBrowsMediaAbort(failureModel);
					}
				});
	}

	/**
	 * Sets the point field for the action type just bought to "0" in the parent's profile, then
	 * passes the edited entity to the parent's updateProfile. For example, 17 sets
	 * album_picture_point to "0".
	 */
	private void setActionBrowsMediaSuccess(final int action_type) {
		super.closeLoading();


		if (getParentFragment() instanceof OtherProfilePageFragment) {
			ProfileEntity otherProfileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
			RequirePointEntity requirePoint = otherProfileEntity.getRequire_point();
			switch (action_type) {
				case 15:
					requirePoint.setprofile_picture_point("0");
					break;
				case 20:
					requirePoint.setprofile_portrait_point("0");
					break;
				case 17:
					requirePoint.setalbum_picture_point("0");
					break;
				case 16:
					requirePoint.setprofile_movie_point("0");
					break;
				case 18:
					requirePoint.setalbum_movie_point("0");
				default:
					break;
			}

			((OtherProfilePageFragment) getParentFragment()).updateProfile(otherProfileEntity);
		}
	}

	private void setActionBrowsMediaAbort(final BaseModel failureModel) {

		super.closeLoading();
		super.showSimpleErrorDialog(failureModel);
	}

	/**
	 * Opens the movie preview with the parent's member id, the movie id and its type, using the
	 * REQUEST_MOVIE_PREVIEW code.
	 */
	private void gotoMoviePreviewActivity(final String movieUserId, final String movieSeqId, final String movieType) {
		if (getParentFragment() instanceof OtherProfilePageFragment) {
			ProfileEntity otherProfileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
			Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
			intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
			intent.putExtra("member_seq_id", otherProfileEntity.getMember_seq_id());
			intent.putExtra("movie_id", movieSeqId);
			intent.putExtra("movie_type", movieType);
			super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW);
		}
	}

	/**
	 * Prepares billboard viewing with action type 60, passing the billboard id where the media
	 * flow passes a picture id.
	 */
	private void callRequestBrowsBoardPrepare(final MemberBillboardEntity billboard) {
		if (!isSafe()) return;

		if (getParentFragment() instanceof OtherProfilePageFragment) {

			String memberSeqId = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity().getMember_seq_id();
			super.showLoading();
			Requestor.getInstance().prepare_action(
					EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
					HpmContext.getInstance().getHpmDeviceId(),
					HpmContext.getSessionToken(),
					HpmContext.getInstance().getLocationConvertString(),
					String.valueOf(60),
					memberSeqId,
					String.valueOf(billboard.getBillboard_id()),
					"")
					.enqueue(new APIEvent<PrepareActionResponse>() {
						@Override
						public void onSuccess(final PrepareActionResponse prepareActionResponse)
						{
							// リクエストキャンセル対策
							if (!isSafe()) return;

							browsBoardPrepareSuccess(prepareActionResponse.responseParse(), billboard);
						}
						@Override
						public void onFailure(final BaseModel failureModel) {
							// リクエストキャンセル対策
							if (!isSafe()) return;
							browsBoardPrepareAbort(failureModel);
						}
					});
		}
	}

	/**
	 * On an accepted result, opens the board detail and sets isBrowsBoard so onResume reloads the
	 * profile.
	 */
	private void browsBoardPrepareSuccess(final RequestResultModel model, final MemberBillboardEntity billboard) {

		super.closeLoading();

		if (super.checkPrepareOrActionResult(model)) {
			gotoBillBoardDetailActivity(billboard);
			isBrowsBoard = true;
		}
	}

	private void browsBoardPrepareAbort(final BaseModel failureModel) {

		super.closeLoading();

		super.showSimpleErrorDialog(failureModel);
	}

	/**
	 * Passes member and billboard fields to the board screen as strings. The subject is
	 * emoji-unescaped, just as nickname labels are in makeProfileValueList.
	 */
	private void gotoBillBoardDetailActivity(MemberBillboardEntity billboard) {
		if (getParentFragment() instanceof OtherProfilePageFragment) {
			//素人掲示板開く
			Intent intent = new Intent(HpmContext.getInstance(), BoardDetailActivity.class);
			ProfileEntity otherProfileEntity=((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
			intent.putExtra("member_name", otherProfileEntity.getMember_nickname());
			intent.putExtra("member_seq_id", otherProfileEntity.getMember_seq_id());
			intent.putExtra("billboard_id", String.valueOf(billboard.getBillboard_id()));
			intent.putExtra("billboard_subject", EmojiUtils.emojiUnescaper(billboard.getBillboard_subject()));
			intent.putExtra("billboard_genre_name", billboard.getBillboard_genre_name());
			intent.putExtra("billboard_genre_code", String.valueOf(billboard.getBillboard_genre_code()));
			intent.putExtra("member_sex", otherProfileEntity.getMember_sex());
			intent.putExtra("member_age", otherProfileEntity.getMember_age());
			intent.putExtra("member_residence", otherProfileEntity.getMember_residence());
			intent.putExtra("member_thumbnail", otherProfileEntity.getMember_thumbnail());
			super.callStartActivitySlideInTransition(intent);
		}
	}

	/**
	 * Opens the member's board list with the REQUEST_OTHER_PROFILE_BILLBOARD code.
	 */
	private void gotoOtherProfileBoardListActivity() {
		if (getParentFragment() instanceof OtherProfilePageFragment) {
			ProfileEntity otherProfileEntity=((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
			//素人掲示板リスト開く
			Intent intent = new Intent(HpmContext.getInstance(), OtherProfileBoardActivity.class);
			intent.putExtra("member_name", otherProfileEntity.getMember_nickname());
			intent.putExtra("member_seq_id", otherProfileEntity.getMember_seq_id());
			intent.putExtra("member_sex", otherProfileEntity.getMember_sex());
			intent.putExtra("member_age", otherProfileEntity.getMember_age());
			intent.putExtra("member_residence", otherProfileEntity.getMember_residence());
			intent.putExtra("member_thumbnail", otherProfileEntity.getMember_thumbnail());
			super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BILLBOARD);
		}
	}
	//==========================================
	//エイッジ確認画面
	//==========================================
	private void checkAgeVerificationWork(AgeVerificationEntity entity, MemberBillboardEntity billboard) {
		// The entity is kept in a field so showAgeVerificationDialog can read its texts.
		if (entity != null) {
			mAgeVerificationResultModel = entity;
			showAgeVerificationDialog(billboard);
		} else {
			callRequestBrowsBoardPrepare(billboard);
		}

	}
	/**
	 * Choice 1 sends verification "1" and then continues to the board prepare call; any other
	 * choice logs the user out.
	 */
	private void showAgeVerificationDialog(MemberBillboardEntity billboard) {

		super.showAgeVerificationDialog(new CommonDialogCallBack() {
											@Override
											public void onResultCallBack(int selectNo) {
												// 規約を確認し、同意する(Yes)を選択した場合
												if (selectNo == 1) {
													callRequestAgeVerification("1", billboard);
												}
												// 規約を確認し、同意しない(No)を選択した場合
												else {
													callRequestAgeVerificationLogout();
												}
											}
										},
				mAgeVerificationResultModel.title,
				mAgeVerificationResultModel.body,
				mAgeVerificationResultModel.button_1,
				mAgeVerificationResultModel.button_2
		);
	}

	private void showAgeVerificationErrorDialog(final BaseModel failureModel) {
		super.showSimpleErrorDialog(failureModel);
	}

	/**
	 * A successful verification continues straight to the prepare call for the same billboard.
	 */
	private void callRequestAgeVerification(String verifyType, MemberBillboardEntity billboard) {

		if (!isSafe()) return;

		super.callRequestAgeVerification(new APIEvent() {
			@Override
			public void onSuccess(BaseModel response) {
				//サーバーに事項確認を送信した成功の場合
				if (!isSafe()) return;

				callRequestBrowsBoardPrepare(billboard);
			}

			@Override
			public void onFailure(BaseModel failureModel) {
				// サーバーに事項確認の割った場合
				if (!isSafe()) return;
				showAgeVerificationErrorDialog(failureModel);
			}
		}, verifyType);
	}

	/**
	 * After a successful logout request, the context is reset and the start screen opens.
	 */
	private void callRequestAgeVerificationLogout() {

		if (!isSafe()) return;

		super.callRequestAgeVerificationLogout(new APIEvent() {
			@Override
			public void onSuccess(BaseModel response) {
				//サーバーに事項確認を送信した成功の場合
				if (!isSafe()) return;

				logoutSuccess();
			}

			@Override
			public void onFailure(BaseModel failureModel) {
				// サーバーに事項確認の割った場合
				if (!isSafe()) return;
				showAgeVerificationErrorDialog(failureModel);
			}
		});

	}

	/**
	 * The context is reset before the start screen opens, so no session data from this login
	 * carries over.
	 */
	private void logoutSuccess() {
		HpmContext.getInstance().initializeHpmContext();
		gotoStartActivityAfterLogout();
	}
	//======================================================================
	private void showMediaLayout() {
		// Runs after createMediaLayout. It hides both frames, then shows each frame only when the
		// parent's profile has that list. It sets the frame's title from getTitleRow, hides the
		// title bar when the title is empty, and hands the list to the strip's adapter. Any
		// exception is printed, and the strips keep their current state.
		try{

			mPhotoFrame_.setVisibility(View.GONE);
			mMovieFrame_.setVisibility(View.GONE);


			if (getParentFragment() instanceof OtherProfilePageFragment && ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity().getMember_pict() != null) {
				String title = getTitleRow("member_pict");
				mPhotoFrame_.setVisibility(View.VISIBLE);

				// The title bar height is 20 on the 320dpi scale, converted to pixels.
				mPhotoTitleFrame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(20);
				mPhotoTextVew_.setText(title);
				mPhotoTextVew_.setTypeface(Typeface.DEFAULT_BOLD);
				if (title.isEmpty())mPhotoTitleFrame_.setVisibility(View.GONE);
				photo_adapter.setData(mediaItems.get("prof_media_row_photo"));
			}
			if (getParentFragment() instanceof OtherProfilePageFragment && ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity().getMember_movie() != null) {
				String title = getTitleRow("member_movie");
				mMovieFrame_.setVisibility(View.VISIBLE);
				mMovieTitleFrame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(20);
				mMovieTextVew_.setText(title);
				mMovieTextVew_.setTypeface(Typeface.DEFAULT_BOLD);
				mMovieTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleRowTextSize_);
				if (title.isEmpty())mMovieTitleFrame_.setVisibility(View.GONE);
				movie_adapter.setData(mediaItems.get("prof_media_row_movie"));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the parent's profile, or null when there is no parent or the parent is another type.
	 */
	private ProfileEntity getProfileEntity() {
		if (getParentFragment() == null) return null;
		ProfileEntity profileEntity = null;

		if (getParentFragment() instanceof OtherProfilePageFragment) {
			profileEntity = ((OtherProfilePageFragment) getParentFragment()).getOtherProfileEntity();
		}
		return profileEntity;
	}

	/**
	 * Runs after detailAsyncProc. It passes the entity, the numbered rows and both sex flags to
	 * the adapter, and returns early once onDestroyView has cleared the adapter.
	 */
	private void showDetailLayout() {
		if (adapter_ == null) return;
		ProfileEntity profileEntity = getProfileEntity();

		adapter_.setProfileEntity(profileEntity);
		adapter_.setProfileData(profileRowMap_, isMemberSexMale(profileEntity), isMemberSexFemale(profileEntity));

	}

	/**
	 * Gson target for getTitleRow's layout items. item is an Object, so a JSON string becomes a
	 * String and a JSON array becomes a List.
	 */
	private class ProfItem {
		public String title;
		public Object item;
		public String val;

		public ProfItem(String title, Object item, String val) {
			this.title = title;
			this.item = item;
			this.val = val;
		}
	}
}
