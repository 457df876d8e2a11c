/*
 * Asks get_picture_detail.php for one picture's detail, sending the picture's type and id plus two
 * profile-status values. It then forwards three reply fields through the base helper.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 画像の詳細を取得
 *
 */
public class GetPictureDetailRequest extends BaseRequest {

    /**
     *
     * @param context コンテキスト
     * @param b Bundleから受け取るパラメータ
     */
    public GetPictureDetailRequest(
        final Context context, final Bundle b) {

        super(context, "get_picture_detail.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("picture_type", b.getString("picture_type")));
        mNameValuePairList.add(new BasicNameValuePair("picture_id", b.getString("picture_id")));
        // prof_status_main and prof_status_disp are passed through as the strings the Bundle
        // holds; an absent key gives a null value.
        mNameValuePairList.add(new BasicNameValuePair("prof_status_main", b.getString("prof_status_main")));
        mNameValuePairList.add(new BasicNameValuePair("prof_status_disp", b.getString("prof_status_disp")));
    }

    @Override
    protected void responseParse() {
        final JSONObject jsonobj = mResults.getResultResponseJson();
        // picture_url, btn_main_flg and btn_disp_flg are each handed to addResultMap in turn. No
        // other part of the reply is read.
        super.addResultMap(jsonobj, "picture_url");
        super.addResultMap(jsonobj, "btn_main_flg");
        super.addResultMap(jsonobj, "btn_disp_flg");
    }

}
