/*
 * Sends a request for one member's profile picture through the Android Loader framework and
 * reports the outcome to a ResultCallBack. newInstance prepares the view model, and
 * callRequestGetProfilePict then packs session and location data with the member id into a Bundle.
 * It starts a loader under the caller's request code, routes the model to onRequestResult or
 * onRequestError, and destroys the loader so the same code can be used again.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetProfilePictRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * プロフィール写真表示に対するViewModelです。
 */

public class ProfilePictViewModel extends BaseViewModel {

    public static ProfilePictViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        ProfilePictViewModel viewModel = new ProfilePictViewModel();
        // setViewModelObjects is a static call on the base class, not a call on the new instance,
        // and it runs before the instance is returned.
        setViewModelObjects(context, hpmContext, manager);
        return viewModel;
    }

    /**
     * プロフィール写真表示リクエストを送信します。
     *
     * @param rcb           結果を受け取るコールバックリスナー
     * @param memberSeqId   プロフィール 閲覧会員のメンバー連番 ID
     * @param requestCode   リクエストを識別するためのコード
     */
    public void callRequestGetProfilePict(final ResultCallBack rcb, String memberSeqId, int requestCode) {
        // Copies the fields into final locals so the anonymous callbacks capture the values
        // current at call time.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(プロフィール写真表示処理に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        // The device id, the session token (read through a static accessor) and the location are
        // read afresh on each call.
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        requestDataBundle.putString("member_seq_id", memberSeqId);

        // Loaderの作成・実行
        manager.initLoader(requestCode, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Receives the Bundle given to initLoader, so the loader is built from this call's
                // data only when no loader with this request code exists yet.
                return new GetProfilePictRequest(context, bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // isRequestSuccess decides the branch, so exactly one callback method runs per
                // finished load.
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }
                // Destroying the loader frees the request code; without it a later call with the
                // same code would get this finished loader back and its new Bundle would be
                // ignored.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "onLoaderReset");
            }
        }).forceLoad();
    }
}
