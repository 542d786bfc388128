/*
 * Supplies item views for a FlowLayout from a list of items of type T. The layout calls getView
 * for each position; getView inflates the layout the subclass picks in getLayoutId, attaches click
 * and long-click handlers that look the item up by position, wraps the view in a ViewHolder and
 * lets the subclass fill it in bindView. Most list mutators end by calling notifyChanged, which
 * tells the single registered DataChangeListener to rebuild; appendItem and prependItem do not, so
 * callers can batch them and notify once afterwards.
 */
package app.adapter3;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.widget.CustomFlowLayout.FlowLayout;

import java.util.Collection;
import java.util.List;

public abstract class BaseFlowAdapter<T> {
    /**
     * The list given to the constructor, held by reference and not copied, so every mutator here
     * also changes the caller's list and the other way round.
     */
    public List<T> items;
    /**
     * Single listener set through setObserver; while it is null, changes go unannounced.
     */
    public DataChangeListener observer;

    public BaseFlowAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Wraps one inflated item view and caches child views found in it, so repeated lookups of the
     * same id skip findViewById.
     */
    public static class ViewHolder{
        public View itemView;
        public SparseArray<View> views;

        public ViewHolder(View itemView){
            this.itemView = itemView;
            views = new SparseArray<>();
        }

        /**
         * Assumes resId names an EditText; returns its text with leading and trailing whitespace
         * removed, so "  ab " gives "ab".
         */
        public String getEditString(int resId){
            EditText editText = findView(resId);
            return editText.getText().toString().trim();
        }

        public String getTextString(int resId){
            TextView textView = findView(resId);
            return textView.getText().toString().trim();
        }
        /**
         * Checks the cache first and searches the item view only on a miss. A null result is
         * stored too, but since get returns null for it the search repeats each time. The cast is
         * unchecked, so asking for the wrong view type fails with ClassCastException where the
         * result is assigned.
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = this.itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * Null becomes the empty string; anything else uses its toString.
         */
        public String safeString(Object obj) {
            return obj == null ? "" : obj.toString();
        }
        public void setBackgroundRes(int resId, int backgroundRes) {
            findView(resId).setBackgroundResource(backgroundRes);
        }
        /**
         * Prefixes the number with x, so 3 shows as x3.
         */
        public void setCountText(int resId, int data) {
            TextView textView = findView(resId);
            textView.setText("x" + data);
        }
        public void setXText(int resId, String data) {
            TextView textView = findView(resId);
            textView.setText("x" + data);
        }
        public void setImage(int resId, Bitmap bitmap) {
            ImageView imageView = findView(resId);
            imageView.setImageBitmap(bitmap);
        }
        public void setImageRes(int resId, int drawableRes) {
            ImageView imageView = findView(resId);
            imageView.setImageResource(drawableRes);
        }
        /**
         * INVISIBLE keeps the view's space in the layout, unlike hideView, and returning this lets
         * calls chain.
         */
        public ViewHolder hideInvisible(int viewId) {
            View view = findView(viewId);
            view.setVisibility(View.INVISIBLE);
            return this;
        }
        public void setClickListener(int viewId, View.OnClickListener listener) {
            findView(viewId).setOnClickListener(listener);
        }
        public void setLongClickListener(int viewId, View.OnLongClickListener listener) {
            findView(viewId).setOnLongClickListener(listener);
        }
        /**
         * Float concatenation always keeps a decimal part, so 12.5 shows as ¥12.5 and 10 as ¥10.0.
         */
        public void setPriceFloat(int resId, float num) {
            TextView textView = findView(resId);
            textView.setText("¥" + num);
        }
        public void setPriceInt(int resId, int num) {
            TextView textView = findView(resId);
            textView.setText("¥" + num);
        }
        public void setPriceString(int resId, String num) {
            TextView textView = findView(resId);
            textView.setText("¥" + num);
        }
        public void setProgress2(int resId, int progress) {
            ProgressBar progressBar = findView(resId);
            progressBar.setProgress(progress);
        }
        /**
         * The int is boxed before reaching safeString, so it is never null and 42 simply shows as
         * 42.
         */
        public void setIntText(int resId, int data) {
            TextView textView = findView(resId);
            textView.setText(String.valueOf(safeString(data)));
        }
        public void setStringText(int resId, String data) {
            TextView textView = findView(resId);
            textView.setText(safeString(data));
        }
        public void setTextColor2(int resId, int textColor) {
            TextView textView = findView(resId);
            textView.setTextColor(textColor);
        }
        /**
         * GONE removes the view from the layout, so its neighbours close the gap.
         */
        public void hideView(int resId) {
            View view = findView(resId);
            view.setVisibility(View.GONE);
        }
        public void showView(int resId) {
            View view = findView(resId);
            view.setVisibility(View.VISIBLE);
        }
        public ViewHolder showViewFluent(int resId) {
            View view = findView(resId);
            view.setVisibility(View.VISIBLE);
            return this;
        }
    }

