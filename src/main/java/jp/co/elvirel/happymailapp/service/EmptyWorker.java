/*
 * A WorkManager worker that does no work and reports success as soon as it runs, so any request
 * that uses it completes at once.
 */
package jp.co.elvirel.happymailapp.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class EmptyWorker extends Worker {

    public EmptyWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {

        // Indicate success or failure with your return value:
        return Result.success();

    }
}
