package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A bar of text with one action at the bottom of a screen (the study screens' "not finished"
 * tip), built on Material's Snackbar. A duration of -2 keeps it until dismissed.
 */
public class SnackBarBuilder {
    private final Snackbar snackbar;

    private SnackBarBuilder(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackBarBuilder make(View view, int duration) {
        return new SnackBarBuilder(Snackbar.make(view, "", duration));
    }

    public SnackBarBuilder setText(CharSequence text) {
        snackbar.setText(text);
        return this;
    }

    public SnackBarBuilder setMessage(CharSequence message) {
        return setText(message);
    }

    public SnackBarBuilder setAction(CharSequence text, int color, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        snackbar.setActionTextColor(color);
        return this;
    }

    public void show() {
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public boolean isShown() {
        return snackbar.isShown();
    }
}
