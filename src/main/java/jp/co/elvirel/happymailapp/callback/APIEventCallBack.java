/*
 * Callback contract receiving API events and request calls whose parameters come as string
 * key-value maps.
 */
package jp.co.elvirel.happymailapp.callback;

import java.util.HashMap;

import jp.co.elvirel.happymailapp.api.event.APIEvent;

public interface APIEventCallBack {
    void onAPIEvent(APIEvent event);

    void onCallRequest(HashMap<String, String> hm);
}
