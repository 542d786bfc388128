/*
 * Notified with the clicked item view and its position in the list.
 */
package app.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
