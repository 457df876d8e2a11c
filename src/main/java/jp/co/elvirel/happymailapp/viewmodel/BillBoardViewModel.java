/*
 * Wraps each bulletin-board server call in a one-shot androidx Loader. A public method packs
 * device_id, the session token and call-specific strings into a Bundle, starts a loader under a
 * fixed id, and that loader's onCreateLoader returns the matching request object. When loading
 * ends, onLoadFinished passes the RequestResultModel to the caller's ResultCallBack as a result or
 * an error, then destroys the loader so the id is free for the next call. Three calls also copy
 * part of a successful response into the shared HpmContext before the callback runs: interest
 * settings, genre names and the paid-genre list. The JSON helpers at the end build the billboard
 * post body and turn stored interest items back into JSON for the interest update call.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.BoardWiringMediaEntity;
import jp.co.elvirel.happymailapp.entity.SearchBillBoardEntity;
import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.Billboard18Request;
import jp.co.elvirel.happymailapp.request.CheckWritingBillboardRequest;
import jp.co.elvirel.happymailapp.request.ClearFwdTelRequest;
import jp.co.elvirel.happymailapp.request.DeleteHistoryBillBoardRequest;
import jp.co.elvirel.happymailapp.request.DeleteSearchQueryRequest;
import jp.co.elvirel.happymailapp.request.EditBillBoardRequest;
import jp.co.elvirel.happymailapp.request.GetBillBoardDetailRequest;
import jp.co.elvirel.happymailapp.request.GetGenreRequest;
import jp.co.elvirel.happymailapp.request.GetInterestBillBoardRequest;
import jp.co.elvirel.happymailapp.request.HistoryBillBoardRequest;
import jp.co.elvirel.happymailapp.request.SaveBoardSearchQueryRequest;
import jp.co.elvirel.happymailapp.request.SocketTelRequest;
import jp.co.elvirel.happymailapp.request.TelSetRequest;
import jp.co.elvirel.happymailapp.request.UpdateHistoryBillboardRequest;
import jp.co.elvirel.happymailapp.request.UpdateInterestBillBoardRequest;
import jp.co.elvirel.happymailapp.request.UpdateTelNoRequest;
import jp.co.elvirel.happymailapp.request.UploadBillBoardMediaRequest;
import jp.co.elvirel.happymailapp.request.WriteBillBoardRequest;
import jp.co.elvirel.happymailapp.utils.InterestBillBoardInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bulletin BoardのViewModel
 */
public class BillBoardViewModel extends BaseViewModel {

