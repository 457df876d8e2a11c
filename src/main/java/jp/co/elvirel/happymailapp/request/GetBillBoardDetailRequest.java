/*
 * Fetches one billboard from get_billboard.php, identified by member_seq_id and billboard_id, and
 * reads the response in three steps. Two keys go to the inherited result map, the whole response
 * is mapped to a BillBoardDetailEntity, and member_prof_list, when present, is mapped to a
 * ProfileEntity. A failure in the entity mapping is logged without stopping the profile step.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import jp.co.elvirel.happymailapp.entity.BillBoardDetailEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBillBoardDetailRequest extends BaseRequest {
    public GetBillBoardDetailRequest(Context context, Bundle bundle) {
        super(context, "get_billboard.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("billboard_id", bundle.getString("billboard_id")));
    }

    @Override
    protected void responseParse() {
        LogUtils.i("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObject = mResults.getResultResponseJson();
        BillBoardDetailEntity billboardDetail;
        Gson gson =new Gson();
        // These keys are added first, so they reach the result map even if the Gson mapping below
        // fails.
        super.addResultMap(jsonObject, "adult_flg");
        super.addResultMap(jsonObject, "to_sex");
        try {
            billboardDetail = gson.fromJson(jsonObject.toString(), BillBoardDetailEntity.class);
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":gsubject@" + billboardDetail.getbillboard_subject());
            mResults.setBillBoardDetailEntity(billboardDetail);
        } catch (Exception e) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
        }
        ProfileEntity brief;
        if ( jsonObject.has("member_prof_list")) {
            try {
                // The nested profile arrives from getString as JSON text. Gson parses it
                // separately from the whole-response mapping above.
                brief = gson.fromJson( jsonObject.getString("member_prof_list"), ProfileEntity.class);
                LogUtils.w("Mylog", this.getClass().getSimpleName() + ":nickname@" + brief.getMember_name());
                mResults.setProfileEntity(brief);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_MEMBER_PROF_LIST@" + Log.getStackTraceString(e));
            }
        }
    }

}
