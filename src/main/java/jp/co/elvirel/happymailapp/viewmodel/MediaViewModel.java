/*
 * Runs each media-related server call as an androidx Loader on the LoaderManager held by
 * BaseViewModel. It covers listing pictures and movies, fetching picture, movie and sound URLs,
 * fetching picture detail, updating, uploading and deleting media, sending an attestation photo
 * and deleting a message option. Every public call method packs the device id, session token and
 * its own arguments into a Bundle as strings, starts a loader under an id chosen for that
 * operation, and forces the load. When the load finishes, the result goes to the caller's
 * ResultCallBack by isRequestSuccess and the loader is destroyed so its id can be used again. The
 * three URL calls also copy a non-negative available point count into mHpmContext before notifying
 * the caller.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AttestationPhotoEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.DeleteMessageOptionRequest;
import jp.co.elvirel.happymailapp.request.DeleteMovieRequest;
import jp.co.elvirel.happymailapp.request.DeletePictureRequest;
import jp.co.elvirel.happymailapp.request.DeleteSoundRequest;
import jp.co.elvirel.happymailapp.request.GetMovieUrlRequest;
import jp.co.elvirel.happymailapp.request.GetPictureDetailRequest;
import jp.co.elvirel.happymailapp.request.GetPictureUrlRequest;
import jp.co.elvirel.happymailapp.request.GetSoundUrlRequest;
import jp.co.elvirel.happymailapp.request.ListMovieRequest;
import jp.co.elvirel.happymailapp.request.ListPictureRequest;
import jp.co.elvirel.happymailapp.request.SendAttestationRequest;
import jp.co.elvirel.happymailapp.request.UpdatePictureRequest;
import jp.co.elvirel.happymailapp.request.UploadMovieRequest;
import jp.co.elvirel.happymailapp.request.UploadPictureRequest;
import jp.co.elvirel.happymailapp.request.UploadSoundRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 画像・動画・音声を取扱うViewModelクラス
 *
 */
public class MediaViewModel extends BaseViewModel{

    /**
     * Creates the instance and hands the three objects to setViewModelObjects, a call made without
     * the instance. The call methods below take their context, session data and LoaderManager from
     * mContext, mHpmContext and mManager, never from their own parameters.
     */
    public static MediaViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {
        MediaViewModel viewModel = new MediaViewModel();
        setViewModelObjects(context,hpmContext,manager);
        return viewModel;
    }

    public MediaViewModel() {

    }

