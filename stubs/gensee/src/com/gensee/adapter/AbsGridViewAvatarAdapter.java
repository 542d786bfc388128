/*
 * Shows as a grid the expressions that SpanResource.getBrowMap lists at indices from start up to
 * start+length-1, clamped to the list. A start of -2 with length 5 yields indices 0 to 2. Cells
 * reuse the subclass-made holder kept in the view's tag.
 */
package com.gensee.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gensee.chat.gif.SpanResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class AbsGridViewAvatarAdapter, which no registry serves: only the members the app calls. */
/*
 * A page of the chat expressions: `length` of them from index `start` of the SDK's expression
 * list; a tap hands the expression's name and image to the listener.
 */
public abstract class AbsGridViewAvatarAdapter extends BaseAdapter {
    private final Context context;
    private final SelectAvatarInterface listener;
    private final List<Map.Entry<String, Drawable>> items = new ArrayList<>();

    public AbsGridViewAvatarAdapter(Context context, SelectAvatarInterface listener, int length, int start) {
        this.context = context;
        this.listener = listener;
        List<Map.Entry<String, Drawable>> all = new ArrayList<>(SpanResource.getBrowMap(context).entrySet());
        for (int i = Math.max(0, start); i < all.size() && i < start + length; i++) {
            items.add(all.get(i));
        }
    }

    public abstract AbsGridViewHolder getGridViewHolder(View view);

    public abstract int getChatGvItemLyId();

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getChatGvItemLyId(), null);
            holder = getGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbsGridViewHolder) convertView.getTag();
        }
        final Map.Entry<String, Drawable> item = items.get(position);
        holder.image.setImageDrawable(item.getValue());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.selectAvatar(item.getKey(), item.getValue());
            }
        });
        return convertView;
    }

    public abstract class AbsGridViewHolder {
        public final ImageView image;

        public AbsGridViewHolder(View root) {
            image = root.findViewById(getChatExpressionIvId());
        }

        public abstract int getChatExpressionIvId();
    }
}
