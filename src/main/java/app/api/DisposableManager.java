/*
 * Gathers RxJava subscriptions into one CompositeDisposable so disposeAll ends them together.
 */
package app.api;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class DisposableManager {
    public CompositeDisposable disposables;
    public void addDisposable(Disposable disposable) {
        // A disposed composite disposes anything added to it at once, so after disposeAll a fresh
        // one is made.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void disposeAll() {
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
