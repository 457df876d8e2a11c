/*
 * Runs work on a shared fixed thread pool sized to the processor count and returns listener
 * objects that deliver the results. A single task is wrapped in a SingleFuture and submitted
 * directly. The two-task form submits both callables, which write their results into a shared
 * two-slot array and count down a latch. A separate plain thread waits on that latch and then
 * passes both results to the DoubleFuture's onDone.
 */
package jp.co.elvirel.happymailapp.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    /**
     * Shared by every call; on a machine with n cores at most n tasks run at once and the rest
     * wait in the queue.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors());

    public static SingleResultListener<Void> runAsync(final Runnable runnable) {
        final SingleFuture<Void> future = new SingleFuture<>(runnable);

        mExecutor.submit(future);

        return future;
    }

    public static <T> SingleResultListener<T> runAsync(final Callable<T> callable) {
        final SingleFuture<T> future = new SingleFuture<>(callable);

        mExecutor.submit(future);

        return future;
    }

    /**
     * 2つのタスクを並行で実行する
     * （使い方）
     * AsyncExecutor.runAsync(タスク1, タスク2).
     *      onDone((result1, result2) -> { タスク1,タスク2の結果を元に処理を実行する });
     *
     * @param runnable1 タスク1
     * @param runnable2 タスク2
     * @return
     */
    public static DoubleResultListener<Void, Void> runAsync(final Runnable runnable1, final Runnable runnable2) {
        // Wraps each Runnable as a Callable returning null so both go through the two-callable
        // path.
        return runAsync(() -> {
            runnable1.run();
            return null;
        }, () -> {
            runnable2.run();
            return null;
        }); }

    /**
     * 2つのタスクを並行で実行する
     * （使い方）
     * AsyncExecutor.runAsync(タスク1, タスク2).
     *      onDone((result1, result2) -> { タスク1,タスク2の結果を元に処理を実行する });
     *
     * @param callable1 タスク1
     * @param callable2 タスク2
     * @return
     */
    public static <T1, T2> DoubleResultListener<T1, T2> runAsync(final Callable<T1> callable1, final Callable<T2> callable2) {
        // result[0]にタスク1, result[1]にタスク2の戻り値を代入
        Object[] result = new Object[]{null ,null};

        //シグナルの数は2つ
        CountDownLatch signal = new CountDownLatch(2);

        DoubleFuture<T1, T2> future = new DoubleFuture<>();

        //すべての処理が終了したら onDoneを呼ぶ
        new Thread(() -> {
            try {

                // The latch reaches zero only after both tasks have counted down, which happens in
                // finally, so a task that throws still releases it; onDone then runs on this
                // waiter thread, not on the caller's thread.
                signal.await();
                future.onDone(castOrNull(result[0]), castOrNull(result[1]));

            } catch (InterruptedException e) {

                // When interrupted clean up
                Thread.currentThread().interrupt();
            }
        }).start();

        //タスク1
        executeTaskWithResult(callable1, 0, result, signal);

        //タスク2
        executeTaskWithResult(callable2, 1, result, signal);

        return future;
    }

    private static <T> void executeTaskWithResult(Callable<T> callable, int index, Object[] result, CountDownLatch signal) {
        mExecutor.submit(() -> {
         try {

             // タスクの実行
             result[index] = callable.call();

         } catch (Exception ignored) {

             // A thrown exception is recorded as null, so onDone receives null for this task, the
             // same as a task that returned null.
             result[index] = null;

         } finally {

             // シグナルカウントを減算
             signal.countDown();
         }
        });
    }

    /**
     * Unchecked because of erasure; a result of the wrong type surfaces as a ClassCastException
     * only where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T castOrNull(Object obj) { return (T) obj; }
}
