/*
 * Sends the memo screen's server requests as androidx loaders: sending, listing, editing, writing
 * and deleting memos, reading and setting memo categories, and paging through the deny and
 * no-watch lists. Each public method packs the device id, session token and, for most calls, the
 * converted location from mHpmContext into a Bundle. It registers a loader under its own id in
 * mManager and forces that loader to load. The loader made in onCreateLoader receives the Bundle
 * as its args. When it finishes, the result reaches the caller's ResultCallBack as either a result
 * or an error, and the loader is destroyed so its id is free for the next call.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.DeleteMemoRequest;
import jp.co.elvirel.happymailapp.request.EditMemoRequest;
import jp.co.elvirel.happymailapp.request.ListDenyRequest;
import jp.co.elvirel.happymailapp.request.ListMemoCategoryRequest;
import jp.co.elvirel.happymailapp.request.ListMemoRequest;
import jp.co.elvirel.happymailapp.request.ListNoWatchRequest;
import jp.co.elvirel.happymailapp.request.SendMemoRequest;
import jp.co.elvirel.happymailapp.request.UpdateMemoCategoryListRequest;
import jp.co.elvirel.happymailapp.request.WriteMemoRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * The nine request methods share one pattern and differ only in loader id, Bundle keys and request
 * class. Loader ids are unique only within one LoaderManager, so a new request needs an id not
 * already used here: 124 to 129, 1401, 1403, or the negative range the send call derives from
 * memoSeqId.
 */
public class MemoViewModel extends BaseViewModel {

    /**
     * The call to setViewModelObjects has no receiver, so from this static method it must be a
     * static method; it is handed the context, HpmContext and LoaderManager rather than vm, and vm
     * is returned without further setup.
     */
    public static MemoViewModel newInstance(Context c, HpmContext h, LoaderManager lm) {
        MemoViewModel vm = new MemoViewModel();
        setViewModelObjects(c, h, lm);
        return vm;
    }

    //メモ送信リクエスト
    public void callRequestSendMemo(
            final ResultCallBack callBack,
            final String memo,
            final int memoSeqId) {

        // The fields are copied into final locals because the anonymous callbacks capture them and
        // run later, after the request completes, still using the context and manager seen when
        // the call was made.
        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        // Every value is stored as a String; a null argument such as a null memo becomes a null
        // entry under its key rather than a missing key.
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("current_location", mHpmContext.getLocationConvertString());
        inputSetting.putString("memo", memo);

        // The id varies with memoSeqId so sends for different memos get separate loaders:
        // memoSeqId 5 gives -100005 and 12 gives -100012, both below the fixed positive ids used
        // elsewhere. Because initLoader reuses a live loader with the same id and ignores the new
        // Bundle, a second send for memo 5 while the first is still loading reruns the first
        // Bundle.
        loaderManager.initLoader(
                -100000 - memoSeqId, // loader id offset by memoSeqId
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        // args is the Bundle handed to initLoader above, so the request sees the
                        // memo together with the session values.
                        return new SendMemoRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        // isRequestSuccess alone picks the branch, and both branches pass the same
                        // model, so on failure the caller reads any error details from data
                        // itself.
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Destroying the loader after delivery lets the next call with this id
                        // build a fresh loader with new arguments; otherwise initLoader would
                        // return this finished loader and forceLoad would rerun it with the old
                        // Bundle.
                        loaderManager.destroyLoader(loader.getId());
                    }


                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        // Only logs; the callbacks hold no data that would need releasing on
                        // reset.
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }

    //メモカテゴリ設定リクエスト
    public void callRequestUpdateMemoCategory(
            final ResultCallBack callBack,
            final String memoCategories) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("current_location", mHpmContext.getLocationConvertString());
        // All categories travel in the single string memoCategories; nothing here splits, checks
        // or encodes it before the request class reads it.
        inputSetting.putString("memocategory", memoCategories);

