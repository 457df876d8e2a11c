/*
 * Builds parameters for inquiry, message, template and dialog-part API calls and runs each through
 * the LoaderManager, handing the resulting RequestResultModel to the caller's ResultCallBack. Each
 * call method fills a Bundle from HpmContext, usually with device id, session token and location,
 * and adds its own values. It then starts a loader under a fixed or derived id, and forceLoad
 * begins the request. When the load ends, isRequestSuccess picks onRequestResult or
 * onRequestError, and the loader is destroyed so that the next call with the same id builds a new
 * request from new arguments. newInstance must create the object, since it sets the three fields
 * every call method reads.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.util.Log;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.DeleteMessageRequest;
import jp.co.elvirel.happymailapp.request.DialogPartsRequest;
import jp.co.elvirel.happymailapp.request.GetFixwordRequest;
import jp.co.elvirel.happymailapp.request.ListInquireRequest;
import jp.co.elvirel.happymailapp.request.MessageSaveRequest;
import jp.co.elvirel.happymailapp.request.SendInquireRequest;
import jp.co.elvirel.happymailapp.request.SendMessageRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * メッセージ関連ViewModelクラス
 * Loaderを用いてAPIリクエストを行い、結果をコールバックへ返す
 *
 */
public class MessageViewModel extends BaseViewModel {
    /**
     * These private fields hide the same-named fields that subclasses inherit from BaseViewModel,
     * so every method here reads the values this instance got in newInstance rather than the
     * inherited ones.
     */
    private Context mContext;
    private HpmContext mHpmContext;
    private LoaderManager mManager;

