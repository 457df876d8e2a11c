/*
 * Builds the picture-list request and reads a reply that carries several groups of data. The
 * constructor sends seven Bundle values, including picture_type and member_seq_id. responseParse
 * converts available_point and all_count to ints and passes the paging, profile-picture and
 * reference-image keys to addResultMap. It then maps picture_list onto PictureEntity objects and
 * maps prof_reference_ng_img onto a single NgImageEntity. The blocks are independent, so a
 * JSONException in one is logged and the later blocks still run.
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

import jp.co.elvirel.happymailapp.entity.NgImageEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写真一覧取得通信Request
 * 
 */
public class ListPictureRequest extends BaseRequest {

    /**
     * コンストラクタ:パラメータを設定する。
     * 
     * @param context Context
     * @param requequestData RequestData
     */
    public ListPictureRequest(final Context context, final Bundle requequestData) {
	    super(context, "list_picture.php");

        // パラメータ設定データを送信データに合わせて生成する
        mNameValuePairList.add(new BasicNameValuePair("device_id", requequestData.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", requequestData.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("picture_type", requequestData.getString("picture_type")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id",requequestData.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location",requequestData.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("offset", requequestData.getString("offset")));
        mNameValuePairList.add(new BasicNameValuePair("count", requequestData.getString("count")));
    }

    @Override
    protected void responseParse() {
        JSONObject jsonObj = mResults.getResultResponseJson();
        Gson gson = new Gson();

        // 仮想ポイント数情報
        if (jsonObj.has("available_point")) {
            try {
                // getInt takes a number or a numeric string, so 80 or "80" gives 80; anything else
                // is logged and the point count is not set.
                int availablePoint = jsonObj.getInt("available_point");
                LogUtils.i("Mylog", this.getClass().getSimpleName() + ":AVAILABLE_POINT@" + availablePoint);
                mResults.setAvailablePoint(availablePoint);
            } catch (JSONException e) {
                LogUtils.e("Mylog","*********************" + this.getClass().getSimpleName() + ":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }
        // 該当写真数
        if (jsonObj.has("all_count")) {
			try {
				// A JSON number such as 12 comes back from getString as "12", so the hit count
				// becomes 12.
				mResults.setHitCount(Integer.parseInt(jsonObj.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
        }

	    // 写真ページング用
        super.addResultMap(jsonObj,"page");
        super.addResultMap(jsonObj,"pages");
        super.addResultMap(jsonObj,"per_page");

        // プロフィール写真関連
        super.addResultMap(jsonObj, "prof_picture_review_thumbnail");
        super.addResultMap(jsonObj, "prof_picture_ng");
        super.addResultMap(jsonObj, "prof_picture_ng_thumbnail");
        super.addResultMap(jsonObj, "prof_picture_ng_msg");

        // 参考画像・同意関連
        super.addResultMap(jsonObj, "prof_reference_ok_img");
        super.addResultMap(jsonObj, "prof_reference_ng_img");
        super.addResultMap(jsonObj, "prof_agreement");

	    // 写真一覧
	    if (jsonObj.has("picture_list")) {
            try {
                JsonParser parser = new JsonParser();
                // A JSON null picture_list is read as an empty list. Otherwise it must be a JSON
                // array, or getAsJsonArray throws IllegalStateException.
                JsonElement listElement = parser.parse(jsonObj.getString("picture_list"));
                JsonArray array = listElement.isJsonNull() ? new JsonArray() : listElement.getAsJsonArray();
                PictureEntity mData;
                List<PictureEntity> pictureList = new ArrayList<PictureEntity>();
                for (JsonElement entry : array) {
                    // Each array element is mapped onto a new PictureEntity with the Gson instance
                    // made at the top, so two elements give two entries in order.
                    mData = gson.fromJson(entry, PictureEntity.class);
                    pictureList.add(mData);
                }
                // The list is stored even when empty, for example when picture_list is null or [].
                mResults.setArrayListPicture(pictureList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_PICTURE_LIST@" + Log.getStackTraceString(e));
            }
        }
	    // NG参考画像
	    if (jsonObj.has("prof_reference_ng_img")) {
            try {
                NgImageEntity mData;
                Gson ng_gson = new Gson();

                // getString returns the nested object as JSON text, and Gson maps that text onto
                // NgImageEntity.
                mData = ng_gson.fromJson(jsonObj.getString("prof_reference_ng_img"), NgImageEntity.class);
                mResults.setNgImageEntity(mData);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error KEY_PICTURE_LIST@" + Log.getStackTraceString(e));
            }
        }
    }

}
