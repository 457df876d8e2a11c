/*
 * Sends the three type requests: searching the type history list, sending a type to a member and
 * deleting a type. Each method packs the device id, the session token, the location and its own
 * fields into a Bundle, then runs a loader under a fixed id: 571, 572 or 573. The model goes to
 * onRequestResult or onRequestError according to isRequestSuccess, and the loader is destroyed
 * afterwards. Because the ids are fixed, a second call of the same method made before the first
 * result arrives gets the existing loader, and its new Bundle is ignored.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.DeleteTypeListRequest;
import jp.co.elvirel.happymailapp.request.ListTypeRequest;
import jp.co.elvirel.happymailapp.request.SendTypeRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class TypeViewModel extends BaseViewModel {

    public static TypeViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        TypeViewModel viewModel = new TypeViewModel();
        // Passes the context, HpmContext and LoaderManager to the static setViewModelObjects
        // before the instance is returned; the request methods read mContext, mHpmContext and
        // mManager.
        setViewModelObjects(context, hpmContext, manager);
        return viewModel;
    }


    /**
     * タイプ履歴検索リクエストを送信します。
     *
     * @param rcb                   結果を受け取るコールバックリスナー
     * @param searchTypeResidence   居住地
     * @param searchTypeOrder       並び順
     * @param offset                取得するレコードの前方オフセット
     * @param count                 取得レコード件数の最大値
     */
    public void callRequestSearchListType(final ResultCallBack rcb,
                                          final String searchTypeResidence,
                                          final String searchTypeOrder,
                                          final String offset,
                                          final String count) {

        // Copies into final locals so the anonymous callbacks use the context and manager as they
        // were when the search started.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(タイプ履歴一覧検索処理に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        // Residence, order, offset and count are forwarded as the strings given, with no parsing
        // or range check here. A null value is stored as null in the Bundle.
        requestDataBundle.putString("search_type_residence", searchTypeResidence);
        requestDataBundle.putString("search_type_order", searchTypeOrder);
        requestDataBundle.putString("offset", offset);
        requestDataBundle.putString("count", count);

        // Loaderの作成・実行
        manager.initLoader(571, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Called by the LoaderManager only when id 571 has no loader, with the Bundle
                // passed to initLoader.
                return new ListTypeRequest(context, bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // The model's success flag chooses the callback; the data is handed over without
                // being read here.
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }
                // Frees id 571 so the next search, for example with a larger offset, builds a new
                // loader from its own Bundle.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                // Only logs, since results are handed straight to the callback and nothing is
                // cached here.
                LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "onLoaderReset");
            }
        }).forceLoad();
    }


    /**
     * タイプ送信リクエストを送信します。
     *
     * @param memberSeqId   タイプを送信する先のメンバーのID
     * @param fromPage      APIが呼び出された場所
     * @param rcb           結果を受け取るコールバックリスナー
     */
    public void callRequestSendType(String memberSeqId, String fromPage, final ResultCallBack rcb) {
        // The same capture-at-call-time locals as in the other methods.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(タイプに関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        requestDataBundle.putString("member_seq_id", memberSeqId);
        requestDataBundle.putString("from_page", fromPage);

        // Loaderの作成・実行
        manager.initLoader(572, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Receives this call's Bundle when loader id 572 is free.
                return new SendTypeRequest(context, bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // Exactly one of onRequestResult or onRequestError runs per finished send.
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }
                // Frees id 572; otherwise a second send, even to another member, would reuse this
                // loader and its old Bundle.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * タイプ削除リクエストを送信します。
     *
     * @param rcb               結果を受け取るコールバックリスナー
     * @param myMemberSeqId     自身のメンバー連番ID
     * @param toMemberSeqId     タイプ削除先のメンバー連番ID
     * @param tabSelect         対象のタブ
     */
    public void callRequestDeleteType(final ResultCallBack rcb, String myMemberSeqId, String toMemberSeqId, String tabSelect) {
        // Deletes a type between the caller's own member id and the target member id, with
        // tabSelect naming the tab it is deleted from, under the fixed loader id 573.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(タイプ削除に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        // The three call-specific values are forwarded as given; none is checked for null or empty
        // here.
        requestDataBundle.putString("my_member_seq_id",myMemberSeqId);
        requestDataBundle.putString("to_member_seq_id",toMemberSeqId);
        requestDataBundle.putString("tab_select",tabSelect);

        // Loaderの作成・実行
        manager.initLoader(573, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Built only when id 573 has no loader, from the Bundle above.
                return new DeleteTypeListRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // The success flag chooses between the result and error callbacks.
                if(data.isRequestSuccess()){
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees id 573 so deleting another entry next starts a new loader with its own
                // member ids.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "onLoaderReset");
            }
        }).forceLoad();
    }
}
