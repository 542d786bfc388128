/*
 * Receives the source view and the tag string selected from it.
 */
package app.callback;

import android.view.View;

public interface OnViewTagListener {
    void onTagSelected(View v, String tag);
}
