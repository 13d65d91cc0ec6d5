/*
 * Runs a task's work on an RxJava io thread and posts onPostExecute or onError back to the main
 * thread.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Runs a BackgroundTask: the work on an io thread, the result or error back on the main thread. */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static <T> void execute(BackgroundTask<T> task) {
        // Runs on the caller's thread before the work is scheduled.
        task.onPreExecute();
        Schedulers.io().scheduleDirect(() -> {
            try {
                T result = task.doInBackground();
                AndroidSchedulers.mainThread().scheduleDirect(() -> task.onPostExecute(result));
            } catch (Exception e) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> task.onError(e));
            }
        });
    }
}
