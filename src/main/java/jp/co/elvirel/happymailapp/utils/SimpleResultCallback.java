/*
 * Generic one-method callback that receives a single result of type T.
 */
package jp.co.elvirel.happymailapp.utils;

public interface SimpleResultCallback <T extends Object> {
    void onResult(T result);
}
