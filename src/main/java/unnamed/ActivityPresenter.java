/*
 * Renames BasePresenter's view lifecycle: attach stores the view, release clears its subscriptions
 * and the view.
 */
package unnamed;

/** BasePresenter under the names its activity callers use: attach and release. */
public class ActivityPresenter<V> extends BasePresenter<V> {

    public void attach(V view) {
        attachView(view);
    }

    public void release() {
        detachView();
    }
}
