package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The AtomicReference is shared with its creator, so whoever holds it can dispose the subscription
 * stored on onSubscribe.
 */
public final class DisposableObserver<T> implements Observer<T> {

    final AtomicReference<Disposable> disposable;

    final Observer<? super T> downstream;

    public DisposableObserver(AtomicReference<Disposable> disposable, Observer<? super T> downstream) {
        this.disposable = disposable;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.set(disposable, d);
    }

    @Override
    public void onNext(T t) {
        // Items and errors are forwarded directly, with no check of disposal here.
        downstream.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
