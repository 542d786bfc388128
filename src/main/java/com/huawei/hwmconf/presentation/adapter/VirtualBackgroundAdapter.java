/*
 * Shows the list of virtual background choices in a RecyclerView and reports taps to a
 * VirtualListener. The adapter keeps its own list, which updateVirtualBackgroundItems replaces
 * before redrawing, and onBindViewHolder fills each row through setVirtualBackgroundItemParam.
 * Built-in types get fixed drawables, and other items get a bitmap that is loaded through the
 * presenter when needed. The row whose position equals clickIndex is highlighted and remembered as
 * chooseDeleteItem while it is bound. A tap writes clickIndex and then either asks for a local
 * picture or applies the chosen background.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmconf.presentation.model.VirtualBackgroundItem;
import com.huawei.hwmconf.presentation.model.VirtualBackgroundType;
import com.huawei.hwmconf.presentation.presenter.VirtualBackgroundPresenter;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VirtualBackgroundAdapter extends RecyclerView.Adapter<VirtualBackgroundAdapter.VirtualHolder> {

    // 回调接口
    public VirtualListener listener;
    /**
     * Source of bitmaps for custom backgrounds; while it is null, onBindViewHolder leaves every
     * row unfilled.
     */
    public VirtualBackgroundPresenter presenter;

    // item集合
    public List<VirtualBackgroundItem> items;
    /**
     * Set to the item that was bound at clickIndex; stays null until such a row has been bound,
     * and keeps its value if clickIndex later points elsewhere.
     */
    public VirtualBackgroundItem chooseDeleteItem;

    // 点击下标位置
    public int clickIndex = 0;

    /**
     * The list starts empty, so getItemCount is 0 until updateVirtualBackgroundItems gets a
     * non-empty list.
     */
    public VirtualBackgroundAdapter(VirtualBackgroundPresenter presenter, VirtualListener virtualListener) {
        this.presenter = presenter;
        this.listener = virtualListener;
        this.items = new ArrayList<>();
    }

    /**
     * Only stores the index and rebinds no rows, so the highlight and chooseDeleteItem change only
     * when rows are next bound.
     */
    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    /**
     * A null or empty argument is ignored and the previous entries stay on screen. Otherwise the
     * entries are copied into the adapter's own list, so later changes to the caller's list object
     * do not reach the adapter, though the item objects are shared.
     */
    public void updateVirtualBackgroundItems(List<VirtualBackgroundItem> virtualBackgroundItems) {
        if (virtualBackgroundItems != null && !virtualBackgroundItems.isEmpty()) {
            this.items.clear();
            this.items.addAll(virtualBackgroundItems);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Reflects the last bind of the selected row, not the current clickIndex, when the two have
     * drifted apart.
     */
    public VirtualBackgroundItem getChooseDeleteItem() {
        return chooseDeleteItem;
    }

    /**
     * A null entry returns at once, so a recycled holder keeps whatever views its previous item
     * left.
     */
    private void setVirtualBackgroundItemParam(@NonNull VirtualHolder holder, int position) {
        VirtualBackgroundItem item = items.get(position);
        if (item == null) {
            return;
        }

        // 根据position下标判断，设置选中框以及删除按钮显示
        if (position == clickIndex) {
            // The delete button is offered only for BACKGROUND_CUSTOMIZE items, and this is sent
            // again each time the selected row is rebound.
            listener.isShowDeleteButton(item.getType() == VirtualBackgroundType.BACKGROUND_CUSTOMIZE.getType());
            holder.virtualClick.setVisibility(View.VISIBLE);
            holder.virtualClick.setBackground(
                    Utils.getApp().getDrawable(R.drawable.hwmconf_virtual_item_click_shape));
            // Marks this item as the one a delete action would target.
            chooseDeleteItem = item;
        } else {
            // Recycled holders may still show an old highlight, so every row that is not selected
            // hides the frame explicitly.
            holder.virtualClick.setVisibility(View.GONE);
        }

        // 根据背景类型设置图片
        if (item.getType() == VirtualBackgroundType.BACKGROUND_NULL.getType()) {
            // Three built-in types use fixed drawables, and any other type falls through to the
            // bitmap branch.
            holder.virtualImg.setImageResource(R.drawable.no_virtual);
        } else if (item.getType() == VirtualBackgroundType.BACKGROUND_VIRTUAL.getType()) {
            holder.virtualImg.setImageResource(R.drawable.virtual);
        } else if (item.getType() == VirtualBackgroundType.BACKGROUND_ADD_ITEM.getType()) {
            holder.virtualImg.setImageResource(R.drawable.custom);
        } else {
            // 位图为空或已回收时重新获取
            Bitmap backgroundBitmap = item.getBackgroundBitmap();
            // A missing or recycled bitmap is loaded again through the presenter. The result is
            // stored on the item so later binds reuse it. If nothing comes back, the image view is
            // cleared.
            if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
                backgroundBitmap = presenter.getBitmapFromItem(item);
            }
            if (backgroundBitmap != null) {
                item.setBackgroundBitmap(backgroundBitmap);
                holder.virtualImg.setImageBitmap(backgroundBitmap);
            } else {
                holder.virtualImg.setImageDrawable(null);
            }
        }
        // The name is set for every type, including the built-in ones.
        holder.virtualTypeName.setText(item.getName());
    }

    /**
     * Inflates without attaching (false) because RecyclerView attaches the row itself. The click
     * listener is set once per holder and reads getAdapterPosition at click time, so it stays
     * correct after the holder is rebound to another position.
     */
    @NonNull
    @Override
    public VirtualHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwmconf_virtual_item, parent, false);
        VirtualHolder holder = new VirtualHolder(view);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            clickIndex = position;
            // getAdapterPosition gives -1 when the holder has no current position. clickIndex is
            // already written before this check, and the tap is still tracked on this early
            // return.
            if (clickIndex < 0 || clickIndex >= items.size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // For example, tapping an add-item row calls onShowPicture. Tapping any other row
            // passes its index, such as 2, to setVirtualBackground.
            if (items.get(clickIndex).getType() == VirtualBackgroundType.BACKGROUND_ADD_ITEM.getType()) {
                // 选择本地图片
                listener.onShowPicture();
            } else {
                // 设置虚拟背景
                listener.setVirtualBackground(clickIndex);
            }

            // Tracking runs after the listener call on the normal path.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualHolder holder, int position) {
        if (holder == null || this.items == null) {
            return;
        }
        // Binding needs the presenter for bitmap reloads, so without one the row is not filled.
        if (presenter == null) {
            return;
        }
        setVirtualBackgroundItemParam(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0; otherwise it gives the list size.
        return this.items != null && !this.items.isEmpty() ? this.items.size() : 0;
    }

    /**
     * Looks up the three child views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class VirtualHolder extends RecyclerView.ViewHolder {

        /**
         * Frame used as the selection highlight; only the row at clickIndex shows it.
         */
        public FrameLayout virtualClick;
        public ImageView virtualImg;
        public TextView virtualTypeName;

        public VirtualHolder(@NonNull View itemView) {
            super(itemView);

            this.virtualClick = itemView.findViewById(
                    R.id.virtual_item_click_bg);
            this.virtualImg = itemView.findViewById(
                    R.id.virtual_item_image_one);
            this.virtualTypeName = itemView.findViewById(
                    R.id.virtual_item_text);
        }
    }

    /**
     * adapter事件回调接口
     */
    public interface VirtualListener {
        /**
         * 是否显示删除按钮
         *
         * @param isShowDelete 是否显示删除按钮
         */
        void isShowDeleteButton(boolean isShowDelete);

        /**
         * 设置虚拟背景
         *
         * @param position 当前选择位置
         */
        void setVirtualBackground(int position);

        /**
         * 自定义item按钮点击事件
         */
        void onShowPicture();
    }
}
