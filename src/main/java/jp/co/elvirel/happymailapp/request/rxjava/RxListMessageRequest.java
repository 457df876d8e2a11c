/*
 * Fetches a page of the message list. request builds parameters and headers, calls list_message on
 * MessageService and passes the observable to the base request with retry enabled. responseParse
 * stores all_count as the hit count and copies page, pages and per_page into the result map. It
 * then maps each message_list element with Gson into a MessageEntity.
 */
package jp.co.elvirel.happymailapp.request.rxjava;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.RxResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MessageEntity;
import jp.co.elvirel.happymailapp.request.api.ApiManager;
import jp.co.elvirel.happymailapp.request.api.ServiceGenerator;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class RxListMessageRequest extends RxBaseRequest {

	private HpmContext mHpmContext;
	private Observable<String> mService = null;

	public RxListMessageRequest(HpmContext context) {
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
				.list_message(params);
		//isReTryEnable 1:再リクエストする 0:しない
		super.request(mService, fragment, ApiSendParameters.RX_REQUEST_RETRY_ENABLE, rcb);
	}

	@Override
	protected void responseParse() {
		List<MessageEntity> messageList = new ArrayList<>();
		LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
		JSONObject json = mResults.getResultResponseJson();
		//検索結果のヒットカウント
		if (json.has("all_count")) {
			try {
				// A non-numeric all_count throws NumberFormatException, which is not caught here.
				// It fails the result in the base checkResponse.
				mResults.setHitCount(Integer.parseInt(json.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
		}
		super.addResultMap(json, "page");
		super.addResultMap(json, "pages");
		super.addResultMap(json, "per_page");
		// When message_list is absent, no list is set on the result.
		if (json.has("message_list")) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// A JSON null comes back from getString as the text "null". It leaves the list
				// empty, and that empty list is still stored.
				if (json.getString("message_list").equals("null")) {//nullの場合はスルーしとく
					LogUtils.w("Mylog", "--------------------null!!!");
				} else {
					// getAsJsonArray throws an unchecked exception when message_list is not an
					// array. It passes this catch and ends as a failure in checkResponse.
					JsonArray array = parser.parse(json.getString("message_list")).getAsJsonArray();
					for (JsonElement obj : array) {
						MessageEntity entity = gson.fromJson(obj, MessageEntity.class);
						messageList.add(entity);
					}
				}
				mResults.setArrayListMessage(messageList);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
	}
}
