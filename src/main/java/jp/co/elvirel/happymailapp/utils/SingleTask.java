/*
 * One-method consumer that accepts a single value of type T.
 */
package jp.co.elvirel.happymailapp.utils;

public interface SingleTask<T extends Object> {
    void accept(T t);
}
