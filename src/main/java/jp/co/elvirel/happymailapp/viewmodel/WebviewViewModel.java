/*
 * Sends one Web view API call through the AndroidX LoaderManager and hands the result to a
 * ResultCallBack. newInstance builds the view model and passes the context, HpmContext and manager
 * to setViewModelObjects. callRequestWvApi reads mContext, mManager and mHpmContext, packs device,
 * session, location, action and message keys into a Bundle, and starts loader 112, whose
 * WvApiRequest does the work. When loading finishes, the callback gets either the success path or
 * the error path, and the loader is destroyed.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.WvApiRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

// ================================================================
// Webviewリクエスト
// ================================================================
public class WebviewViewModel extends BaseViewModel {

    // ----------------------------------------------------------------
    // コンストラクタ
    // ----------------------------------------------------------------
    // -------------
    /**
     * newInstance
     *
     * @param context
     * @param hpmContext
     * @param manager
     * @return
     */
    // -------------
    public static WebviewViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        WebviewViewModel instance = new WebviewViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return instance;
    }

    /**
     * Webviewリクエスト
     *
     * @param callback
     * @param strActionType
     * @param messageSeqId
     */
    public void callRequestWvApi(final ResultCallBack callback,
                                 final String strActionType,
                                 final String messageSeqId) {

        // Copied into final locals so the anonymous LoaderCallbacks below can capture them.
        final Context context = this.mContext;
        final LoaderManager manager = this.mManager;

        Bundle args = new Bundle();

        // 基本情報
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());

        // 現在地情報
        args.putString("current_location", mHpmContext.getLocationConvertString());

        // アクションタイプ
        args.putString("action_type", strActionType);

        // シーケンスID
        args.putString("message_seq_id", messageSeqId);

        // リクエスト発行
        manager.initLoader(112, args,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {

                    @Override
                    public Loader<RequestResultModel> onCreateLoader(
                            int id, Bundle result) {
                        // result is the Bundle given to initLoader, so the request sees exactly
                        // the keys set above.
                        return new WvApiRequest(context, result);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {

                        // isRequestSuccess picks the branch: true goes to onRequestResult, false
                        // to onRequestError, so one of the two runs per finished load.
                        if (data.isRequestSuccess()) {
                            callback.onRequestResult(data);
                        } else {
                            callback.onRequestError(data);
                        }
                        // initLoader reuses an existing loader with the same id and ignores a new
                        // Bundle, so destroying loader 112 here lets the next call build a fresh
                        // WvApiRequest from its own arguments.
                        manager.destroyLoader(loader.getId());
                    }

                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        // Inside the anonymous class this is the callbacks object, so the logged
                        // name is that anonymous class, not WebviewViewModel.
                        LogUtils.e("Mylog", "***************************"
                                + this.getClass().getSimpleName()
                                + ":onLoaderReset");
                    }
                }).forceLoad();
    }

}
