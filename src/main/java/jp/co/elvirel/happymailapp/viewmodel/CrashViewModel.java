/*
 * Sends an error log to the server with app and device details through a one-shot
 * AndroidCrashRequest loader, passing the outcome to a ResultCallBack. Unlike the other request
 * methods, the bundle carries no token or location, only device_id and identity fields.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.AndroidCrashRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/**
 * VW アンドロイドクラッシュに関する json リクエスト/レスポンスに関するクラスです。
 *
 */
public class CrashViewModel extends BaseViewModel {

	/**
	 * Passes the three objects to setViewModelObjects; callRequestAndroidCrash reads mContext,
	 * mHpmContext and mManager.
	 */
	public static CrashViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {

		CrashViewModel inst = new CrashViewModel();
		setViewModelObjects(context, hpmContext, manager);
		return inst;
	}

	public void callRequestAndroidCrash(final ResultCallBack rcb, String errorLog) {

		final Context c = mContext;
		final LoaderManager manager = mManager;

		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("error_log", errorLog);

		// App version comes from TerminalUtils, and the device name, model and OS release are read
		// from android.os.Build at call time.
		bundle.putString("app_version", TerminalUtils.getAppVersionForApiParameter(c));
		bundle.putString("app_name", mHpmContext.getAppName());
		bundle.putString("device_name", Build.DEVICE);
		bundle.putString("device_model", Build.MODEL);
		bundle.putString("device_version", Build.VERSION.RELEASE);

		// Fixed ID 2200: initLoader reuses a loader still registered under it, so a second report
		// sent before the first finishes keeps the first error log.
		manager.initLoader(2200, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle args) {

				return new AndroidCrashRequest(c, args);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {

				if (result.isRequestSuccess()) {

					rcb.onRequestResult(result);
				} else {

					rcb.onRequestError(result);
				}

				// Destroyed after the callback so a later crash report creates a new loader with
				// its own bundle.
				manager.destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> loader) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
			}
		}).forceLoad();

	}

}
