/*
 * Sends the device id, app version, location and member meta to get_startup_info.php and unpacks
 * the reply into the shared results object. responseParse builds URL maps from wv_url_list and a
 * decoded domain list from domain_list. It then hands a series of message, flag and tutorial keys
 * to addResultMap. The first sixteen keys are passed with no presence check, while the tutorial,
 * point-service and profp_url keys are passed only when the reply contains them.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStartUpInfoRequest extends BaseRequest{

    /**
     * Unlike the profile and sound requests, no token or member id is sent, only these four bundle
     * values.
     */
    public GetStartUpInfoRequest(Context context,Bundle inputData){
        super(context,"get_startup_info.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", inputData.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("app_version", inputData.getString("app_version")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", inputData.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_meta", inputData.getString("member_meta")));
    }

    @Override
    protected void responseParse(){
        JSONObject responseJson = mResults.getResultResponseJson();

        Map<String, String> wvUrlMap = new HashMap<String, String>();
        Map<String, ArrayList<String>> wvUrlsMap = new HashMap<String, ArrayList<String>>();
        List<String> arrayDomainList = new ArrayList<String>();
        // wv_url_list must be a JSON object. Each entry is either an array, which goes to
        // wvUrlsMap as a list, or a single value, which goes to wvUrlMap.
        if (responseJson.has("wv_url_list")){
            try{
                JSONObject obj = responseJson.getJSONObject("wv_url_list");
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // optJSONArray returns null for a non-array value instead of throwing, and
                    // that is how the two shapes are told apart. For example, top:a%2Fb and
                    // tabs:[x%20y] give wvUrlMap top→a/b and wvUrlsMap tabs→[x y].
                    JSONArray array = obj.optJSONArray(key);
                    if (array != null) {
                        ArrayList<String> urlList = new ArrayList<String>();
                        for (int i=0;i<array.length();i++){
                            // Uri.decode undoes percent escapes as UTF-8 and leaves a plus sign
                            // unchanged.
                            String url = Uri.decode(array.getString(i));
                            LogUtils.v("Mylog", "---" + getClass().getSimpleName() + ":wvUrlList@key:" + key + "[" + i + "] url:" + url);
                            urlList.add(url);
                        }
                        wvUrlsMap.put(key, urlList);
                    } else {
                        String url = Uri.decode(obj.getString(key));
                        LogUtils.v("Mylog","---" + getClass().getSimpleName() + ":wvUrlList@key:" + key + " url:" + url);
                        wvUrlMap.put(key,url);
                    }
                }
                // Both maps are set together, and only when the loop completes; a JSONException
                // leaves both unset.
                mResults.setWvUrlMap(wvUrlMap);
                mResults.setWvUrlsMap(wvUrlsMap);
            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_ KEY_WEBVIEW_URL_LIST error@" + Log.getStackTraceString(e));
            }
        }

        if (responseJson.has("domain_list")){
            try{
                JSONArray tempArrayDomainList = responseJson.getJSONArray("domain_list");
                for (int i = 0,len = tempArrayDomainList.length();i < len;i++){
                    try {
                        // Domains are decoded with URLDecoder using Shift-JIS, which also turns a
                        // plus sign into a space. An encoding failure drops only that entry, and
                        // the loop goes on.
                        arrayDomainList.add(URLDecoder.decode(tempArrayDomainList.get(i).toString(),"Shift-JIS"));
                    }catch(UnsupportedEncodingException e){
                        LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error domain_list@" + Log.getStackTraceString(e));
                    }
                }
                // The domain list is set only when domain_list was present and could be read as an
                // array.
                mResults.setArrayDomainList(arrayDomainList);
            }catch(JSONException e){
                LogUtils.e("Mylog",getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        super.addResultMap(responseJson,"user_msg");
        super.addResultMap(responseJson,"versionup_msg");
        super.addResultMap(responseJson,"srv_phone_no");
        super.addResultMap(responseJson,"srv_password");
        super.addResultMap(responseJson,"exist_device_flg");
        super.addResultMap(responseJson,"srv_auto_login");
        super.addResultMap(responseJson,"info_msg_type");
        super.addResultMap(responseJson,"info_msg_title");
        super.addResultMap(responseJson, "info_msg_body");
        super.addResultMap(responseJson,"transfer_btn_flg");
        super.addResultMap(responseJson,"info_gps_title");
        super.addResultMap(responseJson,"info_gps_msg_1");
        super.addResultMap(responseJson,"info_gps_msg_2");
        super.addResultMap(responseJson,"info_location_title");
        super.addResultMap(responseJson,"info_location_msg_1");
        super.addResultMap(responseJson,"info_location_msg_2");
        //チュートリアル機能
        if(responseJson.has("tutorial_profile")) {
            super.addResultMap(responseJson,"tutorial_profile");
        }
        if(responseJson.has("tutorial_billboard_list")) {
            super.addResultMap(responseJson,"tutorial_billboard_list");
        }
        if(responseJson.has("tutorial_billboard_write")) {
            super.addResultMap(responseJson,"tutorial_billboard_write");
        }
        //ポイントサービス表示フラグ
        if(responseJson.has("point_service_view")){
            super.addResultMap(responseJson,"point_service_view");
        }

        if(responseJson.has("profp_url")){
            super.addResultMap(responseJson,"profp_url");
        }
    }


}
