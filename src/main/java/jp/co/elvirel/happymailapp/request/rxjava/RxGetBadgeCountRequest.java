/*
 * Fetches the badge count. request turns the Bundle into parameters and headers, calls
 * get_badge_count on the BadgeService built by ServiceGenerator, and passes the observable to the
 * base request with retry enabled. On success, responseParse reads the "number" field as text and
 * maps it with Gson into a BadgeEntity stored on the result model.
 */
package jp.co.elvirel.happymailapp.request.rxjava;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.request.api.ApiManager;
import jp.co.elvirel.happymailapp.request.api.ServiceGenerator;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class RxGetBadgeCountRequest extends RxBaseRequest {

	private HpmContext mHpmContext;
	private Observable<String> mService = null;

	public RxGetBadgeCountRequest(HpmContext context) {
		super(context);
		mHpmContext = context;
		mService = null;
	}


	/**
	 * getPostParams must run before getHeader, because it rebuilds the header map, including the
	 * token header.
	 */
	public void request(Bundle bundle, BaseFragment fragment, RxResultCallBack rcb) {
		HashMap<String, String> params = super.getPostParams(bundle);
		HashMap<String, String> headers = super.getHeader();
		mService = ServiceGenerator.createService(mHpmContext,
				ApiManager.BadgeService.class,
				headers)
				.get_badge_count(params);
		//isReTryEnable 1:再リクエストする 0:しない
		super.request(mService, fragment, ApiSendParameters.RX_REQUEST_RETRY_ENABLE, rcb);
	}

	@Override
	protected void responseParse() {
		LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
		// Without a "number" key no badge entity is set. A Gson parse error is unchecked, so it
		// escapes this catch and reaches checkResponse, which then marks the result as a failure.
		JSONObject json = mResults.getResultResponseJson();
		//バッジ数
		if (json.has("number")) {
			try {
				Gson gson = new Gson();
				BadgeEntity entity = gson.fromJson(json.getString("number"), BadgeEntity.class);
				mResults.setBadgeEntity(entity);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_BADGE_NUMBER@" + Log.getStackTraceString(e));
			}
		}
	}
}
