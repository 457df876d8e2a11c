/*
 * Builds parameter bundles for five server requests (two list fetches, two updates and one
 * SendTuhouRequest) and runs each through a one-shot loader on the shared LoaderManager. Every
 * call method copies mContext and mManager into finals and fills a Bundle with device_id, token
 * and current_location from HpmContext, plus keys specific to that call. It then calls initLoader
 * with a fixed ID from 1401 to 1405, followed by forceLoad. When the load ends, the result goes to
 * the ResultCallBack's success or error method, and the loader is destroyed so its ID is free for
 * the next call.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.util.Log;

import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.request.ListCantWatchRequest;
import jp.co.elvirel.happymailapp.request.ListDenyRequest;
import jp.co.elvirel.happymailapp.request.SendTuhouRequest;
import jp.co.elvirel.happymailapp.request.UpdateDenyRequest;
import jp.co.elvirel.happymailapp.request.UpdateNoWatchRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VW 拒否ユーザー受信拒否ユーザーに関する json リクエスト/レスポンスに関するクラスです。
 *
 */
public class BlockViewModel extends BaseViewModel {

	/**
	 * Creates the instance and hands context, HpmContext and LoaderManager to setViewModelObjects;
	 * the call methods below read mContext, mHpmContext and mManager.
	 */
	public static BlockViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {

		BlockViewModel inst = new BlockViewModel();
		setViewModelObjects(context, hpmContext, manager);
		return inst;
	}

	public void callRequestListCantWatch(final ResultCallBack rcb) {

		// Held in finals so the anonymous callbacks, which run after this method returns, can
		// capture them.
		final Context context = mContext;
		final LoaderManager manager = mManager;

		//device_id , token , current_location
		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		// initLoader reuses a loader already registered under 1401 and ignores the new bundle, so
		// a second call before the first finishes keeps the first call's parameters; forceLoad
		// then starts the load.
		manager.initLoader(1401, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle args) {

				return new ListCantWatchRequest(context, args);
			}

			@Override
			public void onLoadFinished(Loader<RequestResultModel> loader, RequestResultModel result) {

				// result is dereferenced without a null check, so ListCantWatchRequest must always
				// deliver a model; exactly one of the two callback methods runs per delivery.
				if (result.isRequestSuccess()) {

					rcb.onRequestResult(result);
				} else {

					rcb.onRequestError(result);
				}

				// Runs after the callback; removing loader 1401 here lets the next call build a
				// fresh loader with its own bundle.
				manager.destroyLoader(loader.getId());

			}

			@Override
			public void onLoaderReset(Loader<RequestResultModel> loader) {

				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListNoWatch-onLoaderReset");
			}
		}).forceLoad();

	}

	/**
	 * Same flow as callRequestListCantWatch with ID 1402 and UpdateNoWatchRequest, adding the
	 * target member and the update type.
	 */
	public void callRequestUpdateNoWatch(final ResultCallBack rcb, String noOrYes, String id) {

		final Context context = mContext;
		final LoaderManager manager = mManager;

		//device_id , token , current_location
		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		// The id is wrapped as a one-element bracketed list, e.g. "123" becomes "[123]"; it is not
		// validated, and a null id becomes "[null]".
		bundle.putString("member_seq_id", "[" + id + "]");
		// noOrYes is passed through unchanged, with no check of its value.
		bundle.putString("update_type", noOrYes);

		manager.initLoader(1402, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle args) {

				return new UpdateNoWatchRequest(context, args);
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

				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListNoWatch-onLoaderReset");
			}
		}).forceLoad();
	}

	/**
	 * Same shape as callRequestListCantWatch, using ID 1403 and ListDenyRequest with only the
	 * three common parameters.
	 */
	public void callRequestListDeny(final ResultCallBack rcb) {

		final Context context = mContext;
		final LoaderManager manager = mManager;

		//device_id , token , current_location
		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		manager.initLoader(1403, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle args) {

				return new ListDenyRequest(context, args);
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

				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListDeny-onLoaderReset");
			}
		}).forceLoad();
	}

	/**
	 * Same bundle layout as callRequestUpdateNoWatch, using ID 1404 and UpdateDenyRequest.
	 */
	public void callRequestUpdateDeny(final ResultCallBack rcb, String noOrYes, String id) {

		final Context context = mContext;
		final LoaderManager manager = mManager;

		//device_id , token , current_location
		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());
		bundle.putString("member_seq_id", "[" + id + "]");
		bundle.putString("update_type", noOrYes);

		manager.initLoader(1404, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle args) {

				return new UpdateDenyRequest(context, args);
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

				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListDeny-onLoaderReset");
			}
		}).forceLoad();
	}

	/**
	 * Builds {"to_member_seq_id": n} from the parsed id, e.g. "42" gives {"to_member_seq_id":42};
	 * a non-numeric or null id throws NumberFormatException, which the JSONException catch does
	 * not handle, while a JSONException is only logged and the object is still returned.
	 */
	private JSONObject getBlockMemberIdJson(String id) {

		JSONObject json = new JSONObject();
		try {
			// 会員シーケンスID
			json.put("to_member_seq_id", Integer.parseInt(id));
		} catch (JSONException e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":getBlockMemberIdJson@" + Log.getStackTraceString(e));
		}
		return json;
	}

	/**
	 * Uses ID 1405. member_seq_id here is the caller's own seq id from HpmContext, and the other
	 * member goes in to_member_seq_id. display_from must be non-null because equals is called on
	 * it: "3" is sent as "0", while any other value such as "1" is sent unchanged.
	 */
	public void callRequestSendTuhou(final ResultCallBack rcb, String to_member_seq_id, String message_seq_id, String display_from, String tuhou_list, String tuhou_reason) {

		final Context context = mContext;
		final LoaderManager manager = mManager;

		Bundle bundle = new Bundle();
		bundle.putString("device_id", mHpmContext.getDeviceId_2());
		bundle.putString("token", HpmContext.getSessionToken());
		bundle.putString("current_location", mHpmContext.getLocationConvertString());

		bundle.putString("member_seq_id", mHpmContext.getSeqId());

		// display_from = 3 (Webview 経由) の場合はプロフィール(0)として送信する
		if (display_from.equals("3")) {
			bundle.putString("display_from", "0");
			LogUtils.d("Mylog", getClass().getSimpleName() + ":callRequestSendTuhou Webview経由 displayFrom を プロフィールに変更");
		} else {
			bundle.putString("display_from", display_from);
		}

		bundle.putString("to_member_seq_id", to_member_seq_id);
		bundle.putString("message_seq_id", message_seq_id);
		bundle.putString("tuhou_list", tuhou_list);

		// 通報理由
		bundle.putString("tuhou_reason", tuhou_reason);

		// Same reuse rule as the other fixed IDs: a call made while 1405 is still loading keeps
		// the earlier bundle until onLoadFinished destroys the loader.
		manager.initLoader(1405, bundle, new LoaderManager.LoaderCallbacks<RequestResultModel>() {

			@Override
			public Loader<RequestResultModel> onCreateLoader(int loaderId, Bundle args) {

				return new SendTuhouRequest(context, args);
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

				LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestListDeny-onLoaderReset");
			}
		}).forceLoad();

	}
}
