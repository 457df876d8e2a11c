/*
 * Looks up an address with the Google geocoding JSON service on a loader thread and returns a
 * GeoCodingResultModel. The constructor fixes the full URL. loadInBackground fetches it,
 * checkResponse sets the success flag from the status field, and responseParse turns each entry of
 * results into a GeoLocationEntity with a display address and coordinates. All stages write into
 * the single mResults instance, which loadInBackground returns even after an exception has been
 * logged.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import androidx.loader.content.AsyncTaskLoader;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GeoLocationEntity;
import jp.co.elvirel.happymailapp.model.GeoCodingResultModel;
import jp.co.elvirel.happymailapp.utils.HttpClientUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class GeocodingRequest extends AsyncTaskLoader<GeoCodingResultModel> {

    /**
     * The full request URL is built once in the constructor and includes the address, so one
     * loader instance serves one lookup.
     */
    protected String mUrl;
    protected Context mContext;
    protected GeoCodingResultModel mResults;
    protected List<NameValuePair> mNameValuePairList;
    protected Map<String, String> mHeaderMap;

    protected boolean isMediaFilePost_ = false;
    protected String mImageFile;
    protected boolean isDirectParse_ = false;

    protected String isOldResponse_ = "";
    protected HpmContext mHpmContext;

    public GeocodingRequest(final Context context, String address) {
        super(context);
        mContext = context;
        // Created once per loader; every stage below fills this same object, and it is what
        // loadInBackground returns.
        mResults = new GeoCodingResultModel();
        mNameValuePairList = new ArrayList<NameValuePair>();
        mHeaderMap = new HashMap<String, String>();
        StringBuilder sb = new StringBuilder("http://maps.googleapis.com/maps/api/geocode/json?");
        // The address goes into the query as given. For example, an address X yields
        // ...json?address=X&language=ja&sensor=true.
        sb.append("address=").append(address);
        sb.append("&language=ja");
        sb.append("&sensor=true");
        mUrl = sb.toString();
    }


    @Override
    public GeoCodingResultModel loadInBackground() {
        try {
            final HttpClientUtils httpClient =
                    new HttpClientUtils(mContext, mUrl, mNameValuePairList);
            // The URL already carries the whole query, and nothing in this class adds to
            // mNameValuePairList.
            String response = httpClient.requestPost();
            checkResponse(response);
        } catch (Exception e) {
            // A network failure lands here, leaving mResults as it stood; in that case this class
            // never calls setRequestSuccess.
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":loadInBackground@" + "error:" + Log.getStackTraceString(e));
        }
        return mResults;
    }

    protected void checkResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // Only a status of exactly OK counts as success. Any other status, a missing one, or
            // text that is not JSON sets the flag to false and skips parsing.
            if (jsonObject.has("status") &&
                    jsonObject.getString("status").equals("OK")) {
                mResults.setRequestSuccess(true);
                responseParse(jsonObject);
            } else {
                LogUtils.e("Mylog", "----" + this.getClass().getSimpleName() + "KEY_GEOCODING_STATUS@" + "NG");
                mResults.setRequestSuccess(false);
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", "----" + this.getClass().getSimpleName() + Log.getStackTraceString(e));
            mResults.setRequestSuccess(false);
        }
    }

    private void responseParse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("results")) {
                String results = jsonObject.getString("results");
                JsonParser parser = new JsonParser();
                JsonArray jsonArray = parser.parse(results).getAsJsonArray();
                GeoLocationEntity geolocationInfo;
                List<GeoLocationEntity> mGeonResultList = new ArrayList<GeoLocationEntity>();
                for (JsonElement tmp : jsonArray) {
                    JsonObject jsonObject_r = tmp.getAsJsonObject();
                    geolocationInfo = new GeoLocationEntity();
                    if (jsonObject_r.has("formatted_address")) {
                        String uivalue =
                                jsonObject_r.get("formatted_address").toString().replace(mContext.getString(R.string.string_geocoding_replace_japan), "");
                        uivalue = uivalue.replace("\"", "");
                        geolocationInfo.setname_full(uivalue);
                    }
                    if (jsonObject_r.has("geometry")) {
                        JsonObject jsonObject_geometry =
                                jsonObject_r.getAsJsonObject("geometry");
                        if (jsonObject_geometry.has("location")) {
                            JsonObject jsonObject_location =
                                    jsonObject_geometry.getAsJsonObject("location");
                            if (jsonObject_location.has("lat")) {
                                // Both coordinates come out as the numbers' JSON text, for example
                                // 35.68. Only lat is checked for presence before both are read.
                                geolocationInfo.setlatitude(jsonObject_location.get("lat").toString());
                                geolocationInfo.setlongitude(jsonObject_location.get("lng").toString());
                            }
                        }
                    }
                    // Each result is added even when some of its fields were missing, so the
                    // list's length and order follow the service's results array.
                    mGeonResultList.add(geolocationInfo);
                }
                mResults.setArrayGeoEntityList(mGeonResultList);
            }
        } catch (Exception e) {
            // A failure part-way through leaves mResults without the list, because the list is set
            // only after the loop. The success flag set earlier stays true.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":Exception_@" + Log.getStackTraceString(e));
        }
    }

    /**
     * AsyncTaskLoaderの中止メソッド =======================================================
     */
    @Override
    protected void onStartLoading() {
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // Stopping the loader cancels any load still in flight.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Reset goes through the same cancellation as stopping.
        onStopLoading();
    }
}
