/*
 * Drives the in-app purchase exchanges with the server: listing purchasable items, listing past
 * purchases, logging before a purchase, verifying signed purchase data and registering a point
 * purchase. Each request method builds a Bundle from the device id, the session token, the
 * location and its own values, then starts a loader and reports the model through a
 * ResultCallBack. The loader is destroyed afterwards so its id can be reused. Loader ids start at
 * 701, and the verify and point-purchase calls add a caller-supplied baseId. Only a successful
 * point purchase also writes the returned point balance into HpmContext, and it does so before the
 * callback runs.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.ListPurchaseItemRequest;
import jp.co.elvirel.happymailapp.request.ListPurchaseLogRequest;
import jp.co.elvirel.happymailapp.request.PurchaseBeforeLogRequest;
import jp.co.elvirel.happymailapp.request.PurchasePointRequest;
import jp.co.elvirel.happymailapp.request.VerifyPurchaseRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PurchaseViewModel extends BaseViewModel{

    public static PurchaseViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        PurchaseViewModel viewModel = new PurchaseViewModel();
        // Hands the context, HpmContext and LoaderManager to the static setViewModelObjects; the
        // request methods below read mContext, mHpmContext and mManager.
        setViewModelObjects(context, hpmContext, manager);
        return viewModel;
    }


    /**
     * Sends the pre-purchase log for an item type under the fixed loader id 703. A call made while
     * an earlier 703 loader still exists gets that loader, not one built from this Bundle.
     */
    public void callRequestPurchaseBeforeLog(final ResultCallBack rcb, String itemType) {
        // Final locals let the anonymous callbacks use the context and manager as they were when
        // the request started.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(購入に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        // store_type is sent as the fixed string "1" by each request in this class that carries
        // it.
        requestDataBundle.putString("store_type", "1");
        requestDataBundle.putString("item_type", itemType);
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());

        // Loaderの作成・実行

        manager.initLoader(703, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Built only when no loader with id 703 exists, from the Bundle passed to
                // initLoader.
                return new PurchaseBeforeLogRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // The model's own success flag picks between onRequestResult and onRequestError;
                // nothing else is done with the data here.
                if(data.isRequestSuccess()){
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees id 703 so the next pre-purchase log builds a new loader from its new
                // Bundle.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"callRequestPurchaseBeforLog-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Sends the signed purchase data and its signature for server-side checking. The loader id is
     * 704 plus baseId, so baseId 3 gives id 707, and distinct baseId values let several checks run
     * under separate loaders.
     */
    public void callRequestVerifiPurchase(final ResultCallBack rcb, String signedData, String signature, int baseId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(購入検証に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("store_type", "1");
        // signedData and signature are forwarded unchanged as strings.
        requestDataBundle.putString("signed_data", signedData);
        requestDataBundle.putString("signature", signature);
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());

        // Loaderの作成・実行

        manager.initLoader(704 + baseId, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                return new VerifyPurchaseRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if(data.isRequestSuccess()){
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees the 704 plus baseId id once the result has been delivered.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"callRequestVerifiPurchase-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Copies the available point count from a successful point-purchase result into HpmContext; it
     * is called only from callRequestPurchasePoint's onLoadFinished.
     */
    private void purchasePointSuccessWork(RequestResultModel requestResultModel){
        mHpmContext.setAvailablePoint(requestResultModel.getAvailablePoint());
    }

    /**
     * Registers a point purchase with its item type, receipt and currency under loader id 705 plus
     * baseId; for example, baseId 0 gives 705 and baseId 12 gives 717.
     */
    public void callRequestPurchasePoint(final ResultCallBack rcb, String itemType, String receipt, String purchase_currency, int baseId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(ポイント購入に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("store_type", "1");
        requestDataBundle.putString("item_type", itemType);
        requestDataBundle.putString("receipt", receipt);
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        // The currency string is passed through as given, with no check here.
        requestDataBundle.putString("purchase_currency", purchase_currency);

        // Loaderの作成・実行
        manager.initLoader(705 + baseId, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                return new PurchasePointRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if(data.isRequestSuccess()){
                    // The balance update runs before onRequestResult, so the callback already sees
                    // the new point count in HpmContext; a failed purchase leaves the stored
                    // balance untouched.
                    purchasePointSuccessWork(data);
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees the id so a later purchase with the same baseId starts a fresh loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"callRequestVerifiPurchase-onLoaderReset");
            }
        }).forceLoad();
    }


    /**
     * Fetches the list of purchasable items under the fixed loader id 702 minus one, 701, sending
     * only the common fields and store_type.
     */
    public void callRequestListPurchaseItem(final ResultCallBack rcb) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(購入アイテム一覧に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("store_type", "1");
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());

        // Loaderの作成・実行

        manager.initLoader(701, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                return new ListPurchaseItemRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if(data.isRequestSuccess()){
                    // A successful model goes to onRequestResult unchanged; no local state is
                    // updated for the item list.
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees id 701 so the list can be fetched again with a new loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"billBoardHistoryResults_-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Fetches one page of purchase history under the fixed loader id 702. The offset and count
     * strings are forwarded unchanged, and unlike the other purchase requests no store_type is
     * sent.
     */
    public void callRequestListPurchaseLog(final ResultCallBack rcb, String offset, String count) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(購入履歴に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        requestDataBundle.putString("offset", offset);
        requestDataBundle.putString("count", count);

        // Loaderの作成・実行

        manager.initLoader(702, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Built from this call's Bundle only when id 702 is free, which the destroyLoader
                // call below ensures after each result.
                return new ListPurchaseLogRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if(data.isRequestSuccess()){
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees id 702 so the next page request carries its own offset and count.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                // The reset callback only logs; results go straight to the callback, so there is
                // no held state to clear.
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"billBoardHistoryResults_-onLoaderReset");
            }
        }).forceLoad();
    }
}