    /**
     * インスタンス作成
     * @param context
     * @param hpmContext
     * @param manager
     * @return
     */
    public static BillBoardViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        // The instance is built with the no-argument constructor; the context, HpmContext and
        // LoaderManager go to setViewModelObjects instead of to the new object.
        BillBoardViewModel billboardViewModel = new BillBoardViewModel();
        // setViewModelObjects is called with no receiver from a static method, so it is a static
        // member of the base class; the request methods below read mContext, mManager and
        // mHpmContext and expect them to be usable after this returns.
        setViewModelObjects(context, hpmContext, manager);
        return billboardViewModel;
    }

    /**
     * take_socket_tel（掲示板socket返信）
     *
     * @param callback
     * @param billboardId 掲示板ID
     */
    public void callRequestSocketTel(final ResultCallBack callback, String billboardId) {
        // The fields are copied into final locals so the anonymous LoaderCallbacks can capture
        // them; every request method below starts the same way for the same reason.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        // Each request in this class starts its Bundle with device_id from the HpmContext instance
        // and the token from the static HpmContext.getSessionToken(); only the remaining keys
        // differ from call to call.
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("billboard_id", billboardId);
        // current_location is sent only by the four tel calls, billboard18 and
        // check_writing_billboard; the history, detail, search-query, interest, genre, edit, write
        // and upload calls leave it out.
        args.putString("current_location", mHpmContext.getLocationConvertString());

        //Loader起動
        manager.initLoader(753, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // LoaderManager calls this only when no loader with id 753 exists yet, and passes in
            // the same Bundle that was given to initLoader, so the request sees exactly the keys
            // put above.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //take_socket_tel（掲示板socket返信）
                return new SocketTelRequest(context, args);
            }

            // Runs on the main thread once SocketTelRequest delivers its result; the success flag
            // alone decides which callback method runs, and any finer result codes are left for
            // the caller to read from the model.
            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Destroying the loader after delivery lets the next call build a new one:
                // initLoader with an id that still exists reuses the old loader and ignores the
                // new Bundle, so without this a second socket request for a different billboardId
                // would not be sent.
                manager.destroyLoader(loader.getId());
            }

            // Left empty because nothing from the loaded data is held here, so there is nothing to
            // release when the loader resets.
            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
            }

        }).forceLoad();
    }

    /**
     * billboard_fwd_clear（転送設定解除）
     *
     * @param callback
     */
    public void callRequestClearFwdTel(final ResultCallBack callback) {
        // Same one-shot loader flow as callRequestSocketTel, under id 751 and with only the common
        // keys plus current_location.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());

        //Loader起動
        manager.initLoader(751, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Returns a new ClearFwdTelRequest on each creation; since the loader is destroyed
            // after every result, each call to this method builds a fresh request.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //billboard_fwd_clear（転送設定解除）
                return new ClearFwdTelRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees id 751 so a later clear request starts a new loader instead of reusing
                // this finished one.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
            }

        }).forceLoad();
    }

    /**
     * update_tel_no（転送番号設定）
     *
     * @param callback
     * @param member_cttel 転送番号
     */
    public void callRequestUpdateTelNo(final ResultCallBack callback, String member_cttel) {
        // Runs the same loader flow under id 752, adding member_cttel to the common keys.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        // The number is passed on exactly as given, with no format or empty check here; a null
        // value is stored in the Bundle as null.
        args.putString("member_cttel", member_cttel);

        //Loader起動
        manager.initLoader(752, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //update_tel_no（転送番号設定）
                return new UpdateTelNoRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees id 752 so a later call with a different number is actually sent rather
                // than answered by the old loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
            }

        }).forceLoad();
    }

    /**
     * telset（現在の転送状態取得）
     *
     * @param callback
     */
    public void callRequestTelSet(final ResultCallBack callback) {
        // Same flow under id 750; the four tel calls use ids 750 to 753, while the other methods
        // below use ids equal to their API numbers, such as 605 for history_billboard.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());


        //Loader起動
        manager.initLoader(750, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Builds a TelSetRequest from the common keys only; no call-specific value is sent for
            // this query.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //telset（現在の転送状態取得）
                return new TelSetRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // The id is read back from the loader, so this always frees the same id that
                // initLoader registered.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
            }

        }).forceLoad();
    }

    /**
     * 605: history_billboard（閲覧履歴表示）
     *
     * @param callback
     * @param genre_code ジャンルコード
     */
    public void callRequestHistoryBillBoard(final ResultCallBack callback, String genre_code) {
        // Uses loader id 605 and adds genre_code to the common keys, without current_location.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("genre_code", genre_code);

        //Loader起動
        manager.initLoader(605, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Same creation rule as the other calls: reached only when id 605 has no live loader.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //605: history_billboard（閲覧履歴表示）
                return new HistoryBillBoardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Destroying here also makes any later onLoaderReset for this loader log the line
                // below.
                manager.destroyLoader(loader.getId());
            }

            // From here on the reset callbacks write an info log instead of staying empty; the
            // message text is only a label for the log.
            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":billBoardHistoryResults_-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 608: billboard18（18禁掲示板）
     *
     * @param callback
     * @param action 実行アクション
     */
    public void callRequestBillBoard18(final ResultCallBack callback, String action) {
        // Uses loader id 608 and sends action together with current_location.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("action", action);

        //Loader起動
        manager.initLoader(608, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // The action string is passed through unchanged; this method does not check its value.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //608: billboard18（18禁掲示板）
                return new Billboard18Request(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees id 608 so each action value sent later goes out in a request of its own.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestBillBoard18-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 603: get_billboard_detail（掲示板詳細を取得）
     *
     * @param callback
     * @param memberSeqId 会員SEQ_ID
     * @param billboardId 掲示板ID
     */
    public void callRequestGetBillBoardDetail(final ResultCallBack callback, String memberSeqId, String billboardId) {
        // Uses loader id 603 and sends both member_seq_id and billboard_id; neither is checked
        // here.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("member_seq_id", memberSeqId);
        args.putString("billboard_id", billboardId);

        //Loader起動
        manager.initLoader(603, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // The Bundle seen here carries both ids, so GetBillBoardDetailRequest receives them
            // together.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //603: get_billboard_detail（掲示板詳細を取得）
                return new GetBillBoardDetailRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // The result goes to the callback before the loader is destroyed, so the callback
                // runs while the loader still exists.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetBillBoardDetail-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 606: save_billboard_search_query（掲示板検索条件を保存）
     *
     * @param saveType		保存形式
     * @param saveQueryName	保存名
     * @param saveQueryTime	保存日時
     * @param callback
     */
    public void callRequestSaveBoardSearchCondition(final String saveType, final String saveQueryName, String saveQueryTime, final ResultCallBack callback) {
        // Unlike the other request methods, the callback comes last in the parameter list; the
        // three save values are sent under save_type, save_query_name and save_query_time.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("save_type", saveType);
        args.putString("save_query_name", saveQueryName);
        args.putString("save_query_time", saveQueryTime);

        //Loader起動
        manager.initLoader(606, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Uses loader id 606; a second save started while one is still loading would be given
            // this same loader instead of a new one.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //606: save_billboard_search_query（掲示板検索条件を保存）
                return new SaveBoardSearchQueryRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees id 606 after the result so the next save builds a new request.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                // The log label here is shared with other methods, so it does not by itself show
                // which call was reset.
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetInterestBillBoard-onLoaderReset");
            }

        }).forceLoad();
    }
    /**
     * 607: delete_billboard_search_condition_row（掲示板検索条件を削除）
     *
     * @param callback
     * @param targetType		保存形式
     * @param saveQueryTime	保存日時
     * @param offset		LoaderIDに加算する値
     */
    public void callRequestDeleteBoardSearchCondition(final ResultCallBack callback, String targetType, String saveQueryTime, int offset) {
        // Sends target_type and save_query_time, and takes an offset that shifts the loader id.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("target_type", targetType);
        args.putString("save_query_time", saveQueryTime);

        //Loader起動
        int LOADER_ID = 607 + offset;
        // The id is 607 plus offset: offset 0 gives 607 and offset 3 gives 610; giving each
        // pending delete its own offset keeps concurrent deletes on separate loaders, since a
        // repeated id would be handed the running loader.
        manager.initLoader(LOADER_ID, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //607: delete_billboard_search_condition_row（掲示板検索条件を削除）
                return new DeleteSearchQueryRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // loader.getId() returns the shifted id, so this frees exactly 607 plus offset and
                // not 607.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetInterestBillBoard-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 604: get_interest_billboard（興味ある情報を取得）
     *
     * @param isWriteHpmContext　HpmContextを書き込みするかのフラグ boolean
     * @param callback
     * @param getType resetパラメータ
     */
    public void callRequestGetInterestBillBoard(final boolean isWriteHpmContext, final ResultCallBack callback, String getType) {
        // Uses loader id 604; the getType argument is sent under the key reset.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("reset", getType);

        //Loader起動
        manager.initLoader(604, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Creates GetInterestBillBoardRequest from a Bundle that holds only device_id, token
            // and reset.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //604: get_interest_billboard（興味ある情報を取得）
                return new GetInterestBillBoardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                // On failure nothing is written to HpmContext, whatever the value of
                // isWriteHpmContext.
                if (requestResultModel.isRequestSuccess()) {
                    // The copy into HpmContext happens only when the caller asks for it, and
                    // before onRequestResult, so the callback already sees the stored lists.
                    if (isWriteHpmContext) {
                        getBillBoardInterestSuccessWork(requestResultModel);
                    }
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees id 604 so a later fetch, for example with a different reset value, sends a
                // new request.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetInterestBillBoard-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 604: get_interest_billboard（興味ある情報を取得）
     * のcallbackでHpmContextにデータを保管
     *
     * @param requestResultModel
     */
    private void getBillBoardInterestSuccessWork(RequestResultModel requestResultModel) {
        // ListのセットをhpmContextに保管
        mHpmContext.setInterestBillBoardEntity(requestResultModel.getInterestBillBoardEntity());
        // The entity from the response is stored before this try, so it stays set even when the
        // parsing below fails partway.
        try {
            //Json解析処理インスタンス作成
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();

            //興味ある情報
            Map<String, String> interestBillboardJsonArray = new Gson().fromJson(requestResultModel.getResultResponseJson().getString("interest_billboard"), type);
            //共通設定
            Map<String, String> commonSetteiJsonArray = new Gson().fromJson(requestResultModel.getResultResponseJson().getString("default_setting"), type);

            // ListのセットをhpmContextに保管
            SearchBillBoardEntity tempDataSearchBillBoardEntity = new SearchBillBoardEntity();
            // Both lists start empty and get one item per map entry, so an empty JSON object
            // yields an empty list rather than null.
            tempDataSearchBillBoardEntity.interest_billboard = new ArrayList<InterestBillBoardInfo>();
            tempDataSearchBillBoardEntity.default_setting = new ArrayList<InterestBillBoardInfo>();

            // Each counter always equals the size of its list, so add(index, item) appends: the
            // third entry, for example, is inserted at index 2.
            int interestBillBoardIndex = 0;
            int interestBillBoardIndex2 = 0;
            // Items follow the iteration order of the HashMap that Gson builds, which need not
            // match the key order in the response.
            for (Map.Entry<String, String> entry : interestBillboardJsonArray.entrySet()) {
                InterestBillBoardInfo interestBillBoardInfo = new InterestBillBoardInfo();
                // item_type 1 tags items from interest_billboard; the loop below is the same
                // except for tag 2, its map and its target list.
                interestBillBoardInfo.item_type = 1;
                interestBillBoardInfo.property = entry.getKey();
                // A null or empty value leaves value unassigned, so {"area":""} gives an item with
                // property "area" and no value set here; getBoardInterestUpdateJson skips items
                // whose value is null.
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    interestBillBoardInfo.value = entry.getValue().toString();
                }
                tempDataSearchBillBoardEntity.interest_billboard.add(interestBillBoardIndex++, interestBillBoardInfo);
            }
            // Builds the default_setting list from the second map in the same way, so the two
            // lists keep their items apart by item_type.
            for (Map.Entry<String, String> entry : commonSetteiJsonArray.entrySet()) {
                InterestBillBoardInfo interestBillBoardInfo = new InterestBillBoardInfo();
                interestBillBoardInfo.item_type = 2;
                interestBillBoardInfo.property = entry.getKey();
                if (entry.getValue() != null && !entry.getValue().equals("")) {
                    interestBillBoardInfo.value = entry.getValue().toString();
                }
                // Uses its own counter, so default_setting indexes start at 0 no matter how many
                // interest items were added.
                tempDataSearchBillBoardEntity.default_setting.add(interestBillBoardIndex2++, interestBillBoardInfo);
            }

            //解析したJson達をhpmContextに保管
            mHpmContext.getInterestBillBoardInfoHelper();
            // Stores both parsed lists through a static setter on InterestBillBoardInfoHelper;
            // this is reached only if both getString calls and both Gson parses succeeded.
            InterestBillBoardInfoHelper.setInterestBillBoardItemEntity(tempDataSearchBillBoardEntity);

        } catch (JSONException e) {
            // getString throws JSONException when either key is missing, which skips the helper
            // update; only JSONException is caught here and it is just logged.
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":GetBillBoardInterestSuccessWork_error@" + Log.getStackTraceString(e));
        }
    }

    /**
     * 621: get_genre（ジャンルを取得）
     *
     * @param callback
     * @param action				ジャンル種別
     * @param to_sex				対象の性別
     */
    public void callRequestGetGenre(final ResultCallBack callback, String action, String to_sex) {
        // Uses loader id 621; on success the genre names are copied into HpmContext before the
        // callback runs.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        // The action argument travels under the key type, not action.
        args.putString("type", action);
        args.putString("to_sex", to_sex);

        //Loader用意
        manager.initLoader(621, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // The Bundle passed here holds type and to_sex besides the common keys.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //621: get_genre（ジャンル種別を取得）
                return new GetGenreRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                // The HpmContext update happens only on success, so a failed request leaves the
                // previously stored genre names in place.
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    getGenreSuccessWork(requestResultModel);
                    // getGenreSuccessWork runs first, so the names are already in HpmContext when
                    // onRequestResult is called.
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees id 621 so a later call with a different type or to_sex sends a new
                // request.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetGenre-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * callRequestGetGenreのcallbackで通常ジャンルと秘ジャンルの設定
     *
     * @param requestResultModel
     */
    private void getGenreSuccessWork(RequestResultModel requestResultModel) {
        //HpmContextに保持

        mHpmContext.setBillBoardGenrePureName(requestResultModel.getResultMapValue("genre_type0"));
        // genre_type0 goes to the pure-name setter and genre_type1 to the himitsu-name setter,
        // each read through getResultMapValue.
        mHpmContext.setBillBoardGenreHimitsuName(requestResultModel.getResultMapValue("genre_type1"));
    }

    /**
     * 624: delete_history_billboard（閲覧履歴を削除）
     *
     * @param callback
     * @param history_billboard_id 掲示板履歴ID
     */
    public void callRequestDeleteBoardHistory(final ResultCallBack callback, String history_billboard_id) {
        // Uses loader id 624 and sends only history_billboard_id besides the common keys.
        final Context context = mContext;
        final LoaderManager manager = mManager;
        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("history_billboard_id", history_billboard_id);
        //Loader用意
        manager.initLoader(624, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            // Returns a DeleteHistoryBillBoardRequest built from that Bundle.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //624: delete_history_billboard（閲覧履歴を削除）
                return new DeleteHistoryBillBoardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees id 624 so deleting another history entry afterwards starts a new loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestDeleteBoardHistory-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * 625: update_history_billboard（閲覧履歴を更新）
     *
     * @param callback
     * @param strBillboardId 掲示板ID
     * @param strType 種別
     */
    public void callRequestUpdateBoardHistory(final ResultCallBack callback, String strBillboardId  , String strType) {
        // Uses loader id 625 and sends the billboard id together with a type string.
        final Context context = mContext;
        final LoaderManager manager = mManager;
        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        // The id is wrapped in brackets, so "42" is sent as "[42]", the text form of a one-element
        // list.
        args.putString("billboard_id", "[" + strBillboardId + "]");
        args.putString("type", strType);
        //Loader起動
        manager.initLoader(625, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //625: update_history_billboard（閲覧履歴を更新）
                return new UpdateHistoryBillboardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                // Success and failure are routed to the callback as in the other calls; nothing is
                // written to HpmContext here.
                if (requestResultModel.isRequestSuccess()){
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees id 625 so the next history update is actually sent.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestUpdateBoardHistory-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * 622: edit_billboard（掲示板更新画面）
     *
     * @param callback
     * @param billboard_id 掲示板ID
     * @param tmp_getted get_genreパラメータ
     */
    public void callRequestEditBillBoard(final ResultCallBack callback, String billboard_id, String tmp_getted) {
        // Uses loader id 622; on success the paid-genre list is stored in HpmContext before the
        // callback runs.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("billboard_id", billboard_id);
        // The tmp_getted argument is sent under the key get_genre.
        args.putString("get_genre", tmp_getted);

        //Loader起動
        manager.initLoader(622, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //622: edit_billboard（掲示板更新画面）
                return new EditBillBoardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    editBillBoardSuccessWork(requestResultModel);
                    // editBillBoardSuccessWork runs first, so the paid-genre list is already
                    // stored when onRequestResult is called.
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees id 622 so opening another billboard for editing sends a new request.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetInterestBillBoard-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * callRequestEditBillBoardのcallbackで
     * 有料ジャンルのリストをhpmContextに保管
     *
     * @param requestResultModel
     */
    private void editBillBoardSuccessWork(RequestResultModel requestResultModel) {
        //HpmContextに保管
        mHpmContext.setArrayGenreYuryoList(requestResultModel.getArrayGenreYuryoList());
    }

    /**
     * 631:update_interest_billboard (興味ある情報を更新)
     *
     * @param jsonBoardInterest
     * @param callback
     */
    public void callRequestUpdateBoardInterest(JSONObject jsonBoardInterest, final ResultCallBack callback) {
        // Uses loader id 631 and sends the interest settings as a single JSON string.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        // The object is turned into text now, so later changes to jsonBoardInterest do not affect
        // this request; a null argument throws NullPointerException here.
        args.putString("interest_billboard", jsonBoardInterest.toString());

        //Loader起動
        manager.initLoader(631, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //631: update_interest_billboard (興味ある情報を更新)
                return new UpdateInterestBillBoardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                // Success is reported without touching HpmContext; refreshing the stored interest
                // lists would take a separate get_interest_billboard call.
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees id 631 so the next interest update is actually sent.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestUpdateBoardInterest-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 623: write_billboard（掲示板投稿）
     *
     * @param callback
     * @param title				billboard_subject
     * @param main_Text			billboard_body
     * @param action			billboard_genre
     * @param date				billboard_area
     * @param place				billboard_transfer_settings
     * @param media_type		billboard_forwarding_number
     * @param forwarding_number	billboard_forwarding_carrier
     * @param forwarding_carrier	billboard_reception_count
     * @param loc_position		billboard_position_settings
     * @param loc_range			billboard_position_diff
     * @param uploadMediaInfo	アップロードするメディア情報
     */
    public void callRequestWriteBillBoardNewEntry(final ResultCallBack callback,
                                         String title, String main_Text, String action, String date, String place,
                                         String media_type, String forwarding_number, String forwarding_carrier,
                                         String loc_position ,String loc_range,BoardWiringMediaEntity uploadMediaInfo) {
        // Builds a new post under loader id 623; the post fields go into one JSON string, while
        // the media entity goes straight to the request object.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("billboard_id", "");//新規投稿の時は空

        // The sound flag is decided from the media entity before the JSON body is built.
        String strVoice;
        // The flag is "0" when getVoicePath() returns an empty string, or when the entity equals
        // "", and "1" otherwise; a null uploadMediaInfo or a null voice path throws
        // NullPointerException here.
        if(uploadMediaInfo.getVoicePath().equals("") || uploadMediaInfo.equals("")) {
            strVoice = "0";
        } else {
            strVoice = "1";
        }

        // The body is turned into text at this point; arguments are placed by position, not by
        // name, so media_type, for example, ends up under billboard_forwarding_number.
        args.putString("billboard",getWriteBillBoardJsonNewEntry(
                        title, main_Text, action, date, place,
                        media_type, forwarding_number, forwarding_carrier, loc_position, loc_range,strVoice).toString()
        );

        //Loader起動
        manager.initLoader(623, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // uploadMediaInfo is effectively final, so the anonymous class can capture it and hand
            // it to WriteBillBoardRequest alongside the Bundle, which holds only strings.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //623: write_billboard（掲示板投稿）
                return new WriteBillBoardRequest(context, args,uploadMediaInfo);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                // The same success and error routing applies to both write paths, new and update.
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees id 623, which both write methods share, so either one can start a new
                // request afterwards.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestWriteBillBoardNewEntry-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 623: write_billboard（掲示板更新）
     *
     * @param callback
     * @param strBillboardId	掲示板ID
     * @param action			billboard_genre
     * @param title				billboard_subject
     * @param main_Text			billboard_body
     * @param date				billboard_area
     * @param place				billboard_transfer_settings
     * @param media_type		billboard_forwarding_number
     * @param forwarding_number	billboard_forwarding_carrier
     * @param uploadMediaInfo	アップロードするメディア情報
     */
    public void callRequestWriteBillBoardUpdate(final ResultCallBack callback,
                                                  String strBillboardId ,String action, String title, String main_Text, String date, String place,
                                                  String media_type, String forwarding_number ,BoardWiringMediaEntity uploadMediaInfo) {
        // Shares loader id 623 with callRequestWriteBillBoardNewEntry; a write started while
        // another is still loading would be handed that pending loader rather than a new one.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("billboard_id", strBillboardId);//変更の場合の掲示板ID

        String strVoice;
        // Same sound-flag rule as for a new entry, with the same NullPointerException when
        // uploadMediaInfo or its voice path is null.
        if(uploadMediaInfo.getVoicePath().equals("") || uploadMediaInfo.equals("")) {
            strVoice = "0";
        } else {
            strVoice = "1";
        }

        // The update body has eight keys, leaving out billboard_reception_count and the two
        // position keys that a new entry sends.
        args.putString("billboard",getWriteBillBoardJsonUpdate(
                action, title, main_Text, date, place, media_type, forwarding_number, strVoice).toString()
        );

        //Loader起動
        manager.initLoader(623, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Gets the same request class as a new entry; the two differ only by the billboard_id
            // and the JSON body in the Bundle.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //623: write_billboard（掲示板投稿）
                return new WriteBillBoardRequest(context, args, uploadMediaInfo);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees the shared id 623 after the result has been delivered.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestWriteBillBoardNewEntry-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 626: upload_bb_media（掲示板メディアアップロード）
     *
     * @param callback
     * @param billboardId 掲示板ID
     * @param cid				　cid
     * @param uploadMediaInfo アップロードするメディア情報
     */
    public void callRequestUploadBillBoardMedia(final ResultCallBack callback, String billboardId, final String cid ,BoardWiringMediaEntity uploadMediaInfo) {
        // Uses loader id 626 and sends billboard_id and cid, with the media entity passed to the
        // request object directly.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("billboard_id", billboardId);
        args.putString("cid", cid);

        //Loader起動
        manager.initLoader(626, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // As in the write calls, uploadMediaInfo reaches UploadBillBoardMediaRequest through
            // the constructor, not through the Bundle.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //626: upload_bb_media（掲示板メディアアップロード）
                return new UploadBillBoardMediaRequest(context, args ,uploadMediaInfo);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }

                // Frees id 626 so another upload, for example for a second file, builds a new
                // loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestWriteBillBoardNewEntry-onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * 611: check_writing_billboard（投稿可能確認）
     *
     * @param callback
     */
    public void callRequestCheckWritingBillBoard(final ResultCallBack callback) {
        // Same flow, but the loader id comes from
        // ApiSendParameters.API_TASK_ID_CHECK_WRITING_BILLBOARD instead of a number written here.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        //Bundle用意
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", HpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());

        //Loader起動
        manager.initLoader(ApiSendParameters.API_TASK_ID_CHECK_WRITING_BILLBOARD, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            // Builds CheckWritingBillboardRequest from the common keys plus current_location.
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                //611: check_writing_billboard（投稿可能情報を確認）
                return new CheckWritingBillboardRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()) {
                    //result_code＝0000（正常終了）
                    callback.onRequestResult(requestResultModel);
                } else {
                    //result_code＝0001（異常終了 ※ただしApplication Layerにてエラーコードは個別に扱う）
                    callback.onRequestError(requestResultModel);
                }
                // Frees the constant id so the next check sends a new request.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestCheckWritingBillBoard-onLoaderReset");
            }

        }).forceLoad();
    }

    // ********************************************
    // * JSON
    // ********************************************
    /**
     * @param	title
     * @param	main_Text
     * @param	action
     * @param	date
     * @param	place
     * @param	media_type
     * @param	forwarding_number
     * @param	forwarding_carrier
     * @param	loc_position
     * @param	loc_range
     * @param	strVoice
     * @return
     */
    public JSONObject getWriteBillBoardJsonNewEntry(
            String title, String main_Text, String action, String date, String place,
            String media_type, String forwarding_number, String forwarding_carrier,String loc_position,
            String loc_range,String strVoice) {

        // A new object for each call, with eleven fixed keys; on Android, put with a null value
        // removes the key, so a null argument is simply left out of the body.
        JSONObject tempBillboardObj = new JSONObject();
        try {
            // Each argument goes under the key of its position: title to billboard_subject,
            // main_Text to billboard_body, action to billboard_genre, date to billboard_area,
            // place to billboard_transfer_settings, media_type to billboard_forwarding_number,
            // forwarding_number to billboard_forwarding_carrier, forwarding_carrier to
            // billboard_reception_count, then the position settings and sound flag.
            tempBillboardObj.put("billboard_subject",title);
            tempBillboardObj.put("billboard_body",main_Text);
            tempBillboardObj.put("billboard_genre",action);
            tempBillboardObj.put("billboard_area",date);
            tempBillboardObj.put("billboard_transfer_settings",place);
            tempBillboardObj.put("billboard_forwarding_number",media_type);
            tempBillboardObj.put("billboard_forwarding_carrier",forwarding_number);
            tempBillboardObj.put("billboard_reception_count",forwarding_carrier);
            tempBillboardObj.put("billboard_position_settings",loc_position);
            tempBillboardObj.put("billboard_position_diff",loc_range);
            tempBillboardObj.put("billboard_sound_flg",strVoice);
        }catch (JSONException exception) {
            // After a JSONException the error is only logged, and the method goes on to return
            // whatever keys were put before the failing one.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":getWriteBillBoardJsonNewEntry@" + Log.getStackTraceString(exception));

        }
        // Returned as an object; callRequestWriteBillBoardNewEntry turns it into text with
        // toString() before putting it in the Bundle.
        return tempBillboardObj;
    }

    /**
     * @param	action
     * @param	title
     * @param	main_Text
     * @param	date
     * @param	place
     * @param	media_type
     * @param	forwarding_number
     * @param	strVoice
     * @return
     */
    public JSONObject getWriteBillBoardJsonUpdate(
              String action,String title, String main_Text, String date, String place,
            String media_type, String forwarding_number ,String strVoice) {

        // Same build as for a new entry but with action first and only eight keys; null arguments
        // are again left out by put.
        JSONObject tempBillboardObj = new JSONObject();
        try {
            // Here too the placement is by position: media_type goes under
            // billboard_forwarding_number and forwarding_number under
            // billboard_forwarding_carrier.
            tempBillboardObj.put("billboard_genre",action);
            tempBillboardObj.put("billboard_subject",title);
            tempBillboardObj.put("billboard_body",main_Text);
            tempBillboardObj.put("billboard_area",date);
            tempBillboardObj.put("billboard_transfer_settings",place);
            tempBillboardObj.put("billboard_forwarding_number",media_type);
            tempBillboardObj.put("billboard_forwarding_carrier",forwarding_number);
            tempBillboardObj.put("billboard_sound_flg",strVoice);
        }catch (JSONException exception) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":getWriteBillBoardJsonNewEntry@" + Log.getStackTraceString(exception));

        }
        // Returns the object even after a logged JSONException, possibly with only some of its
        // keys set.
        return tempBillboardObj;
    }


    /**
     * mHpmContextに登録してある興味情報を掲示板用jsonに整える
     * @return
     */
    public JSONObject getBoardInterestUpdateJson() {
        // Builds a flat property-to-value object from the INTEREST_ITEM list of the HpmContext
        // helper; an empty list gives {}.
        JSONObject tempBillBoardInterestJsonObj = new JSONObject();
        try {
            // The list comes from the helper on each call, so the result reflects whatever is
            // stored in HpmContext at that moment.
            List<InterestBillBoardInfo> tempList = mHpmContext.getInterestBillBoardInfoHelper().getInterestBillBoardListAll(InterestBillBoardInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM);
            for (int i = 0; i < tempList.size(); i++) {
                // Items with a null value are skipped, so a list of age=20 and area=null gives
                // {"age":"20"}.
                if (tempList.get(i).value != null) {
                    // A property that appears twice keeps the value of its last occurrence, since
                    // put overwrites earlier values; a null property throws NullPointerException
                    // from toString().
                    tempBillBoardInterestJsonObj.put(tempList.get(i).property.toString(), tempList.get(i).value.toString());
                }
            }
        }catch (JSONException exception) {
            // A JSONException from put is only logged, and the keys added before it stay in the
            // object.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":getBoardInterestUpdateJson@" + Log.getStackTraceString(exception));

        }
        // The result has the shape that callRequestUpdateBoardInterest expects, which sends its
        // text as interest_billboard.
        return tempBillBoardInterestJsonObj;
    }
}
