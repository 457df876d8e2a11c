/*
 * Fetches the content at a given URL through a GetHtmlRequest loader and passes the result to a
 * ResultCallBack's success or error method. The loader is then destroyed.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetHtmlRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * HTML 取得リクエスト/レスポンスに関するクラスです。
 *
 */
public class HtmlViewModel extends BaseViewModel {

	public static HtmlViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {

		HtmlViewModel inst = new HtmlViewModel();
		setViewModelObjects(context, hpmContext, manager);
		return inst;
	}

	public void callRequestGetHtml(final ResultCallBack rcb, final String url) {

		final Context c = mContext;
		final LoaderManager manager = mManager;

		// The bundle is empty and the url reaches the loader only through the closure. With fixed
		// ID 2002, initLoader reuses a loader still registered from an earlier call, so that
		// call's url is fetched instead.
		manager.initLoader(2002, new Bundle(), new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle bundle) {

				return new GetHtmlRequest(c, bundle, url);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {

				if (result.isRequestSuccess()) {

					rcb.onRequestResult(result);
				} else {

					rcb.onRequestError(result);
				}

				// Destroying 2002 after delivery lets the next call create a loader bound to its
				// own url.
				manager.destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> loader) {
				LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
			}
		}).forceLoad();

	}
}
