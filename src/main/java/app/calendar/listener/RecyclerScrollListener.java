/*
 * Single callback given the scrolled RecyclerView plus three ints named mini, maxi and speed.
 */
package app.calendar.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerScrollListener {

    void onScrolled(RecyclerView recyclerView, int mini, int maxi, int speed);
}
