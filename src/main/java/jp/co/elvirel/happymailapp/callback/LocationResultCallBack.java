/*
 * Reports a location lookup outcome: location disabled, a permission error, or a Location result.
 */
package jp.co.elvirel.happymailapp.callback;

import android.location.Location;

public interface LocationResultCallBack {
    void onLocationDisabled();

    void onPermissionError();

    void onResult(Location loc);
}
