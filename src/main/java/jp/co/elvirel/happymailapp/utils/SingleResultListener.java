/*
 * Chaining contract for attaching a success handler, a completion runnable and an error handler to
 * an asynchronous result.
 */
package jp.co.elvirel.happymailapp.utils;

public interface SingleResultListener<T extends Object> {
    SingleResultListener<T> then(SingleTask<T> result);
    SingleResultListener<T> then(Runnable run);
    SingleResultListener<T> error(SingleTask<Exception> error);
}
