/*
 * Fetches a member's profile billboard through the LoaderManager, records from the reply whether
 * the billboard web view should be shown, then hands the RequestResultModel to a ResultCallBack.
 * The request runs under a loader id chosen by the caller. On success onGetProfileBillboardSuccess
 * updates HpmContext before the callback runs, so the caller already sees the new flag.
 * newInstance only passes its arguments to setViewModelObjects and keeps nothing per instance.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.GetProfileBillboardRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * プロフィール／掲示板関連ViewModelクラス
 * Loaderを用いてAPIリクエストを行い、結果をコールバックへ返す
 *
 */
public class ProfileBillboardViewModel extends BaseViewModel {
    /**
     * ProfileBillboardViewModelクラスの新しいインスタンスを作成します。
     * @param hpmContext
     * @return ProfileBillboardViewModelObject
     */
    public static ProfileBillboardViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        final ProfileBillboardViewModel criterion = new ProfileBillboardViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return criterion;
    }

    /**
     * プロフィール掲示板取得リクエスト
     */
    public void callRequestGetProfileBillboard(ResultCallBack rcb, String seqId, int loaderId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("member_seq_id", seqId);

        // With the caller's loaderId, initLoader keeps a live loader of that id along with its old
        // member_seq_id; the destroyLoader after each finished load lets the next call create a
        // new request.
        manager.initLoader(loaderId, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetProfileBillboardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if (data.isRequestSuccess()) {
                    // Runs before rcb so the flag is already updated; on failure the flag is left
                    // as it was.
                    onGetProfileBillboardSuccess(data);
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }

                manager.destroyLoader(loader.getId()); // API非同期処理完了後、LOADERを無効化
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * プロフィール掲示板取得成功後の処理
     */
    private void onGetProfileBillboardSuccess(RequestResultModel data) {
        String billboard18 = data.getResultMapValue("billboard_18");
        // A null or empty billboard_18 leaves isNeedShowBillboardWebView_ unchanged; "1" sets it
        // true, and any other non-empty text, such as "0", sets it false.
        if (!TextUtils.isEmpty(billboard18)) {
            mHpmContext.isNeedShowBillboardWebView_ = TextUtils.equals(billboard18, "1");
        }
    }
}
