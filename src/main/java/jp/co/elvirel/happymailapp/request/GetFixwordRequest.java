/*
 * Posts device_id, token and member_seq_id to get_fixword.php and reads the fixword array into a
 * list of FixWordEntity stored on the results.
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

import jp.co.elvirel.happymailapp.entity.FixWordEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFixwordRequest extends BaseRequest {
    public GetFixwordRequest(Context context, Bundle bundle) {
        super(context, "get_fixword.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
    }

    @Override
    protected void responseParse() {
        // Created before the key check but stored only when fixword is present. A missing key
        // leaves the results without a list, while a JSON null stores this list empty.
        List<FixWordEntity> fixwordArrayList = new ArrayList<FixWordEntity>();
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObject = mResults.getResultResponseJson();
        if (jsonObject.has("fixword")) {
            try {
                Gson gson_w = new Gson();
                JsonParser parser = new JsonParser();
                if ( jsonObject.getString("fixword").equals("null") ) {
                    LogUtils.w("Mylog", "--------------------KEY_FIXWORD null!!!");
                }else{
                    // Gson re-parses the value from its JSON text, giving one FixWordEntity per
                    // element in array order; three elements give three entries.
                    JsonArray jsonArray = parser.parse(jsonObject.getString("fixword")).getAsJsonArray();
                    for (JsonElement tmp : jsonArray) {
                        FixWordEntity sa = gson_w.fromJson(tmp, FixWordEntity.class);
                        fixwordArrayList.add(sa);
                    }
                }
                mResults.setArrayFixWordList(fixwordArrayList);
            } catch (JSONException e) {
                // Only JSONException is caught here. A value that is not a JSON array raises
                // Gson's unchecked exceptions, which leave this method.
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
    }

}