    /**
     *
     * 画像リストの取得
     * 次の一覧表示で接続することを考えたオフセットとカウントを引数に持つ。
     *
     * @param pictureType 画像タイプ
     * @param memberSeqId 会員SEQ 取得対象の会員SEQ
     * @param offset int   オフセット
     * @param count int   取得数
     * @param callBack
     */
    public void callRequestListPicture(String pictureType, String memberSeqId, String offset, String count,
                                       final ResultCallBack callBack){
        // The context and manager are copied into final locals so the anonymous LoaderCallbacks
        // can capture them. The callbacks then use the values taken when the request starts, even
        // if the fields change before the load finishes.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        // Every value goes in as a string, offset and count included, so callers pass numbers
        // already formatted as text. ListPictureRequest receives this bundle as its arguments
        // through onCreateLoader.
        Bundle bundle = new Bundle();
        // The same device id and session token pair starts the bundle of every call in this class.
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("picture_type", pictureType);
        bundle.putString("member_seq_id", memberSeqId);
        bundle.putString("current_location", mHpmContext.getLocationConvertString());
        bundle.putString("offset",offset);
        bundle.putString("count", count);
        //ローダーのインデックスは、API_NO+[画像タイプ]で生成
        final int loaderIndex = Integer.parseInt(String.valueOf(ApiSendParameters.API_TASK_ID_PICTURE_LIST) +pictureType);
        // The loader id is the task id constant followed by pictureType as decimal text, parsed
        // back to an int, so each picture type gets its own loader and lists of different types
        // can load side by side. A pictureType that is null, becoming the text "null", or that is
        // not all digits makes parseInt throw NumberFormatException, as does a joined value above
        // Integer.MAX_VALUE. If a loader with this id still exists, initLoader keeps it and its
        // earlier arguments instead of calling onCreateLoader with this bundle.
        manager.initLoader(loaderIndex, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
                // Runs only when no loader with this id exists yet; arg1 is the bundle built
                // above.
                return new ListPictureRequest(context, arg1);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                // A successful result goes to onRequestResult and anything else to onRequestError;
                // the callback receives the model unchanged in both cases.
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Destroying the loader after the callback frees the id. The next call with the
                // same id then creates a new loader from its new bundle instead of reusing this
                // one with the old arguments.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                // Reset only logs; these callbacks hold no data that would need clearing.
                LogUtils.i("Mylog", getClass().getSimpleName()+":onLoaderReset");
            }

        }).forceLoad();

    }

    /**
     * Copies the point balance from a successful picture URL result into mHpmContext. A negative
     * value is skipped and leaves the stored balance as it was, so 0 is stored but -1 is not.
     */
    private void getPictureSuccessWork(RequestResultModel requestResultModel){
        int availablePoint = requestResultModel.getAvailablePoint();
        if (availablePoint >= 0){
            mHpmContext.setAvailablePoint(availablePoint);
        }
    }
    /**
     *
     * 画像URLの取得
     * 成功時は利用可能ポイントを更新する
     *
     * @param pictureType 画像タイプ
     * @param pictureId 画像ID
     * @param memberSeqId 会員SEQ
     * @param callBack
     */
    public void callRequestGetPictureUrl(String pictureType, String pictureId,
                                         String memberSeqId, final ResultCallBack callBack){
        // Uses loader id 1001 when the caller does not choose one. A caller that runs two picture
        // URL requests at once needs the overload with distinct ids, because a second initLoader
        // on a live id reuses the first loader and its arguments.
        callRequestGetPictureUrl(pictureType,pictureId,memberSeqId,1001,callBack);
    }


    /**
     *
     * 画像URLの取得
     * 成功時は利用可能ポイントを更新する
     *
     * @param pictureType 画像タイプ
     * @param pictureId 画像ID
     * @param memberSeqId 会員SEQ
     * @param loaderIndex  指定するローダーのインデックス
     * @param callBack
     */


    public void callRequestGetPictureUrl(String pictureType, String pictureId,
                                         String memberSeqId, final int loaderIndex, final ResultCallBack callBack) {
        // Captured as final locals for the same reason as in the list call: the anonymous
        // callbacks below read them after this method has returned.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("member_seq_id",   memberSeqId);//会員SEQ
        bundle.putString("picture_type",    pictureType);//画像タイプ
        bundle.putString("picture_id",      pictureId);//画像ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        // The id comes from the caller; two requests started under the same id before the first
        // finishes share one loader.
        manager.initLoader(loaderIndex, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new GetPictureUrlRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    // The balance update runs before onRequestResult, so the caller's handler
                    // already sees the new value in mHpmContext.
                    getPictureSuccessWork(requestResultModel);
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Freeing the caller-chosen id here lets the same index be passed again on the
                // next request with a fresh bundle.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+":onLoaderReset");
            }

        }).forceLoad();

    }

    /**
    *
     * 画像詳細の取得
     * @param pictureId 画像ID
     * @param pictureType 画像タイプ
     * @param profStatusMain プロフィールステータス（メイン）
     * @param profStatusDisp プロフィールステータス（表示）
     * @param callBack
     */
    public void callRequestGetPictureDetail(final String pictureId, final String pictureType,
                                            final  String profStatusMain, final String profStatusDisp,
                                            final ResultCallBack callBack){
        // The parameters are declared final, but the request reads them only from the bundle, not
        // from the captured values.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        // Unlike the list and URL calls, no member id is sent; the two profile status values
        // travel with the picture id and type.
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("current_location",mHpmContext.getLocationConvertString());
        bundle.putString("picture_type", pictureType);
        bundle.putString("picture_id",pictureId);
        bundle.putString("prof_status_main",profStatusMain);
        bundle.putString("prof_status_disp",profStatusDisp);

        // The fixed id 1006 means overlapping detail requests share one loader until the first
        // finishes and is destroyed.
        manager.initLoader(1006, bundle,
        new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int arg0,Bundle arg1) {
                return new GetPictureDetailRequest(context, arg1);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // The loader is destroyed after either outcome, so a failed detail request does
                // not block the next one under 1006.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+"@UpdatePicture:onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     *
     * 画像情報の更新
     *
     * @param pictureId 画像ID
     * @param updateType 更新タイプ
     * @param callBack
     */
    public void callRequestUpdatePicture(String pictureId, String updateType,
                                         final ResultCallBack callBack) {
        // Same capture pattern; the update sends no picture type, only the picture id and update
        // type.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("picture_id",      pictureId);//画像ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        bundle.putString("update_type",     updateType);//更新タイプ

        // Fixed id 1004; a second update started before the first finishes reuses the first loader
        // and its bundle.
        manager.initLoader(1004, bundle,
        new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new UpdatePictureRequest(context, args);
            }
                @Override
                public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                    if (requestResultModel.isRequestSuccess()){
                        callBack.onRequestResult(requestResultModel);
                    } else {
                        callBack.onRequestError(requestResultModel);
                    }
                    // Destroyed after the callback on both paths, which frees 1004 for the next
                    // update.
                    manager.destroyLoader(loader.getId());
                }

                @Override
                public void onLoaderReset(Loader<RequestResultModel> loader) {
                    LogUtils.i("Mylog", getClass().getSimpleName()+"@UpdatePicture:onLoaderReset");
                }

            }).forceLoad();
    }

    /**
     *
     * 画像削除
     *
     * @param callBack
     * @param pictureType 画像タイプ
     * @param pictureId 画像ID
     */
    public void callRequestDeletePicture(final ResultCallBack callBack,
                                         final String pictureType, final String pictureId) {
        // The callback comes first in this method's parameters, unlike the list and URL calls,
        // where it comes last.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("picture_type",    pictureType);//画像タイプ
        bundle.putString("picture_id",      pictureId);//画像ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト

        // Fixed id 1005 for picture deletion.
        manager.initLoader(1005, bundle,
            new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new DeletePictureRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);

                } else {
                    callBack.onRequestError(requestResultModel);
                }
                    // Destroying the loader here lets a later delete of another picture build a
                    // new loader from its own bundle rather than repeat this one.
                    manager.destroyLoader(loader.getId());
                }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + "@DeletePicture:onLoaderReset");
                }
            }).forceLoad();
    }

    /**
     *
     * 認証画像の送信
     *
     * @param callBack
     * @param attestationPhotoEntity
     */
    public void callRequestSendAttestationPhoto(final ResultCallBack callBack, AttestationPhotoEntity attestationPhotoEntity) {
        // The entity is copied into a final local so onCreateLoader can pass it to
        // SendAttestationRequest. It goes to the request constructor, not into the bundle.
        final Context context = mContext;
        final AttestationPhotoEntity entity = attestationPhotoEntity;
        final  LoaderManager manager = mManager;
        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        bundle.putString("token", mHpmContext.getSessionToken());
        // The member id comes from the current session through mHpmContext.getSeqId(), not from a
        // parameter. Unlike most other calls here, no current_location is sent.
        bundle.putString("member_seq_id",mHpmContext.getSeqId());
        // Fixed id 1003 for the attestation upload.
        manager.initLoader(1003, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                // The captured entity is passed only when a new loader is created. If id 1003 is
                // still live, the entity from the earlier call stays with that loader.
                return new SendAttestationRequest(context, args,entity);
            }
            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Destroyed on both outcomes, so a retry after an error builds a new loader with
                // the new entity.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+"@UploadPicture:onLoaderReset");
            }
        }).forceLoad();

    }


    /**
     *
     * 画像アップロード
     *
     * @param callBack
     * @param pictureType    画像タイプ
     * @param pictureId   画像ID
     * @param memberSeqId    会員SEQ
     * @param uploadFilePath  アップロード対象ファイルパス
     *
     */

        public void callRequestUploadPicture(final ResultCallBack callBack, String pictureType,
                String pictureId, String memberSeqId, String uploadFilePath) {

            // Same capture pattern as the other calls; this one also carries a file path.
            final Context context = mContext;
            final  LoaderManager manager = mManager;

            Bundle bundle = new Bundle();
            bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
            bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
            bundle.putString("picture_type",    pictureType);//画像タイプ
            bundle.putString("member_seq_id",   memberSeqId);//会員SEQ
            bundle.putString("picture_id",      pictureId);//画像ID
            bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
            // The bundle carries only the path string; UploadPictureRequest receives it through
            // args along with the ids.
            bundle.putString("upload_file_path", uploadFilePath);//アップロード対象ファイルパス
            // Fixed id 1007 for picture upload.
            manager.initLoader(1007, bundle,
                    new LoaderManager.LoaderCallbacks<RequestResultModel>() {
                @Override
                public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {

                return new UploadPictureRequest(context, args);
                }

                @Override
                public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                    if (requestResultModel.isRequestSuccess()){
                        callBack.onRequestResult(requestResultModel);
                    } else {
                        callBack.onRequestError(requestResultModel);
                    }
                    // Destroying the loader after the result lets the next upload under 1007 start
                    // from its own path instead of the previous one.
                    manager.destroyLoader(loader.getId());
                }

                    @Override
                    public void onLoaderReset(Loader<RequestResultModel> loader) {
                    LogUtils.i("Mylog", getClass().getSimpleName()+"@UploadPicture:onLoaderReset");
                    }
            }).forceLoad();
    }

    /**
     *
     * 動画アップロード
     *
     * @param callBack
     * @param movieType    動画タイプ
     * @param movieId   動画ID
     * @param memberSeqId    会員SEQ
     * @param uploadFilePath  アップロード対象ファイルパス
     *
     */
    public void callRequestUploadMovie(final ResultCallBack callBack, String movieType,
                                          String movieId, String memberSeqId, String uploadFilePath) {

        // Mirrors the picture upload, with movie keys in place of picture keys.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("movie_type",    movieType);//動画タイプ
        bundle.putString("member_seq_id",   memberSeqId);//会員SEQ
        bundle.putString("movie_id",      movieId);//動画ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        bundle.putString("upload_file_path", uploadFilePath);//アップロード対象ファイルパス
        // Fixed id 1013 for movie upload, separate from the picture upload's 1007 so both can run
        // at once.
        manager.initLoader(1013, bundle,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new UploadMovieRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Frees 1013 once the caller has been told the outcome.
                manager.destroyLoader(loader.getId());
            }

                @Override
                public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+"@callRequestUploadMovie:onLoaderReset");
                }
        }).forceLoad();
    }

    /**
     *
     * 動画削除
     *
     * @param movieType 動画タイプ
     * @param movieId 動画ID
     */
    public void callRequestDeleteMovie(final ResultCallBack callBack,
                                         final String movieType, final String movieId) {
        // Movie deletion sends the movie type and id but no member id.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("movie_type",    movieType);//動画タイプ
        bundle.putString("movie_id",      movieId);//動画ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        // Fixed id 1014 for movie deletion.
        manager.initLoader(1014, bundle,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new DeleteMovieRequest(context, args);
            }


            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);

                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Destroyed after either callback so the next deletion creates a new loader.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + "@callRequestDeleteMovie:onLoaderReset");
            }
        }).forceLoad();
    }

    /**
     *
     * 音声削除
     *
     * @param soundType 音声タイプ
     * @param soundId 音声ID
     */

    public void callRequestDeleteSound(final ResultCallBack callBack,
                                       final String soundType, final String soundId) {

        // Sound deletion follows the same shape as movie deletion, with sound keys.
        final Context context = mContext;
        final  LoaderManager manager = mManager;
        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("sound_type",    soundType);//音声タイプ
        bundle.putString("sound_id",      soundId);//音声ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト

        // Fixed id 1023 for sound deletion.
        manager.initLoader(1023, bundle,
            new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new DeleteSoundRequest(context, args);
            }


            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);

                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Frees 1023 for the next sound deletion.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName() + "@callRequestDeleteSound:onLoaderReset");
            }
        }).forceLoad();
    }


    /**
     *
     * 音声アップロード
     *
     * @param callBack
     * @param soundType    音声タイプ
     * @param soundId   音声ID
     * @param memberSeqId    会員SEQ
     * @param uploadFilePath  アップロード対象ファイルパス
     *
     */

    public void callRequestUploadSound(final ResultCallBack callBack, String soundType,
                                       String soundId, String memberSeqId, String uploadFilePath) {

        // Mirrors the picture and movie uploads, with sound keys and a file path.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("sound_type",        soundType);//音声タイプ
        bundle.putString("member_seq_id",   memberSeqId);//会員SEQ
        bundle.putString("sound_id",      soundId);//音声ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        bundle.putString("upload_file_path", uploadFilePath);//アップロード対象ファイルパス

        // Fixed id 1022 for sound upload.
        manager.initLoader(1022, bundle,
                new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new UploadSoundRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Destroyed after the callback on both paths.
                manager.destroyLoader(loader.getId());
            }

                @Override
                public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+"@callRequestUploadSound:onLoaderReset");
                }
        }).forceLoad();
    }


     /**
     *
     * 動画リストの取得
     * 次の一覧表示で接続することを考えたオフセットとカウントを引数に持つ。
     *
     * @param movieType  動画タイプ
     * @param memberSeqId 　会員SEQ
     * @param offset     　オフセット
     * @param count     　取得数
     * @param callBack   コールバック
     */

    public void callRequestListMovie(String movieType, String memberSeqId, String offset,
                                           String count, final ResultCallBack callBack){
        // Same capture pattern as the picture list; offset and count are passed through as text.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id", mHpmContext.getDeviceId_2());
        bundle.putString("token", mHpmContext.getSessionToken());
        bundle.putString("movie_type", movieType);
        bundle.putString("member_seq_id", memberSeqId);
        bundle.putString("current_location", mHpmContext.getLocationConvertString());
        bundle.putString("offset",offset);
        bundle.putString("count", count);

        //ローダーのインデックスは、API_NO+[動画タイプ]で生成
        final int loaderIndex = Integer.parseInt(String.valueOf(1012) +movieType);
        // The loader id is 1012 followed by movieType, so type "2" gives the text "10122" and the
        // id 10122, one loader per movie type. A null type becomes "1012null" and makes parseInt
        // throw NumberFormatException, as does any non-digit type. A type of seven or more digits
        // yields eleven or more digits, above Integer.MAX_VALUE 2147483647, which also throws.
        manager.initLoader(loaderIndex, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {

                // arg1 is the bundle built above, given only when no loader with this id exists
                // yet.
                return new ListMovieRequest(context, arg1);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Freeing the per-type id lets the next page request for the same type start a new
                // loader with its new offset.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+":onLoaderReset");
            }

        }).forceLoad();

    }

    /**
     * Same rule as the picture URL case: a negative point count from a movie URL result is ignored
     * and the stored balance is kept.
     */
    private void getMovieUrlSuccessWork(RequestResultModel requestResultModel){
        int availablePoint = requestResultModel.getAvailablePoint();
        // Zero passes this check and is stored, so a balance can be set to none.
        if (availablePoint >= 0){
            mHpmContext.setAvailablePoint(availablePoint);
        }
    }

    /**
     *  動画URLの取得
     * 成功時は利用可能ポイントを更新する
     * @param callBack   コールバック
     * @param movieType  動画タイプ
     * @param movieId    動画ID
     * @param memberSeqId 会員SEQ
     */
    public void callRequestGetMovieUrl(final ResultCallBack callBack,String movieType,
                                                 String movieId, String memberSeqId){

        // The callback comes first in this method's parameters; the movie type and id identify the
        // movie whose URL is fetched.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("member_seq_id",   memberSeqId);//会員SEQ
        bundle.putString("movie_type",      movieType);//動画タイプ
        bundle.putString("movie_id",        movieId);//動画ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        // Fixed id 1011 for movie URL requests; unlike the picture URL call, no overload lets the
        // caller choose another.
        manager.initLoader(1011, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
                return new GetMovieUrlRequest(context, arg1);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    // The point balance is updated before onRequestResult, so the handler sees the
                    // new value.
                    getMovieUrlSuccessWork(requestResultModel);
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Destroyed after the callback so the next URL request builds a new loader from
                // its own bundle.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+":onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     * Same rule again for sound URL results: only non-negative counts replace the stored balance.
     */
    private void getSoundUrlSuccessWork(RequestResultModel requestResultModel){
        int availablePoint = requestResultModel.getAvailablePoint();
        if (availablePoint >= 0){
            mHpmContext.setAvailablePoint(availablePoint);
        }
    }

    /**
     *  音声URLの取得
     * 成功時は利用可能ポイントを更新する
     * @param callBack   コールバック
     * @param soundType  音声タイプ
     * @param soundId    音声ID
     * @param memberSeqId   会員SEQ
     * @param billboardId   ビルボードID
     */
    public void callRequestGetSoundUrl(final ResultCallBack callBack,String soundType,
                                       String soundId, String memberSeqId, String billboardId){

        // Same capture pattern; this call adds a billboard id to the usual member, type and id
        // values.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("member_seq_id",   memberSeqId);//会員SEQ
        bundle.putString("sound_type",      soundType);//音声タイプ
        bundle.putString("sound_id",        soundId);//音声ID
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        // billboard_id is sent only by this sound URL request among the calls here.
        bundle.putString("billboard_id",   billboardId);//ビルボードID
        // Fixed id 1021 for sound URL requests.
        manager.initLoader(1021, bundle,
            new LoaderManager.LoaderCallbacks<RequestResultModel>() {

            @Override
            public Loader<RequestResultModel> onCreateLoader(int arg0, Bundle arg1) {
                return new GetSoundUrlRequest(context, arg1);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    // The balance is updated first so onRequestResult runs with mHpmContext
                    // already current.
                    getSoundUrlSuccessWork(requestResultModel);
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Frees 1021 after the caller has been notified.
                manager.destroyLoader(loader.getId());
            }

            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+"callRequestGetSoundUrl:onLoaderReset");
            }

        }).forceLoad();
    }

    /**
     *
     * メッセージオプションの削除
     *
     * @param callBack 　コールバック
     * @param seqId
     */
    public void callRequestDeleteMessageOption(final ResultCallBack callBack, String seqId) {
        // The id is sent under the key seq_id, not member_seq_id as in the media calls.
        final Context context = mContext;
        final  LoaderManager manager = mManager;

        Bundle bundle = new Bundle();
        bundle.putString("device_id",       mHpmContext.getDeviceId_2());//デバイスID2
        bundle.putString("token",           mHpmContext.getSessionToken());//セッショントークン
        bundle.putString("seq_id",          seqId);//SEQ
        bundle.putString("current_location",mHpmContext.getLocationConvertString());//現在位置テキスト
        // Fixed id 408, outside the 1000-range ids the other calls here pass.
        manager.initLoader(408, bundle,
            new LoaderManager.LoaderCallbacks<RequestResultModel>() {
            @Override
            public Loader<RequestResultModel> onCreateLoader(int id, Bundle args) {
                return new DeleteMessageOptionRequest(context, args);
            }

            @Override
            public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel requestResultModel) {
                if (requestResultModel.isRequestSuccess()){
                    callBack.onRequestResult(requestResultModel);
                } else {
                    callBack.onRequestError(requestResultModel);
                }
                // Destroyed on both outcomes, so a later deletion under 408 starts a new loader
                // with its own seq_id.
                manager.destroyLoader(loader.getId());
            }


            @Override
            public void onLoaderReset(Loader<RequestResultModel> loader) {
                LogUtils.i("Mylog", getClass().getSimpleName()+":callRequestListMessage-onLoaderReset");
            }
        }).forceLoad();
    }

}