    /**
     * MessageViewModelクラスの新しいインスタンスを作成します。
     * @return MessagePageViewModelObject
     */
    public static MessageViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        // setViewModelObjects is static and gets no instance, so the objects it stores do not
        // belong to this instance alone. This instance keeps its own copies as well.
        final MessageViewModel criterion = new MessageViewModel();
        setViewModelObjects(context, hpmContext, manager);
        // Without these assignments the private fields stay null and the first call method fails
        // when it reads mHpmContext or mManager.
        criterion.mContext = context;
        criterion.mHpmContext = hpmContext;
        criterion.mManager = manager;
        return criterion;
    }

    /**
     * お問い合わせリスト一覧取得リクエスト
     */
    public void callRequestListInquire(ResultCallBack rcb, String offset, String count) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // offset and count go to ListInquireRequest exactly as the caller's strings, unparsed, so
        // any paging arithmetic stays with the caller.
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("offset", offset);
        args.putString("count", count);

        // initLoader calls onCreateLoader only when no loader with id 405 exists; if an earlier
        // list request is still alive, that loader keeps its old args and forceLoad reloads it,
        // which is why onLoadFinished destroys the loader once it is done.
        manager.initLoader(405, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new ListInquireRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                // Exactly one of the two callback methods runs per finished load, and both
                // branches receive the same model object.
                if (data.isRequestSuccess()) {
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }

                manager.destroyLoader(loader.getId()); // API非同期処理完了後、LOADERを無効化
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                // Only logs; a reset delivers nothing to rcb.
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListMessage-onLoaderReset");
            }
        }).forceLoad();
    }

    /*
     * お問い合わせ送信リクエスト
     */
    public void callRequestSendInquire(ResultCallBack rcb, String jsonMessage ) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        // jsonMessage becomes message_body and the subject is sent empty; example: "hello" yields
        // keys to_member_seq_id "", message_subject "" and message_body "hello", passed as JSON
        // text, not as an object.
        args.putString("message", getSendInquireJson("","",jsonMessage).toString()); // Json化

        // Id 406 differs from every other loader id used here, so an inquiry send never picks up a
        // loader created for another request.
        manager.initLoader(406, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new SendInquireRequest(context, args);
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
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListMessage-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * Called only after a successful send and before rcb receives the result, so the caller
     * already finds the new balance in HpmContext.
     */
    private void sendMessageSuccessWork(RequestResultModel resultModel) {
        // 残ポイント情報
        int availablePoint = resultModel.getAvailablePoint();
        // A negative value leaves the stored balance unchanged; 0 and above replace it, so a
        // balance of exactly 0 is still recorded.
        if(availablePoint >= 0){
            mHpmContext.setAvailablePoint(availablePoint);
        }
    }

    /**
     * メッセージ送信リクエスト
     */
    public void callRequestSendMessage(ResultCallBack rcb, JSONObject jsonObject) {
        // Plain send: the shared method is called with template_save_flg 0.
        callRequestSendMessage(rcb, jsonObject, false);
    }

    /**
     * メッセージ送信とテンプレート保存リクエスト
     */
    public void callRequestSaveAndSendMessage(ResultCallBack rcb, JSONObject jsonObject) {
        // Same request as a plain send, but with template_save_flg 1.
        callRequestSendMessage(rcb, jsonObject, true);
    }

    /**
     * メッセージ送信リクエスト
     *
     * @param rcb <br/>
     * @param jsonObject <br/>
     * @param isSaveTemplate <br/>
     */
    private void callRequestSendMessage(ResultCallBack rcb, JSONObject jsonObject, boolean isSaveTemplate) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        // The caller's JSONObject goes out as its string form with no check of its keys here.
        args.putString("message", jsonObject.toString());
        // Stored with putInt as 1 or 0, unlike the other parameters, which are strings.
        args.putInt("template_save_flg", isSaveTemplate ? 1 : 0);

        // Plain send and save-and-send share id 402, so a new send replaces an unfinished one.
        manager.restartLoader(402, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // Because restartLoader is used, this runs on every send with the new args, unlike
                // the initLoader calls elsewhere that may keep an older loader.
                return new SendMessageRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel data) {
                if (data.isRequestSuccess()) {
                    // The point update comes first so the callback sees it; on failure the stored
                    // balance is not touched.
                    sendMessageSuccessWork(data);
                    rcb.onRequestResult(data);
                } else {
                    rcb.onRequestError(data);
                }

                manager.destroyLoader(loader.getId()); // API非同期処理完了後、LOADERを無効化
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestSendMessage-onLoaderReset");
            }
        }).forceLoad();
    }


    /*
     * メッセージ削除リクエスト
     */
    public void callRequestDeleteMessage(ResultCallBack rcb, String mySeqId, String toSeqId, int messageKbn) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        // my_seq_id and to_seq_id identify the messages to delete; messageKbn is not put in the
        // Bundle and only changes the loader id.
        args.putString("my_seq_id", mySeqId);
        args.putString("to_seq_id", toSeqId);
        args.putString("current_location", mHpmContext.getLocationConvertString());

        // The loader id depends on messageKbn: 4030 to 4032, apart from the ids of the other
        // requests here, so initLoader never hands a delete another request's loader.
        manager.initLoader(4030 + messageKbn, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new DeleteMessageRequest(context, args);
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
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListMessage-onLoaderReset");
            }
        }).forceLoad();
    }

    /*
     * メッセージ保存リクエスト
     */
    public void callRequestMessageSave(ResultCallBack rcb, String mySeqId, String toSeqId, String optionCode) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        args.putString("current_location", mHpmContext.getLocationConvertString());
        args.putString("my_seq_id", mySeqId);
        args.putString("to_seq_id", toSeqId);
        // optionCode is sent unchanged under the key save.
        args.putString("save", optionCode);

        // Id 409 is fixed, so a second save call made while the first is still loading reuses that
        // loader and its original ids.
        manager.initLoader(409, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new MessageSaveRequest(context, args);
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
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestMessageSave-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * 定型文取得リクエスト(メッセージ)
     */
    public void callRequestGetFixWord(ResultCallBack rcb, String mySeqId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("token", mHpmContext.getSessionToken());
        // Only device id, token and this id are sent; mySeqId travels under member_seq_id, and no
        // current_location is added.
        args.putString("member_seq_id", mySeqId);

        manager.initLoader(404, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetFixwordRequest(context, args);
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
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetFixWord-onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     * ダイアログパーツ取得リクエスト
     */
    public void callRequestDialogParts(String apiName, ResultCallBack rcb, String message, String actionType, String seqId) {
        final Context context = mContext;
        final LoaderManager manager = mManager;

        // No session token or location is added; apiName is not in the Bundle but is given to the
        // DialogPartsRequest constructor.
        Bundle args = new Bundle();
        args.putString("device_id", mHpmContext.getDeviceId_2());
        args.putString("notification_message", message);
        args.putString("action_type", actionType);
        args.putString("message_seq_id", seqId);

        // Every dialog-parts call uses id 407 whatever apiName is, so while one is unfinished a
        // second call reuses the first loader, built with the first apiName and args.
        manager.initLoader(407, args, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new DialogPartsRequest(context, apiName, args);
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
                LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetFixWord-onLoaderReset");
            }
        }).forceLoad();
    }


    /*
     * お問い合わせ送信用のJsonを生成する
     * 　送信先メンバーIDは常に空文字を設定する
     */
    public JSONObject getSendInquireJson(String to_member_seq_id, String message_subject, String message_body) {
        // JSON
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("to_member_seq_id", "");
            jsonObject.put("message_subject", message_subject);
            jsonObject.put("message_body", message_body);
        } catch (JSONException e) {
            // On a JSONException the error is only logged, and the object is returned with
            // whatever keys were put before the failure.
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":getSendInquireJson_@" + Log.getStackTraceString(e));
        }
        return jsonObject;
    }


    /**
     * メッセージ送信用のJsonを生成する
     * @param messageDetail 送信するメッセージ内容
     * @param isNeedBillboard 掲示板IDを付加するか
     * @param isNeedFixword 定型文番号を付加するか
     * @return jsonObject
     */
    public JSONObject getSendMessageJson(MessageDetailEntity messageDetail,boolean isNeedBillboard,boolean isNeedFixword){
        // JSON
        JSONObject jsonObject = new JSONObject();
        try {
            // Getter results are put unchanged; with org.json, putting a null value removes the
            // key, so a null getter result leaves that key out of the payload.
            jsonObject.put("my_seq_id", messageDetail.getfrom_member_seq_id());
            jsonObject.put("to_seq_id", messageDetail.getto_member_seq_id());
            jsonObject.put("message_body", messageDetail.getmessage_body());
            jsonObject.put("attached_photo", messageDetail.getattached_photo());
            jsonObject.put("attached_movie", messageDetail.getattached_movie());
            jsonObject.put("attached_stamp", messageDetail.getattached_stamp());
            jsonObject.put("attached_location", messageDetail.getattached_location());
            jsonObject.put("attached_sound", messageDetail.getattached_sound());
            jsonObject.put("attached_fixed_phrase", messageDetail.getattached_fixed_phrase());
            // 必要に応じて掲示板IDと定型文番号を付加
            if(isNeedBillboard){
                // Example: with isNeedBillboard true and isNeedFixword false the payload carries
                // billboard_id but no fixword_no key.
                jsonObject.put("billboard_id",messageDetail.getbillboard_id());
            }
            if(isNeedFixword){
                jsonObject.put("fixword_no",messageDetail.getfixword_no());
            }

        } catch (JSONException e) {
            // As in getSendInquireJson, a failure is logged and the partly filled object is still
            // returned.
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":getSendMessageJson_@" + Log.getStackTraceString(e));
        }
        return jsonObject;
    }
}