    public void addItem(T item) {
        items.add(item);
        notifyChanged();
    }

    /**
     * Returns the size of the argument, not the new total: with 3 items held, adding 2 returns 2.
     */
    public int addItems(List<T> items) {
        this.items.addAll(items);
        notifyChanged();
        return items.size();
    }

    public void addAllItems(Collection<T> items) {
        this.items.addAll(items);
        notifyChanged();
    }

    public void addItemsToFront(List<T> items) {
        this.items.addAll(0, items);
        notifyChanged();
    }

    /**
     * Does not call notifyChanged; the layout refreshes only once the caller notifies, for example
     * after a batch of appends.
     */
    public void appendItem(T item){
        this.items.add(item);
    }

    /**
     * Inserts at index 0 and, like appendItem, leaves notification to the caller.
     */
    public void prependItem(T item){
        this.items.add(0,item);
    }

    public void clearItems(){
        this.items.clear();
        notifyChanged();
    }

    /**
     * Empties the held list and then copies the argument in, so the returned size equals the new
     * item count.
     */
    public int replaceItems(List<T>items){
        this.items.clear();
        this.items.addAll(items);
        notifyChanged();
        return items.size();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Lets a subclass choose a different layout per position or per item.
     */
    public abstract int getLayoutId(int position, T t);

    public abstract void bindView(ViewHolder holder, final int position, T item);

    /**
     * Builds a fresh view on every call, with no recycling. Inflating with attachToRoot false uses
     * root's layout params but leaves adding the view to the FlowLayout.
     */
    public View getView(final FlowLayout root, final int position){
        View itemView = LayoutInflater.from(root.getContext()).inflate(
                getLayoutId(position, items.get(position)), root, false);
        // The handler captures position and reads the item at click time, so it gets whatever item
        // sits at that index then. The subclass callback runs before the analytics tracking call.
        itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onItemClick(position, items.get(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returning true consumes the long press, so no click follows it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                onItemLongClick(position, items.get(position));
                return true;
            }
        });
        // A new holder per view, so its lookup cache lives only as long as this view.
        ViewHolder viewHolder = new ViewHolder(itemView);
        bindView(viewHolder, position, items.get(position));
        return itemView;
    }

    public void notifyChanged(){
        if (observer != null) {
            observer.onDataSetChanged();
        }
    }

    public abstract void onItemClick(int position, T item);

    /**
     * Does nothing by default; subclasses override it to react to long presses.
     */
    public void onItemLongClick(int position, T item) {
    }

    /**
     * Removes by index; an index outside the list throws IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        items.remove(position);
        notifyChanged();
    }


    /**
     * Replaces any previous observer; only one is kept.
     */
    public void setObserver(DataChangeListener observer){
        this.observer = observer;
    }

    public interface DataChangeListener{
        void onDataSetChanged();
    }
}
