package app.rx;

import java.util.concurrent.Callable;

import app.util.Logger2;

/**
 * A piece of work that b() runs once on a thread of its own, so that the caller does not wait for
 * call() (ViewUtils shows dialogs one after another this way, each followed by a pause).
 */
public abstract class DocLabelController<T> implements Callable<T> {

    @Override
    public abstract T call() throws Exception;

    public void b() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call();
                } catch (Exception e) {
                    Logger2.logException("DocLabelController", e);
                }
            }
        }).start();
    }
}
