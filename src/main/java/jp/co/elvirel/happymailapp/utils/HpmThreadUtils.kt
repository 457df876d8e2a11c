/*
 * Runs Runnables on the main thread, either at once or after a condition polled with fixed delays
 * becomes true.
 */
package jp.co.elvirel.happymailapp.utils

import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HpmThreadUtils {

    companion object {
        @JvmStatic
        fun safeMainThread(task: Runnable) {
            // On the main thread the task runs synchronously before this returns. Otherwise it is
            // launched in a new MainScope, so it runs later on the main dispatcher.
            if (Looper.getMainLooper().thread === Thread.currentThread()) {
                task.run()
            } else {
                MainScope().launch {
                    task.run()
                }
            }
        }

        @JvmStatic
        fun doTaskWhenFinish(
            retryCount: Int,
            delayTime: Long,
            task: Runnable,
            finishCondition: FinishCondition
        ) {
            // A negative count runs nothing and never asks the condition.
            if (retryCount < 0) {
                return
            }
            MainScope().launch {
                // Example: retryCount 3 asks isFinish(3), (2), (1) with a delay after each false
                // answer, then asks isFinish(0) once. The task runs at most once, and not at all
                // if every check is false.
                for (nowRetryCount in retryCount downTo 1) {
                    if (finishCondition.isFinish(nowRetryCount)) {
                        task.run()
                        return@launch
                    }
                    delay(delayTime)
                }
                if (finishCondition.isFinish(0)) {
                    task.run()
                }
            }
        }
    }

    interface FinishCondition {
        fun isFinish(nowRetryCount: Int): Boolean
    }
}
