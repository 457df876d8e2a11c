/*
 * Sends an error log to android_clash.php with the app version and name and the device name, model
 * and version, all taken from a Bundle. The reply is only logged and never parsed.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;

public class AndroidCrashRequest extends BaseRequest {

    public AndroidCrashRequest(Context context, Bundle bundle) {
        // Seven pairs are added in a fixed order, and any key missing from the Bundle is sent with
        // a null value.
        super(context,"android_clash.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("error_log", bundle.getString("error_log")));
        mNameValuePairList.add(new BasicNameValuePair("app_version", bundle.getString("app_version")));
        mNameValuePairList.add(new BasicNameValuePair("app_name", bundle.getString("app_name")));
        mNameValuePairList.add(new BasicNameValuePair("device_name", bundle.getString("device_name")));
        mNameValuePairList.add(new BasicNameValuePair("device_model", bundle.getString("device_model")));
        mNameValuePairList.add(new BasicNameValuePair("device_version", bundle.getString("device_version")));
    }

    @Override
    protected void responseParse() {
        // Logs only the simple class name at info level, so this class puts nothing from the reply
        // into the results.
        LogUtils.i("Mylog", getClass().getSimpleName() + ":responseParse_@");
    }
}
