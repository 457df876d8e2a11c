/*
 * Two-method callback that signals whether a sync is needed or not.
 */
package jp.co.elvirel.happymailapp.callback;

public interface EspressoListener {
    void noNeedSync();
    void needSync();
}
