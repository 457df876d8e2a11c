/*
 * Runs a geocoding lookup for a search word through a GeocodingRequest loader and passes the
 * GeoCodingResultModel to a GeoCodingResultCallBack's success or error method. It uses
 * restartLoader, unlike the initLoader calls in the other view models.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.GeoCodingResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.GeoCodingResultModel;
import jp.co.elvirel.happymailapp.request.GeocodingRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * <p>
 * 地図に関するjsonリクエスト/レスポンスに関するクラスです。</p>
 *
 */
public class MapViewModel extends BaseViewModel {

	/**
	 * Passes the three objects to setViewModelObjects; callRequestGeoCoding reads mContext and
	 * mManager.
	 */
	public static MapViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {

		MapViewModel inst = new MapViewModel();
		setViewModelObjects(context, hpmContext, manager);
		return inst;
	}

	public void callRequestGeoCoding(final GeoCodingResultCallBack resultCallBack, final String searchWord) {

		final Context context = mContext;
		final LoaderManager manager = mManager;

		// Loader ID 2001 is fixed. A new call made while a search is loading restarts that loader,
		// so its searchWord is sent.
		manager.restartLoader(2001, new Bundle(), new LoaderManager.LoaderCallbacks<GeoCodingResultModel>() {

			@Override
			public Loader<GeoCodingResultModel> onCreateLoader(int loaderId, Bundle bundle) {

				// The search word is captured from the enclosing call and passed to the
				// constructor; the empty bundle carries nothing.
				return new GeocodingRequest(context, searchWord);
			}

			@Override
			public void onLoadFinished(Loader<GeoCodingResultModel> loader, GeoCodingResultModel result) {

				// result is dereferenced without a null check, so GeocodingRequest must always
				// deliver a model.
				if (result.isRequestSuccess()) {

					resultCallBack.onRequestResult(result);
				} else {

					resultCallBack.onRequestError(result);
				}

				// Removes loader 2001 once the result is delivered.
				manager.destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<GeoCodingResultModel> loader) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
			}
		}).forceLoad();

	}

}