        // initLoader returns the loader it created or reused, and calling forceLoad on that return
        // value starts the request at once, whatever the loader would do on its own when started.
        loaderManager.initLoader(
                126,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new UpdateMemoCategoryListRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        // Same dispatch as the other calls: success to onRequestResult, anything
                        // else to onRequestError.
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Freeing id 126 here means the next category update is built from its own
                        // Bundle instead of reusing this one.
                        loaderManager.destroyLoader(loader.getId());
                    }


                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }



    //メモカテゴリ一覧リクエスト
    public void callRequestListCategory(
            final ResultCallBack callBack,
            final String targetType) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        // targetType is passed through unchanged; this is the only call that sends a target_type
        // key.
        inputSetting.putString("target_type", targetType);
        inputSetting.putString("current_location", mHpmContext.getLocationConvertString());

        // Fixed id 125: while one category list is still loading, another call reuses that loader
        // and its first target_type.
        loaderManager.initLoader(
                125,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new ListMemoCategoryRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Destroying the loader frees id 125 so a later call with a different
                        // targetType gets a new loader.
                        loaderManager.destroyLoader(loader.getId());
                    }


                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }

    //メモ削除リクエスト
    public void callRequestDeleteMemo(
            final ResultCallBack callBack,
            final String deleteType,
            final String memoSeqId) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("delete_type", deleteType);
        // The memoSeqId argument is stored under member_seq_id. Delete, edit and write are the
        // three calls that send no current_location.
        inputSetting.putString("member_seq_id", memoSeqId);
        // Fixed id 129, so two deletes in flight at once share one loader and the first Bundle's
        // delete_type and id.
        loaderManager.initLoader(
                129,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new DeleteMemoRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // After delivery the loader is removed, so the next delete builds its own
                        // loader with its own delete_type and id.
                        loaderManager.destroyLoader(loader.getId());
                    }


                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }

    //メモリスト取得
    public void callRequestListMemo(
            final ResultCallBack callBack,
            final String memoCategoryNo,
            final String memoSearchWord,
            final String offset,
            final String count) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("current_location", mHpmContext.getLocationConvertString());
        // The category number, search word, offset and count all go in unchanged as strings;
        // nothing here checks for null, empty or non-numeric values.
        inputSetting.putString("memocategory_no", memoCategoryNo);
        inputSetting.putString("memosearch_word", memoSearchWord);
        inputSetting.putString("offset", offset);
        inputSetting.putString("count", count);

        // This fixed id allows one list fetch at a time. A second page requested before the first
        // returns replaces the first fetch with its own offset and count.
        loaderManager.restartLoader(
                124,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new ListMemoRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        // The same callBack receives every page; it gets no indication of which
                        // offset produced data beyond what the model itself carries.
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Destroying the loader after delivery also removes the loader that
                        // restartLoader made, so id 124 is empty between page requests.
                        loaderManager.destroyLoader(loader.getId());
                    }

                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }


    //拒否設定リスト取得
    public void callRequestListDeny(
            final ResultCallBack callBack,
            final String offset,
            final String count
    ) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("current_location", mHpmContext.getLocationConvertString());
        inputSetting.putString("offset", offset);
        inputSetting.putString("count", count);

        // Deny and no-watch lists page the same way but use different ids, 1403 and 1401, so one
        // fetch of each can run side by side. Two deny fetches in flight share one loader, because
        // initLoader keeps the first offset and count.
        loaderManager.initLoader(
                1403,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new ListDenyRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Once destroyed, the next page request under 1403 gets a new loader
                        // carrying its own offset and count.
                        loaderManager.destroyLoader(loader.getId());
                    }

                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }

    //非通知設定リスト取得
    public void callRequestListNoWatch(
            final ResultCallBack callBack,
            final String offset,
            final String count
    ) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("current_location", mHpmContext.getLocationConvertString());
        inputSetting.putString("offset", offset);
        inputSetting.putString("count", count);

        // Fixed id 1401 for the no-watch list; the same reuse of a still-loading loader applies as
        // for the deny list.
        loaderManager.initLoader(
                1401,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new ListNoWatchRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Freeing 1401 after delivery is what lets the following page use new
                        // offset and count values.
                        loaderManager.destroyLoader(loader.getId());
                    }

                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }


    //メモ編集リクエスト
    public void callRequestEditMemo(
            final ResultCallBack callBack,
            final String memberSeqId
    ) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        // member_seq_id and the session values are the only inputs; the edit request carries no
        // memo body or category.
        inputSetting.putString("member_seq_id", memberSeqId);
        // Fixed id 128, shared by every edit call, so edits for two members started together run
        // the first member's Bundle.
        loaderManager.initLoader(
                128,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new EditMemoRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Destroying the loader after delivery lets the next edit, possibly for
                        // another member, build its own loader.
                        loaderManager.destroyLoader(loader.getId());
                    }


                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }

    //メモ書き込みリクエスト
    public void callRequestWriteMemo(
            final ResultCallBack callBack,
            final String memberSeqId,
            final String memoCategoryNo,
            final String body
    ) {

        final Context context = mContext;
        final LoaderManager loaderManager = mManager;
        Bundle inputSetting = new Bundle();
        inputSetting.putString("device_id", mHpmContext.getDeviceId_2());
        inputSetting.putString("token", mHpmContext.getSessionToken());
        inputSetting.putString("member_seq_id", memberSeqId);
        inputSetting.putString("memocategory_no", memoCategoryNo);
        // body, memocategory_no and member_seq_id are sent unchanged; empty or null text is not
        // filtered here.
        inputSetting.putString("body", body);
        // This id is fixed, so a second write before the first completes replaces the first
        // loader with its own body.
        loaderManager.restartLoader(
                127,
                inputSetting,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                    @Override
                    public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                        return new WriteMemoRequest(context, args);
                    }

                    @Override
                    public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                        // A write result is delivered once per completed load; a write that
                        // restartLoader replaced never reaches onLoadFinished.
                        if (data.isRequestSuccess()) {
                            callBack.onRequestResult(data);
                        } else {
                            callBack.onRequestError(data);
                        }
                        // Destroying the loader after delivery leaves id 127 free, so the next
                        // write starts from an empty slot.
                        loaderManager.destroyLoader(loader.getId());
                    }


                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                        // Logging is the only reset handling, as in every other call in this
                        // class.
                        LogUtils.i("Mylog", getClass().getSimpleName() + ":onLoaderReset");
                    }


                }).forceLoad();
    }


}
