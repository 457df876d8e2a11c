/*
 * Keeps the latest three API responses in a static ring buffer and turns crashes or free messages
 * into JSON error logs that carry those responses. addCrashReportList writes into the ring, with
 * mOffset marking the newest slot, and getCrashReportListJson reads it back oldest first.
 * convertThrowableToErrorLog combines that list with the throwable's cause chain, the member id
 * and a timestamp. sendLogMsg wraps one message in the same layout and posts it to the
 * android_clash.php endpoint, ignoring the result; the ring's methods are synchronized on the
 * class so writes, clears and reads do not interleave.
 */
package jp.co.elvirel.happymailapp.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportUtils {

    public static final String PREF_KEY = "crash_report";

    public static final String KEY_API_DATE = "api_date";
    public static final String KEY_API_REQUEST_URL = "api_request_url";
    public static final String KEY_API_RESPONSE_CODE = "api_response_code";
    public static final String KEY_API_RESPONSE = "api_response";

    public static final String KEY_ERROR_DATE = "error_date";
    public static final String KEY_ERROR_BODY = "error_body";
    public static final String KEY_ERROR_MEMBER_ID = "error_member_id";
    public static final String KEY_ERROR_API = "error_api";
    public static final String KEY_EXCEPTIONS = "exceptions";
    public static final String KEY_CLASS = "class";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STACK_TRACE = "stack_trace";
    public static final String KEY_METHOD = "method";
    public static final String KEY_FILE = "file";
    public static final String KEY_LINE = "line";

    /**
     * Capacity of the ring; both the wrap in addCrashReportList and the read order in
     * getCrashReportListJson depend on it.
     */
    private static int MAX_CRASH_REPORT_LIST = 3;

    private static ArrayList<String> mCrashReportList = new ArrayList<>();
    /**
     * Index of the newest entry, -1 while the list is empty; while the list is filling it equals
     * size minus one.
     */
    private static int mOffset = -1;

    /**
     * Builds one entry as JSON text stamped with the current local time to the second; the text is
     * stored and parsed back into an object when read.
     */
    private static String makeCrashReportEntity(String request_url, String api_response, String api_response_code) throws JSONException {

        JSONObject api_response_json = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String api_date = sdf.format(new Date());
        api_response_json.put(KEY_API_DATE, api_date);
        api_response_json.put(KEY_API_REQUEST_URL, request_url);
        api_response_json.put(KEY_API_RESPONSE_CODE, api_response_code);
        api_response_json.put(KEY_API_RESPONSE, api_response);
        return api_response_json.toString();
    }

    /**
     * Entry for a free message: it has a message field in place of the request URL and response
     * code.
     */
    private static String makeCrashReportEntity(String msg) throws JSONException {

        JSONObject api_response_json = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String api_date = sdf.format(new Date());
        api_response_json.put(KEY_API_DATE, api_date);
        api_response_json.put(KEY_MESSAGE, msg);
        api_response_json.put(KEY_API_RESPONSE, "dummy");
        return api_response_json.toString();
    }

    public static synchronized void addCrashReportList(String request_url, String api_response, String api_response_code) {
        try {
            // While filling, entries are appended, so slot order is insertion order.
            if (mCrashReportList.size() < MAX_CRASH_REPORT_LIST) {
                mCrashReportList.add(makeCrashReportEntity(request_url, api_response, api_response_code));
                mOffset++;
            } else {
                // Once full, the slot after mOffset, wrapping from 2 to 0, is overwritten,
                // dropping the oldest entry. For example, after A, B, C fill slots 0 to 2, D goes
                // to slot 0 and E to slot 1, leaving [D, E, C] with mOffset 1.
                if (mOffset == MAX_CRASH_REPORT_LIST-1) {
                    mOffset = 0;
                    mCrashReportList.set(0, makeCrashReportEntity(request_url, api_response, api_response_code));
                } else {
                    mOffset++;
                    mCrashReportList.set(mOffset, makeCrashReportEntity(request_url, api_response, api_response_code));
                }
            }
        } catch (Exception e) {
            // エラーが発生したら配列をクリア
            clearReportList();
        }
    }

    public static synchronized void clearReportList() {
        // -1 is the empty state the append branch counts up from.
        mOffset = -1;
        mCrashReportList.clear();
    }

    public static synchronized JSONArray getCrashReportListJson() throws JSONException {
        JSONArray crashReportListJson = new JSONArray();
        int targetOffset = -1;
        for (int i = 0; i < mCrashReportList.size() ; i++) {
            String target;
            // A list that is not yet full is already oldest first.
            if (mCrashReportList.size() < MAX_CRASH_REPORT_LIST) {
                target = mCrashReportList.get(i);
            } else {
                // A full list is read starting one past the newest slot and wrapping; with [D, E,
                // C] and mOffset 1 the reads are slots 2, 0, 1, giving C, D, E.
                if (i == 0) {
                    // 一回め
                    targetOffset = mOffset;
                    // 最後の要素 + 1 は0
                    if ((targetOffset+1) < MAX_CRASH_REPORT_LIST) {
                        targetOffset++;
                    } else {
                        targetOffset = 0;
                    }
                } else {
                    // targetOffsetは取得済なのでそのまま
                    targetOffset++;
                    if (targetOffset >= MAX_CRASH_REPORT_LIST) {
                        targetOffset = 0;
                    }
                }
                target = mCrashReportList.get(targetOffset);
            }
            JSONObject each_report = new JSONObject(target);
            crashReportListJson.put(each_report);
        }
        return crashReportListJson;

    }


    /**
     * Returns the error log as JSON text; error_api holds the ring's current contents, up to three
     * of the latest API responses, oldest first.
     */
    public static String convertThrowableToErrorLog(Throwable e) throws JSONException {
        JSONObject json = new JSONObject();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String error_date = sdf.format(new Date());
        json.put(KEY_ERROR_DATE, error_date);
        json.put(KEY_ERROR_BODY, convertThrowableToErrorBody(e));
        json.put(KEY_ERROR_MEMBER_ID, HpmContext.getInstance().getMemberId());
        json.put(KEY_ERROR_API, getCrashReportListJson());
        return json.toString();
    }

    private static JSONObject convertThrowableToErrorBody(Throwable e) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_EXCEPTIONS, convertThrowableToJSONArray(e));
        return json;
    }

    private static JSONArray convertThrowableToJSONArray(Throwable e) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Follows the cause chain, so the array starts with the thrown exception and continues
        // with each nested cause.
        while (e != null) {
            JSONObject each_e = new JSONObject();
            each_e.put(KEY_CLASS, e.getClass().getName());
            each_e.put(KEY_MESSAGE, e.getMessage());
            each_e.put(KEY_STACK_TRACE, convertStackTraceToJSONArray(e.getStackTrace()));
            jsonArray.put(each_e);
            e = e.getCause();
        }
        return jsonArray;
    }

    private static JSONArray convertStackTraceToJSONArray(StackTraceElement[] elements) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (StackTraceElement element : elements) {
            JSONObject each_element = new JSONObject();
            each_element.put(KEY_CLASS, element.getClassName());
            each_element.put(KEY_METHOD, element.getMethodName());
            each_element.put(KEY_FILE, element.getFileName());
            // Line numbers are as the stack trace reports them, so they can be negative when
            // unknown or for native frames.
            each_element.put(KEY_LINE, element.getLineNumber());
            jsonArray.put(each_element);
        }
        return jsonArray;
    }

    /**
     * Builds the same top-level layout as convertThrowableToErrorLog, but error_api holds the
     * single message entry as a JSON string rather than an object, and the ring is neither read
     * nor changed.
     */
    private static String convertLogMsgToAndroidClashFormat(String msg) {
        JSONArray crashReportListJson = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            String target = makeCrashReportEntity(msg);
            crashReportListJson.put(target);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String error_date = sdf.format(new Date());
            json.put(KEY_ERROR_DATE, error_date);
            json.put(KEY_ERROR_BODY, "dummy");
            json.put(KEY_ERROR_MEMBER_ID, HpmContext.getInstance().getMemberId());
            json.put(KEY_ERROR_API, crashReportListJson);
        } catch (JSONException e) {
            // On a JSON failure the fields put so far are still returned, possibly as an empty
            // object.
            e.printStackTrace();
        }
        return json.toString();
    }


    /**
     * Fire and forget: both callbacks are empty, so a failed send is neither retried nor reported
     * to the caller.
     */
    public static void sendLogMsg(String msg) {

        Requestor.getInstance().android_clash(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "android_clash.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                convertLogMsgToAndroidClashFormat(msg),
                TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance()),
                HpmContext.getInstance().getAppName(),
                Build.DEVICE,
                Build.MODEL,
                Build.VERSION.RELEASE
        ).enqueue(
            new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel response) {

                }

                @Override
                public void onFailure(BaseModel response) {

                }
            }
        );

    }


}
