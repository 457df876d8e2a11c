/*
 * Shared base for tutorial screens: it tells the server a tutorial has ended, clears that
 * tutorial's stored flag and leaves the screen, and it loads tutorial images into views.
 * callTutorialEndRequest enqueues the tutorial_end call. On success it goes to tutorialEndSuccess,
 * which picks the flag key and the way out from the screen type; on failure it shows an error
 * dialog. isRequesting_ is set before the call and cleared in both result paths, so a call made
 * while one is pending returns early.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.loader.app.LoaderManager;

import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

public class BaseTutorialFragment extends BaseFragment {

	/**
	 * Guards against overlapping tutorial_end calls; true from enqueue until either result handler
	 * runs.
	 */
	boolean isRequesting_ = false;
	
	protected void callTutorialEndRequest(final String screenType, final int mailRegistAble){
		
		super.showDisplayLockLoading();
		
		// A call made while one is pending is dropped and no second request is sent.
		if(isRequesting_){
			LogUtils.e("Mylog", this.getClass().getSimpleName() + ":callRequestListProfileGrid@呼ばれたけど処理中なのでやらん" + isRequesting_);
			return;
		}
		
		isRequesting_ = true;
		API.Request request = Requestor.getInstance();
		// Sends the device id, session token, location string, screen type and mailRegistAble
		// value to the tutorial_end endpoint.
		request.tutorial_end(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "tutorial_end.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				screenType,
				mailRegistAble
		).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel res) {
				tutorialEndSuccess(screenType);
			}
			@Override
			public void onFailure(BaseModel res) {
				tutorialEndAbort(res);
			}
		});
	}
	
	/**
	 * Fades the view from fully transparent to opaque over 500 ms.
	 */
	protected void fadeInAnimation(View target){
		AlphaAnimation anime = new AlphaAnimation(0.0f, 1.0f);
		anime.setDuration(500);
		target.startAnimation(anime);
	}

	/**
	 * screenType must be non-null, since equals is called on it. "list_profile" clears the profile
	 * flag and goes to the main tab screen with CLEAR_TOP; the two billboard types clear their own
	 * flag and finish the host activity if it is still attached; any other type only resets
	 * isRequesting_.
	 */
	private void tutorialEndSuccess(String screenType){
		isRequesting_ = false;
		
		if(screenType.equals("list_profile")){
			prefUpdateTutorialProfCompleted("tutorial_flg_need_prof");
			
			Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			super.gotoMainTabActivity(intent);
		
		}else if(screenType.equals("list_billboard")){
			prefUpdateTutorialProfCompleted("tutorial_flg_need_board_list");
			
			Activity parent = getActivity();
			if(parent != null){
				parent.finish();
			}
			
		}else if(screenType.equals("writing_billboard")){
			prefUpdateTutorialProfCompleted("tutorial_flg_need_board_write");
			
			Activity parent = getActivity();
			if(parent != null){
				//自分を終了。
				parent.finish();
			}
		}
	}

	private void tutorialEndAbort(BaseModel res){
		isRequesting_ = false;
		super.showSimpleErrorDialog(res);
	}
	
	/**
	 * The callback closes the lock only if showLoading opened it, and sets the bitmap only when
	 * both the bitmap and imageView are non-null.
	 */
	protected void downLoadTutorialImage(
			LoaderManager loaderManager, 
			final ImageView imageView, 
			String downLoadURL,
			int uitype,
			final boolean showLoading
			){
		
		if(showLoading){
			super.showDisplayLockLoading();
		}
		
		BmpDownloadCallBack callback = new BmpDownloadCallBack() {
			@Override
			public void onResultCallBack(Bitmap bitmap, String lastModified, String fileIdentify){
				if(showLoading){
					closeDisplayLockLoading();
				}
				
				if(bitmap != null){
					if(imageView != null){
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		};
		
		BmpDownLoadUtils.downLoadBitmap(
				HpmContext.getInstance(), 
				loaderManager, 
				downLoadURL, 
				"", uitype, callback);
	}
	
	protected void downLoadTutorialBtnImage(
			LoaderManager loaderManager,
			String downLoadURL,
			int uitype,
			BmpDownloadCallBack callback
			){
		BmpDownLoadUtils.downLoadBitmap(
				HpmContext.getInstance(), 
				loaderManager, 
				downLoadURL, 
				"", uitype, callback);
	}
	
	/**
	 * Writes false under the given key; the tutorial-end path passes the flag for the screen just
	 * finished.
	 */
	protected void prefUpdateTutorialProfCompleted(String prefKey){
		PreferenceUtils.updatePreference(HpmContext.getInstance(), prefKey, /*boolValue*/ false);
	}

	
}//end class
