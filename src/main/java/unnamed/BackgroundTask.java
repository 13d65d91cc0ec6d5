/*
 * Lifecycle hooks for a TaskExecutor job; only doInBackground must be written, and failures are
 * logged through Logger.logException unless onError is overridden.
 */
package unnamed;

/**
 * A job run by TaskExecutor: onPreExecute on the main thread, doInBackground on a worker thread,
 * then onPostExecute (or onError) back on the main thread.
 */
public abstract class BackgroundTask<T> {

    public void onPreExecute() {
    }

    public abstract T doInBackground() throws Exception;

    public void onPostExecute(T result) {
    }

    public void onError(Exception e) {
        Logger.logException(e);
    }
}
