/*
 * Sends the two tutorial requests: fetching a page of profiles to show in the tutorial, and
 * telling the server the tutorial has ended. Both build a Bundle from the device id, the session
 * token, the location and their own arguments, then start a loader under the fixed ids 119 and
 * 120. The model goes to onRequestResult or onRequestError according to isRequestSuccess. The
 * loader is then destroyed so a later call builds a fresh one from its new Bundle.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.ListProfileTutorialRequest;
import jp.co.elvirel.happymailapp.request.TutorialEndRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class TutorialViewModel  extends BaseViewModel{

    public static TutorialViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        TutorialViewModel viewModel = new TutorialViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return viewModel;
    }

    /**
     * Every argument, including coordinates, deltas, paging values, save_query_time and
     * field_list, is stored unchanged as a string under its matching key. Nothing is parsed or
     * checked here, and a null argument is stored in the Bundle as a null value.
     */
    public void callRequestListProfileTutorial(final ResultCallBack rcb, String actionType, String direction,
                                               String latitude, String longitude, String latitude_delta,
                                               String longitude_delta, String offset, String count,
                                               String save_query_time, String field_list) {
        // Final locals fix the context and manager the callbacks will use, whatever happens to the
        // fields afterwards.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(チュートリアル用プロフィール一覧に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        // These three common values are read fresh on each call, so the current token and location
        // are sent.
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("action_type", actionType);
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        requestDataBundle.putString("direction", direction);
        requestDataBundle.putString("latitude", latitude);
        requestDataBundle.putString("longitude", longitude);
        requestDataBundle.putString("latitude_delta", latitude_delta);
        requestDataBundle.putString("longitude_delta", longitude_delta);
        requestDataBundle.putString("offset", offset);
        requestDataBundle.putString("count", count);
        requestDataBundle.putString("save_query_time", save_query_time);
        requestDataBundle.putString("field_list", field_list);

        // Loaderの作成・実行

        manager.initLoader(119, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Runs only when no loader with id 119 exists, and receives the Bundle built
                // above.
                return new ListProfileTutorialRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // One of the two callback methods runs for each finished load, chosen by the
                // model's success flag.
                if(data.isRequestSuccess()){
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Without this, a second profile-list call would get the finished 119 loader back
                // and its new paging values would be ignored.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+ ":"+"callRequestListProfile-onLoaderReset");
            }
        }).forceLoad();
    }


    /**
     * Reports the end of the tutorial together with the page it ended on, under the fixed loader
     * id 120.
     */
    public void callRequestTutorialEnd(final ResultCallBack rcb, String fromPage, int pageNo) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // リクエスト送信に使用するデータ(チュートリアル終了に関するもの)をBundleに格納
        Bundle requestDataBundle = new Bundle();
        requestDataBundle.putString("device_id", mHpmContext.getDeviceId_2());
        requestDataBundle.putString("token", HpmContext.getSessionToken());
        requestDataBundle.putString("current_location", mHpmContext.getLocationConvertString());
        requestDataBundle.putString("from_page", fromPage);
        // The int page number is turned into text, so pageNo 3 is sent as "3" and 0 as "0".
        requestDataBundle.putString("page_no", String.valueOf(pageNo));

        // Loaderの作成・実行
        manager.initLoader(120, requestDataBundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int i, Bundle bundle) {
                // Built from this call's Bundle when id 120 is free.
                return new TutorialEndRequest(context,bundle);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if(data.isRequestSuccess()){
                    rcb.onRequestResult(data);
                }else{
                    rcb.onRequestError(data);
                }
                // Frees id 120 so a repeated end report starts a new loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                // Only logs; the reset callback has no held state to release.
                LogUtils.i("Mylog", getClass().getSimpleName() + ":" + "callRequestBillBoardTutorialEnd-onLoaderReset");
            }
        }).forceLoad();
    }
}
