/*
 * Adapts BackgroundTask to the doWork and onResult names: the background call delegates to doWork
 * and the result hook to onResult.
 */
package unnamed;

/** A BackgroundTask whose work is doWork() and whose result goes to onResult. */
public abstract class AsyncJob<T> extends BackgroundTask<T> {

    public abstract T doWork() throws Exception;

    public void onResult(T result) {
    }

    @Override
    public T doInBackground() throws Exception {
        return doWork();
    }

    @Override
    public void onPostExecute(T result) {
        onResult(result);
    }
}
