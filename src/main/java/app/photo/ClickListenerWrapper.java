/*
 * Wraps a dialog click listener so that it can be released once the dialog's window detaches,
 * while still reporting each click to the Sensors Data analytics helper. clearOnDetach registers a
 * window-attach observer on the dialog's decor view that sets the listener field to null. onClick
 * reads that field once and forwards the click only if it is still set. If the dialog has no
 * window, decor view or tree observer, clearOnDetach registers nothing and the listener is kept.
 */
package app.photo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClickListenerWrapper implements  DialogInterface.OnClickListener{

    @Nullable
    public DialogInterface.OnClickListener listener;

    public ClickListenerWrapper(@Nullable DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    // Drops the wrapped listener once the dialog window is detached
    public final void clearOnDetach(@NotNull Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                ViewTreeObserver vto = decorView.getViewTreeObserver();
                if (vto != null) {
                    // After detachment the wrapper no longer references the listener, so neither
                    // the listener nor what it captures stays reachable through this wrapper.
                    vto.addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {

                        @Override
                        public void onWindowDetached() {
                            ClickListenerWrapper.this.listener = null;
                        }

                        @Override
                        public void onWindowAttached() {
                        }
                    });
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(@Nullable DialogInterface di, int id) {

        // Read once into a local so the null check and the call use the same value.
        DialogInterface.OnClickListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onClick(di, id);
        }
        // The analytics call is made even when the listener has already been cleared.
        SensorsDataAutoTrackHelper.trackDialog(di, id);
    }
}
