/*
 * Builds the request for the nowatch list and reads its reply. The constructor sends five values
 * taken from the Bundle. responseParse hands two message keys and two paging keys to addResultMap,
 * then maps the nowatch array onto ListMemoEntity objects. The result is stored with
 * setArrayListMemoList.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最後の目撃取得通信Request
 *
 */
public class ListNoWatchRequest extends BaseRequest {

    /**
     * コンストラクタ:パラメータを設定する。
     *
     * @param context Context
     * @param requequestData RequestData
     */
	public ListNoWatchRequest(final Context context, final Bundle requequestData) {
	    super(context, "nowatchlist.php");

        // パラメータ設定データを送信データに合わせて生成する
	    mNameValuePairList.add(new BasicNameValuePair("device_id", requequestData.getString("device_id")));
	    mNameValuePairList.add(new BasicNameValuePair("token", requequestData.getString("token")));
	    mNameValuePairList.add(new BasicNameValuePair("current_location",requequestData.getString("current_location")));
	    mNameValuePairList.add(new BasicNameValuePair("offset", requequestData.getString("offset")));
	    mNameValuePairList.add(new BasicNameValuePair("count", requequestData.getString("count")));
	}

	@Override
	protected void responseParse() {
	    // The list is created before the key check, but it reaches mResults only when the reply
	    // has a nowatch key.
	    List<ListMemoEntity> memoList = new ArrayList<ListMemoEntity>();
	    JSONObject jsonObj = mResults.getResultResponseJson();

	    // JSON直下の項目を追加
        // ListMemoFooterMsgを形成
        super.addResultMap(jsonObj,"nowatch_msg");
        super.addResultMap(jsonObj,"nowatch_msg_detail");
        super.addResultMap(jsonObj,"page");
        super.addResultMap(jsonObj,"pages");

        // メモ一覧
        if (jsonObj.has("nowatch")) {
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // A JSON null comes back from getString as "null", so a null nowatch is logged and
                // an empty list is stored.
                if (jsonObj.getString("nowatch").equals("null")) {
                    LogUtils.w("Mylog", "--------------------KEY_MEMO@null!!!");
                } else {
	                // Each array element becomes one ListMemoEntity in order, so three elements
	                // give a three-item list.
	                JsonArray array = parser.parse(jsonObj.getString("nowatch")).getAsJsonArray();
	                ListMemoEntity memo;
	                for (JsonElement entry : array) {
	                    memo = gson.fromJson(entry, ListMemoEntity.class);
	                    memoList.add(memo);
	                }
                }

                // The store runs whether or not entries were parsed; only a JSONException from
                // getString skips it.
                mResults.setArrayListMemoList(memoList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            }
        }
	}

}
