/*
 * Sends edit_memo.php with device_id, token and member_seq_id, then reads the memo array from the
 * response into a list of MemoEntity stored on the results. When memo is absent, nothing is
 * stored; when it is JSON null, an empty list is stored.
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

import jp.co.elvirel.happymailapp.entity.MemoEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMemoRequest extends BaseRequest {
    public EditMemoRequest(Context context, Bundle bundle) {
        super(context, "edit_memo.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
    }
    @Override
    protected void responseParse() {
        JSONObject jsonObject = mResults.getResultResponseJson();
        if ( jsonObject.has("memo") ) {
            List<MemoEntity> signupareaArrayList;
            try {
                    JsonParser parser = new JsonParser();
                    signupareaArrayList = new ArrayList<MemoEntity>();
                    Gson gson_w = new Gson();

                    // org.json returns a JSON null as the text null, so that case skips parsing
                    // and leaves the list empty.
                    if ( jsonObject.getString("memo").equals("null") ) {
                        LogUtils.w("Mylog", "--------------------KEY_MEMO null!!!");
                    }else{
                        // Gson re-parses the array from its JSON text and maps each element
                        // separately. For example, two objects give two MemoEntity entries in
                        // response order.
                        JsonArray jsonArray = parser.parse(jsonObject.getString("memo")).getAsJsonArray();
                        for (JsonElement tmp : jsonArray) {
                            MemoEntity sa = gson_w.fromJson(tmp, MemoEntity.class);
                            signupareaArrayList.add(sa);
                        }
                    }
                mResults.setArrayMemoList(signupareaArrayList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
    }
}
