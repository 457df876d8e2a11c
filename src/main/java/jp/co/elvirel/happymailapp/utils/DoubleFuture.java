/*
 * One-shot completion holder for a task with two results: the producer calls onDone once, and
 * consumers register a two-argument task and/or a Runnable through then. Whichever of the two
 * happens second posts the callbacks to the main thread, so they always run there, the
 * two-argument task before the Runnable. Each registered callback runs at most once because it is
 * cleared after running.
 */
package jp.co.elvirel.happymailapp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

class DoubleFuture<T1, T2> implements DoubleResultListener<T1, T2> {
    private final AtomicBoolean mTaskCompleted = new AtomicBoolean(false);
    private final Object[] mResults = new Object[2];

    private DoubleTask<T1, T2> mCompletedTask;
    private Runnable mCompletedRunnable;

    /**
     * 2つの戻り値を持つタスクなどが完了したことを通知するときに呼び出す
     *
     * @param result1 タスクの1つ目の戻り値
     * @param result2 タスクの2つ目の戻り値
     */
    public void onDone(T1 result1, T2 result2) {
        // Only the first onDone stores results and posts; later calls are ignored.
        if (mTaskCompleted.compareAndSet(false, true)) {
            mResults[0] = result1;
            mResults[1] = result2;
            getMainThreadHandler().post(() -> {
                doCompletedTask();
                doCompletedRunnable();
            });
        }
    }

    /**
     * onDone()で指定された戻り値を設定してCompletedTaskを実行する
     */
    private void doCompletedTask() {
        if (mCompletedTask != null) {
            mCompletedTask.accept(castOrNull(mResults[0]), castOrNull(mResults[1]));
            // Clearing after running stops a second post, one from onDone and one from then, from
            // running the task twice.
            mCompletedTask = null;
        }
    }

    /**
     * 戻り値を使用しないRunnableを実行する
     */
    private void doCompletedRunnable() {
        if (mCompletedRunnable != null) {
            mCompletedRunnable.run();
            mCompletedRunnable = null;
        }
    }

    /**
     * チェーン：2つの戻り値を持つタスクが完了したときに実行する処理
     *
     * @param completedTask 処理完了後に実行する処理
     */
    @Override
    public void then(DoubleTask<T1, T2> completedTask) {
        if (mTaskCompleted.get()) {
            // Registering after completion still defers the call to the main thread instead of
            // running it inline.
            mCompletedTask = completedTask;
            getMainThreadHandler().post(this::doCompletedTask);
        } else {
            mCompletedTask = completedTask;
        }
    }

    /**
     * チェーン：戻り値を持たないタスクなど(if文)完了したときに実行する処理
     *
     * @param completedTask 処理完了後に実行する処理
     */
    @Override
    public void then(Runnable completedTask) {
        if (mTaskCompleted.get()) {
            mCompletedRunnable = completedTask;
            getMainThreadHandler().post(this::doCompletedRunnable);
        } else {
            mCompletedRunnable = completedTask;
        }
    }

    /**
     * メインスレッドのLooperを使用するHandlerを返却する
     *
     * @return メインスレッド用Handler
     */
    private Handler getMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static <T> T castOrNull(Object object) {
        // Unchecked cast; a null result stays null, and a wrong type shows up as a
        // ClassCastException where the callback uses it.
        return (T) object;
    }
}
