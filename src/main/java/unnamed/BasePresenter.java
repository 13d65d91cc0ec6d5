/*
 * Keeps one view reference and a CompositeDisposable; detachView clears both, so isViewAttached
 * turns false and getView returns null.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Presenter base: holds the attached view and the subscriptions to dispose when it detaches. */
public class BasePresenter<V> {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // clear, unlike dispose, leaves the composite usable, so after a new attachView further
        // subscriptions can still be added.
        disposables.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
