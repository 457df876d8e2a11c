/*
 * Fetches one page of the member's point usage history through the LoaderManager and passes the
 * RequestResultModel to a ResultCallBack as a result or an error. newInstance only passes the
 * context, HpmContext and LoaderManager to setViewModelObjects. callRequestListUsePoint then reads
 * them from BaseViewModel to fill the request Bundle.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.ListUsePointLogRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * ポイント関連ViewModelクラス
 * Loaderを用いてAPIリクエストを行い、結果をコールバックへ返す
 *
 */
public class PointViewModel extends BaseViewModel {
    /**
     * PointViewModelクラスの新しいインスタンスを作成します。
     * @return PointViewModelObject
     */
    public static PointViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        final PointViewModel criterion = new PointViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return criterion;
    }

    /**
     * ポイント使用履歴リストを取得
     */
    public void callRequestListUsePoint(ResultCallBack rcb, String offset, String count) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        // offset and count are passed through as the caller's strings, unparsed.
        args.putString("offset", offset);
        args.putString("count", count);

        // Id 1601 is fixed: if an earlier page request is still loading, initLoader keeps that
        // loader with its old offset and count instead of creating a new one, and the
        // destroyLoader after each finished load clears it for the next page.
        manager.initLoader(1601, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new ListUsePointLogRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }

                manager.destroyLoader(loader.getId()); // API非同期処理完了後、LOADERを無効化
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":usePointHistoryResults_-onLoaderReset");
            }
        }).forceLoad();
    }
}
