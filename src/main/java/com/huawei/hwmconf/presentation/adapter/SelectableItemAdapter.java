/*
 * Shows a RecyclerView list of rows, each with an icon image, icon text and a label, with a check
 * mark only on the row at selectedPosition. updateDataList replaces the rows, and
 * setSelectedPosition moves the check while redrawing only the rows affected. Each row's click
 * goes through ItemClickListener to the listener, which receives the tapped position; the adapter
 * itself never changes the selection on a click.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class SelectableItemAdapter extends RecyclerView.Adapter<SelectableItemAdapter.SelectableItemViewHolder> {
    public Context context;

    public SelectableItemAdapter.OnItemSelectedListener listener;

    public List<SelectableItemAdapter.SelectableItemData> dataList = new ArrayList<>();

    /**
     * -1 means no row is checked; the value is a plain index, so it is not adjusted when
     * updateDataList changes the rows.
     */
    public int selectedPosition = -1;

    public SelectableItemAdapter(Context context, SelectableItemAdapter.OnItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the old and new checked rows only when each lies inside the list; an out-of-range
     * position is still stored and simply checks no row.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        if (oldPosition >= 0 && oldPosition < dataList.size()) {
            notifyItemChanged(oldPosition);
        }
        this.selectedPosition = position;
        if (position >= 0 && position < dataList.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null argument makes addAll throw.
     */
    public void updateDataList(List<? extends SelectableItemAdapter.SelectableItemData> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableItemAdapter.SelectableItemViewHolder holder, int position) {
        SelectableItemData data = dataList.get(position);
        if (data != null) {
            holder.text.setText(data.str);
            holder.iconText.setText(data.iconText);
            holder.iconImage.setImageResource(data.drawableRes);
            // INVISIBLE rather than GONE keeps the check's space in unchecked rows too.
            holder.checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public SelectableItemAdapter.SelectableItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hwmconf_adapter_selectable_item, parent, false);
        SelectableItemAdapter.SelectableItemViewHolder holder = new SelectableItemAdapter.SelectableItemViewHolder(view);
        // The click handler is attached once per holder, not on each bind, and reads the position
        // when clicked, so it stays correct after the holder is rebound.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        return holder;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public static class SelectableItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;

        public TextView iconText;

        public TextView text;

        public ImageView checkView;

        public SelectableItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.selectable_item_icon_image);
            iconText = itemView.findViewById(R.id.selectable_item_icon_text);
            text = itemView.findViewById(R.id.selectable_item_text);
            checkView = itemView.findViewById(R.id.selectable_item_check);
        }
    }

    public static class SelectableItemData {
        @DrawableRes
        public int drawableRes;

        public String str;

        public String iconText;

        public SelectableItemData(@DrawableRes int drawableRes, String str, String iconText) {
            this.drawableRes = drawableRes;
            this.str = str;
            this.iconText = iconText;
        }
    }
}
