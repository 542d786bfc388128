package proxy;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Wraps a dialog's cancel, dismiss and show listeners so that the dialog (and the message queue
 * holding its pending callbacks) keeps only a weak reference to them: a listener that is usually
 * the fragment or activity owning the dialog is then not kept alive by the dialog. A null listener
 * stays null.
 */
public final class ListenerProxy {
    private ListenerProxy() {
    }

    public static DialogInterface.OnCancelListener wrapCancelListener(DialogInterface.OnCancelListener listener) {
        if (listener == null) {
            return null;
        }
        final WeakReference<DialogInterface.OnCancelListener> ref = new WeakReference<>(listener);
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogInterface.OnCancelListener l = ref.get();
                if (l != null) {
                    l.onCancel(dialog);
                }
            }
        };
    }

    public static DialogInterface.OnDismissListener wrapDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener == null) {
            return null;
        }
        final WeakReference<DialogInterface.OnDismissListener> ref = new WeakReference<>(listener);
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogInterface.OnDismissListener l = ref.get();
                if (l != null) {
                    l.onDismiss(dialog);
                }
            }
        };
    }

    public static DialogInterface.OnShowListener wrapShowListener(DialogInterface.OnShowListener listener) {
        if (listener == null) {
            return null;
        }
        final WeakReference<DialogInterface.OnShowListener> ref = new WeakReference<>(listener);
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogInterface.OnShowListener l = ref.get();
                if (l != null) {
                    l.onShow(dialog);
                }
            }
        };
    }
}
