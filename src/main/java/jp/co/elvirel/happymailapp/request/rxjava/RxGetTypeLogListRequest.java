/*
 * Fetches one page of a type log list whose source field depends on the tab_select value in the
 * reply. request builds parameters and headers, calls get_type_log_list on TypeService and passes
 * the observable to the base request with retry enabled. responseParse copies the tab and paging
 * fields into the result map and stores all_count as the hit count. It then picks the list key
 * from tab_select and maps each array element with Gson into a TypeLogProfileEntity.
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
import jp.co.elvirel.happymailapp.entity.TypeLogProfileEntity;
import jp.co.elvirel.happymailapp.request.api.ApiManager;
import jp.co.elvirel.happymailapp.request.api.ServiceGenerator;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class RxGetTypeLogListRequest extends RxBaseRequest {

	private HpmContext mHpmContext;
	private Observable<String> mService = null;

	public RxGetTypeLogListRequest(HpmContext context) {
		super(context);
		mHpmContext = context;
		mService = null;
	}


	public void request(Bundle bundle, BaseFragment fragment, RxResultCallBack rcb) {
		HashMap<String, String> params = super.getPostParams(bundle);
		HashMap<String, String> headers = super.getHeader();
		mService = ServiceGenerator.createService(mHpmContext
				, ApiManager.TypeService.class
				, headers)
				.get_type_log_list(params);
		//isReTryEnable 1:再リクエストする 0:しない
		super.request(mService, fragment, ApiSendParameters.RX_REQUEST_RETRY_ENABLE, rcb);
	}

	@Override
	protected void responseParse() {
		JSONObject json = mResults.getResultResponseJson();
		// tab_select must be stored first, because the key choice below reads it back from the
		// result map.
		super.addResultMap(json, "tab_select");
		super.addResultMap(json, "mikakunin_msg");
		super.addResultMap(json, "page");
		super.addResultMap(json, "pages");
		super.addResultMap(json, "per_page");
		String key = "";
		if (json.has("all_count")) {
			try {
				// A non-numeric all_count throws NumberFormatException, which this catch does not
				// cover. It reaches the base checkResponse and fails the whole result.
				mResults.setHitCount(Integer.parseInt(json.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse KEY_BILLBOARD_TOTAL_SEARCH_COUNT Error@" + Log.getStackTraceString(e));
			}
		}
		// For example, tab_select "1" reads type_sita, "2" reads type_sareta, and any other value
		// reads type_ryoomoi.
		if (mResults.getResultMapValue("tab_select").equals("1")) {
			key = "type_sita";
		} else if (mResults.getResultMapValue("tab_select").equals("2")) {
			key = "type_sareta";
		} else {
			key = "type_ryoomoi";
		}
		// 取得結果があるときのみ処理
		if (json.has(key)) {
			// When the chosen key is missing, no list is set on the result at all.
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				List<TypeLogProfileEntity> array = new ArrayList<>();
				// A JSON null read through getString arrives as the text "null". In that case the
				// list stays empty, and the empty list is still stored below.
				if (json.getString(key).equals("null")) {//nullの場合はスルーしとく
					LogUtils.w("Mylog", "--------------------" + key + " null!!!");
				} else {
					JsonArray Jarray = parser.parse(json.getString(key)).getAsJsonArray();
					for (JsonElement obj : Jarray) {
						TypeLogProfileEntity entity = gson.fromJson(obj, TypeLogProfileEntity.class);
						array.add(entity);
					}
				}
				mResults.setArrayTypeProfileList(array);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
	}
}
