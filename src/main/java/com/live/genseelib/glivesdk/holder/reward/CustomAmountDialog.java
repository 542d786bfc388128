/*
 * Builds a bottom-anchored full-screen dialog around a caller-supplied ResizeLayout and keeps an
 * AmountInputHolder told of that dialog and of the orientation. The builder is filled through its
 * setters, build creates the dialog, and later orientation changes reach the same holder through
 * notifyOrientationChanged on the UI thread.
 */
package com.live.genseelib.glivesdk.holder.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.ResizeLayout;
import app.tip.AmountInputHolder;

public class CustomAmountDialog extends Dialog {
    public CustomAmountDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class AmountDialogBuilder {
        public ResizeLayout resizeLayout;
        public Context context;
        public AmountInputHolder orientationCallback;

        public AmountDialogBuilder(Context context) {
            this.context = context;
        }
        /**
         * Call setResizeLayout first, because that layout is added here as the whole content. When
         * a holder is set, it receives the new dialog and the current configuration orientation
         * before the dialog is returned.
         */
        public CustomAmountDialog build() {
            // instantiate the gl_Dialog with the custom Theme
            final CustomAmountDialog gl_Dialog = new CustomAmountDialog(context, R.style.gl_Dialog_Fullscreen);
            gl_Dialog.addContentView(resizeLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gl_Dialog.getWindow().setGravity(Gravity.BOTTOM);
            if (orientationCallback != null) {
                orientationCallback.setDialog(gl_Dialog);
                orientationCallback.updateLayoutForOrientation(context.getResources().getConfiguration().orientation);
            }
            return gl_Dialog;
        }

        /**
         * Set the resizeLayout for the gl_dialog
         */
        public void setResizeLayout(final ResizeLayout view) {
            resizeLayout = view;

        }
        public void setOrientationCallback(AmountInputHolder giftAmountHolder) {
            orientationCallback = giftAmountHolder;
        }

        /**
         * Requires context to be an Activity and a holder to have been set, since run depends on
         * both. The update runs on the UI thread whatever thread calls this.
         */
        public void notifyOrientationChanged(final int orientation) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    orientationCallback.updateLayoutForOrientation(orientation);
                }
            });
        }
    }
}
