/*
 * Callback that receives both results delivered by DoubleFuture.
 */
package jp.co.elvirel.happymailapp.utils;

public interface DoubleTask<T1, T2> {
    void accept(T1 result1, T2 result2);
}
