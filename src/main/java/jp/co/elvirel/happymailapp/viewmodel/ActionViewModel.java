/*
 * Sends three action requests through the shared LoaderManager: prepare, set and a required-point
 * check. Each call packs session values from HpmContext and the caller's arguments into a Bundle,
 * and onCreateLoader hands that Bundle to the matching request class. onLoadFinished routes the
 * result to the caller's ResultCallBack as either a result or an error. Prepare and set also copy
 * the returned available point into HpmContext before the callback runs, and every loader is
 * destroyed once its result is delivered so the same ID can be used by the next call.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.CheckRequirePointRequest;
import jp.co.elvirel.happymailapp.request.PrepareActionRequest;
import jp.co.elvirel.happymailapp.request.SetActionRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * ActionViewModel.java
 * ActionViewModelはActionのリクエスト（準備、セット、必要ポイントのチェック）を行う場合に使用する
 */
public class ActionViewModel extends BaseViewModel {
    /**
     * Stores the context, HpmContext and manager in BaseViewModel's static fields, which all view
     * models share, so the returned instance works with whatever the latest newInstance call of
     * any view model set.
     */
    public static ActionViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager){
        ActionViewModel viewModel = new ActionViewModel();
        setViewModelObjects(context, hpmContext, manager);
        return viewModel;
    }

    /**
     * Copies the available point from a successful prepare result into the shared HpmContext; it
     * runs before the callback, so the caller already sees the new value.
     */
    private void prepareActionSuccessWork(RequestResultModel result){
        mHpmContext.setAvailablePoint(result.getAvailablePoint());

    }

    /*
     * Method Name: callRequestPrepareAction
     * Summary: Action--PrepareActionRequest、結果を呼び出し元に渡す
     *
     * Params :
     *     ResultCallBack rcb
     *     String memberSeqId
     *     String actionType
     *     String targetId
     *     String fromActName
     */
    public void callRequestPrepareAction(final ResultCallBack rcb,final String memberSeqId, final String actionType, final String targetId, final String fromActName){
        // The static fields are copied into final locals so the anonymous callbacks keep the
        // context and manager in force at call time, even if another newInstance replaces the
        // shared fields before the load finishes.
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // Device ID, session token and location are read from HpmContext at call time, and the
        // Bundle reaches PrepareActionRequest through onCreateLoader.
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("action_type", actionType);
        args.putString("member_seq_id", memberSeqId);
        args.putString("target_id",targetId);
        args.putString("from_act_name",fromActName);

        // ローダーIDは 550 にアクション種別を連結したもの
        manager.initLoader(Integer.parseInt(String.valueOf(550)+actionType), args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new PrepareActionRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                if (result.isRequestSuccess()) {
                    prepareActionSuccessWork(result);
                    rcb.onRequestResult(result);
                } else {
                    rcb.onRequestError(result);
                }
                // Destroying the loader after delivery means the next call with this ID creates a
                // fresh request with new args instead of getting this finished loader back.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestPrepareAction-onLoaderReset");
            }
        }).forceLoad();
    }

    private void setActionSuccess(RequestResultModel result){
        mHpmContext.setAvailablePoint(result.getAvailablePoint());
    }
    /**
     * Sends a set-action request with the same session values and arguments as prepare, minus
     * from_act_name, and on success stores the returned available point in HpmContext before
     * calling back.
     */
    public void callRequestSetAction(final ResultCallBack rcb, final String memberSeqId, final String actionType, final String targetId){
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("action_type", actionType);
        args.putString("member_seq_id", memberSeqId);
        args.putString("target_id",targetId);

        // Every set action shares the fixed ID 560, whatever the action type. A second call made
        // before the first result arrives restarts the loader with its own args.
        manager.restartLoader(560, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new SetActionRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                if (result.isRequestSuccess()) {
                    setActionSuccess(result);
                    rcb.onRequestResult(result);
                } else {
                    rcb.onRequestError(result);
                }
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListMessage-onLoaderReset");
            }
        }).forceLoad();
    }

    /*
     * Method Name: callRequestCheckRequirePoint
     * Summary: アクションを使う場合ポイント足りるかどうかチェックするためのAction
     * Params :
     *          ResultCallBack rcb
     *          String memberSeqId
     *          String actionType
     */
    public void callRequestCheckRequirePoint(final ResultCallBack rcb, final String memberSeqId, final String actionType){
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("action_type", actionType);
        args.putString("member_seq_id", memberSeqId);
        // Uses the fixed ID 2405 and sends no location; a successful result goes straight to the
        // callback without updating HpmContext.
        manager.initLoader(2405, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new CheckRequirePointRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {
                if (result.isRequestSuccess()) {
                    rcb.onRequestResult(result);
                } else {
                    rcb.onRequestError(result);
                }
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestCheckRequirePoint-onLoaderReset");
            }
        }).forceLoad();
    }

}
