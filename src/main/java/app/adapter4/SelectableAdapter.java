/*
 * Declares the operations beyond BaseAdapter that the list adapters here expose for item lookup
 * and row highlighting.
 */
package app.adapter4;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class SelectableAdapter extends BaseAdapter {

    public abstract List<?> getItems();

    public abstract Object findItem(int position, String key);

    public abstract void setNormalColor(int color);

    public abstract void setSelectedPosition(int position);
}
