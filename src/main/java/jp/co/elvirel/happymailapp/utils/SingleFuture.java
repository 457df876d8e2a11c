/*
 * Runs a Callable or Runnable as a FutureTask and delivers its outcome to handlers on the main
 * thread. Callers chain then and error. When the task finishes, done posts either the success
 * handlers with the result or the error handler with the exception. Each handler is cleared after
 * it runs so it fires once. Registering a handler after completion calls done again, so late
 * registrations still receive the outcome.
 */
package jp.co.elvirel.happymailapp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class SingleFuture<T extends Object> extends FutureTask<T> implements SingleResultListener<T> {

    /**
     * Handler fields are volatile because they are set on the caller's thread and read inside
     * runnables posted to the main thread.
     */
    private volatile SingleTask<T> mCompletedTask;
    private volatile Runnable mCompletedRunnable;
    private volatile SingleTask<Exception> mErrorHandler;

    public SingleFuture(Runnable run) {
        super(run, null);
    }

    public SingleFuture(Callable<T> callable) {
        super(callable);
    }

    @Override
    public void done() {
        try {
            // get does not block here because done runs only after completion. A task exception or
            // a cancellation throws and lands in the catch.
            T result = get();
            getMainThreadHandler().post(() -> {
                // On success the error handler is dropped so it can never fire later for this
                // task.
                mErrorHandler = null;
                doCompletedTask(result);
                doCompletedRunnable();
            });
        } catch (Exception e) {
            getMainThreadHandler().post(() -> {
                handleError(e);
            });
        }
    }

    private void doCompletedTask(T result) {
        if(mCompletedTask != null) {
            mCompletedTask.accept(result);
            mCompletedTask = null;
        }
    }

    private void doCompletedRunnable() {
        if(mCompletedRunnable != null) {
            mCompletedRunnable.run();
            mCompletedRunnable = null;
        }
    }

    private void handleError(Exception e) {
        // Success handlers are cleared even when no error handler is set, so a failed task never
        // delivers a result.
        if(mErrorHandler != null) {
            mErrorHandler.accept(e);
        }
        mErrorHandler = null;
        mCompletedTask = null;
        mCompletedRunnable = null;
    }

    private Handler getMainThreadHandler() {
        // Each call creates a new Handler bound to the main looper, so every posted callback runs
        // on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public SingleResultListener<T> then(SingleTask<T> result) {
        mCompletedTask = result;
        // If the task has already finished, done is replayed so the new handler still gets the
        // outcome; handlers that already ran were nulled and are not repeated.
        if(isDone()) {
            done();
        }
        return this;
    }

    @Override
    public SingleResultListener<T> then(Runnable run) {
        mCompletedRunnable = run;
        if(isDone()) {
            done();
        }
        return this;
    }

    @Override
    public SingleResultListener<T> error(SingleTask<Exception> error) {
        mErrorHandler = error;
        if(isDone()) {
            done();
        }
        return this;
    }
}
