/*
 * Loads a page from a caller-given URL through a loader and reports it to a ResultCallBack,
 * judging success by whether any response text came back. newInstance prepares the view model, and
 * callRequestGetWebView then runs a GetWebViewRequest under loader id 2404. It destroys the loader
 * once the result has been delivered.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetWebViewRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class SaveLoginBonusViewModel extends BaseViewModel {

    public static SaveLoginBonusViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        SaveLoginBonusViewModel viewModel = new SaveLoginBonusViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return viewModel;
    }

    /**
     * The URL goes to the loader's constructor rather than the Bundle. A loader still existing
     * under id 2404 would therefore keep its earlier URL; the destroyLoader call after each result
     * prevents that.
     */
    public void callRequestGetWebView(final String url, final ResultCallBack rcb) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータは無いため空のBundleを渡す
        final Bundle requestDataBundle = new Bundle();

        // Loaderの作成・実行
        manager.initLoader(2404, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // The empty Bundle is passed along only because the constructor takes one.
                return new GetWebViewRequest(context,bundle,url);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // Success here means a non-null, non-empty response string, not isRequestSuccess,
                // so an empty body is reported through onRequestError.
                if(data.getResultResponseStr() == null || data.getResultResponseStr().isEmpty()){
                    rcb.onRequestError(data);
                }else{
                    rcb.onRequestResult(data);
                }
                // Frees id 2404 so the next call creates a loader with its own URL.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"onLoaderReset");
            }
        }).forceLoad();
    }
}
