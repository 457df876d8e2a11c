/*
 * Requests an info list page and deletes single info items, each through a loader whose ID the
 * caller supplies. Both bundles carry device_id, token, info_seq_id and current_location, and the
 * list request adds offset and count. On success the list result passes through
 * successListInfoWork before the callback. Each loader is destroyed after it reports.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.DeleteInfoRequest;
import jp.co.elvirel.happymailapp.request.ListInfoRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * VW お知らせに関するjsonリクエスト/レスポンスに関するクラスです。
 *
 */
public class InfoViewModel extends BaseViewModel {

	public static InfoViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {

		InfoViewModel inst = new InfoViewModel();
		setViewModelObjects(context, hpmContext, manager);
		return inst;
	}

	/**
	 * お知らせ一覧のリクエストを行う
	 */
	public void callRequestListInfo(final ResultCallBack resultCallBack, int loaderId, String id, String offset, String count) {

		// loaderId comes from the caller, so distinct IDs let requests overlap; reusing an ID
		// whose loader is still registered makes initLoader keep that loader and its earlier
		// bundle.
		final Context context = mContext;
		final LoaderManager manager = mManager;

		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		bundle.putString("info_seq_id", id);

		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		// offset and count are forwarded as strings without checks; a null value is stored as null
		// in the bundle.
		bundle.putString("offset", offset);
		bundle.putString("count", count);

		manager.initLoader(loaderId, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle bundle) {

				return new ListInfoRequest(context, bundle);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {

				if (result.isRequestSuccess()) {

					// Runs before the callback; its body is empty, so success currently reaches
					// the callback unchanged.
					successListInfoWork(result);

					resultCallBack.onRequestResult(result);

				} else {

					resultCallBack.onRequestError(result);
				}

				// Frees loaderId so the caller can use the same ID for the next page.
				manager.destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> loader) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListInfo-onLoaderReset");
			}
		}).forceLoad();

	}

	/**
	 * 成功時の処理（現在は何もしない）
	 *
	 * @param result
	 */
	private void successListInfoWork(RequestResultModel result) {
	}

	/**
	 * 一件削除リクエスト
	 *
	 * @param resultCallBack
	 * @param id
	 * @param loaderId
	 */
	public void callRequestDeleteInfo(final ResultCallBack resultCallBack, String id, int loaderId) {

		// Same flow as the list request, with only device_id, token, info_seq_id and
		// current_location and a DeleteInfoRequest loader.
		final Context context = mContext;
		final LoaderManager manager = mManager;

		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		//info_seq_id
		bundle.putString("info_seq_id", id);

		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		manager.initLoader(loaderId, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle bundle) {

				return new DeleteInfoRequest(context, bundle);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {

				if (result.isRequestSuccess()) {

					resultCallBack.onRequestResult(result);
				} else {

					resultCallBack.onRequestError(result);
				}

				// Destroyed after the callback, so repeating a delete with the same loaderId
				// creates a new loader with the new id.
				manager.destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> loader) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestDeleteInfo-onLoaderReset");
			}
		}).forceLoad();

	}

}
