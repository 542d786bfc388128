/*
 * Notified with the long-pressed item view and its position in the list.
 */
package app.callback;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View v, int position);
}
