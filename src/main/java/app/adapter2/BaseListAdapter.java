/*
 * Defines an abstract list adapter that keeps an item list and an int position; bindViewHolder
 * looks up item i and passes it to the subclass's bindItem.
 */
package app.adapter2;

import java.util.List;

public abstract class BaseListAdapter<T> {

    public int       position;
    public List<T>   items;

    public BaseListAdapter(int position, List<T> list) {
        this.position = position;
        items = list;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Throws IndexOutOfBoundsException if i is outside items, and NullPointerException if the list
     * was never set.
     */
    public void bindViewHolder(int i, ViewHolder holder) {

        bindItem(i,items.get(i),holder);
    }
    public abstract void bindItem(int i, T item, ViewHolder holder);

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
