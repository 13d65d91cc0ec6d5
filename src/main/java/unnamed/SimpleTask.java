/*
 * Adapts BackgroundTask to a call/onSuccess pair; onSuccess does nothing unless overridden, and
 * errors are left to onError.
 */
package unnamed;

/** A BackgroundTask whose work is call() and whose result goes to onSuccess. */
public abstract class SimpleTask<T> extends BackgroundTask<T> {

    public abstract T call() throws Exception;

    public void onSuccess(T value) {
    }

    @Override
    public T doInBackground() throws Exception {
        return call();
    }

    @Override
    public void onPostExecute(T result) {
        onSuccess(result);
    }
}
