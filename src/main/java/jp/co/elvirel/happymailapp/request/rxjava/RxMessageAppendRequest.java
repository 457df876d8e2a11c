/*
 * Fetches an appended message. request builds parameters and headers, calls message_append on
 * MessageService and passes the observable to the base request with retry enabled. responseParse
 * maps the whole response object, not a nested field, into one MessageDetailEntity and stores it
 * as a one-element list.
 */
package jp.co.elvirel.happymailapp.request.rxjava;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.request.api.ApiManager;
import jp.co.elvirel.happymailapp.request.api.ServiceGenerator;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONObject;

import rx.Observable;

public class RxMessageAppendRequest extends RxBaseRequest {

	private HpmContext mHpmContext;
	private Observable<String> mService = null;

	public RxMessageAppendRequest(HpmContext context) {
		super(context);
		mHpmContext = context;
		mService = null;
	}


	public void request(Bundle bundle, BaseFragment fragment, RxResultCallBack rcb) {
		HashMap<String, String> params = super.getPostParams(bundle);
		HashMap<String, String> headers = super.getHeader();
		mService = ServiceGenerator.createService(mHpmContext,
				ApiManager.MessageService.class,
				headers)
				.message_append(params);
		//isReTryEnable 1:再リクエストする 0:しない
		super.request(mService, fragment, ApiSendParameters.RX_REQUEST_RETRY_ENABLE, rcb);
	}

	@Override
	protected void responseParse() {
		List<MessageDetailEntity> detailList = new ArrayList<>();
		LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
		JSONObject json = mResults.getResultResponseJson();
		try {
			LogUtils.e("検証", "アペンド = " + json.toString());
			Gson gson = new Gson();
			Type type = new TypeToken<MessageDetailEntity>() {
			}.getType();
			// The full JSON, including error_no, goes to Gson, so the entity's fields are read
			// from the top level of the response.
			MessageDetailEntity entity = gson.fromJson(json.toString(), type);
			detailList.add(entity);
		} catch (Exception e) {

		}
		// Any exception while mapping is ignored, and the list is stored empty instead of failing
		// the request, so callers get zero or one entry.
		mResults.setArrayListMessageDetail(detailList);
	}
}
