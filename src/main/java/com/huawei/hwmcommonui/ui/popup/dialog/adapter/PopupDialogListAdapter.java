/*
 * Binds a list of PopWindowItem entries to popup menu rows in a RecyclerView, setting each row's
 * text, icon, tags, badges, check mark and divider from the item and sending row clicks to a
 * Listener. onBindViewHolder does the per-row work and hands parts of it to private helpers. The
 * adapter remembers the holder of the row that shows the chat-message count, so updateMessageNum
 * can change that badge without a rebind. The count is also stored, so a later bind of that row
 * shows the newest value. setItemList only swaps the list, so the caller must notify the adapter
 * afterwards.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.view.BadgeView;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PopupDialogListAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no row is selected. updateSelectedStatus compares against this value to refresh the
     * previous row.
     */
    public int selectedPosition = -1;

    public List<PopWindowItem> itemList = new ArrayList<>();

    /**
     * Created lazily and reused, so the single badge is re-targeted at whichever holder is the
     * current message holder.
     */
    public BadgeView badgeView;

    /**
     * Holder of the row bound with a message reminder, or null if no such row is bound. Only
     * onBindViewHolder sets or clears it.
     */
    public PopupDialogListHolder messageHolder;

    public int messageNumber;

    public Listener mListener;

    /**
     * Passed straight to setPadding, which takes pixels, so this is 6 px on every screen density.
     */
    public static final int INTERPRET_CUSTOM_ICON_PADDING = 6;

    public PopupDialogListAdapter(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.hwmconf_popupdialog_item_default, parent, false);
        return new PopupDialogListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final PopWindowItem tempItem = itemList.get(position);
        PopupDialogListHolder listHolder = (PopupDialogListHolder) viewHolder;
        if (tempItem.isHasNewFeatureRemind()) {
            listHolder.moreItemNewFeature.setVisibility(View.VISIBLE);
        } else {
            listHolder.moreItemNewFeature.setVisibility(View.GONE);
        }
        // Holders are recycled, so the scale type and padding captured at holder creation are
        // restored here. Without this, a row that once showed a language abbreviation would keep
        // CENTER_INSIDE and the 6 px padding.
        if (TextUtils.isEmpty(tempItem.getCustomLanguageAbbreviation())) {
            listHolder.customLanguageIconText.setVisibility(View.GONE);
            listHolder.moreItemIcon.setScaleType(listHolder.defaultIconScaleType);
            listHolder.moreItemIcon.setPadding(listHolder.defaultIconPadding[0], listHolder.defaultIconPadding[1],
                listHolder.defaultIconPadding[2], listHolder.defaultIconPadding[3]);
        } else {
            listHolder.customLanguageIconText.setText(tempItem.getCustomLanguageAbbreviation());
            listHolder.customLanguageIconText.setVisibility(View.VISIBLE);
            listHolder.moreItemIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            listHolder.moreItemIcon.setPadding(INTERPRET_CUSTOM_ICON_PADDING, INTERPRET_CUSTOM_ICON_PADDING,
                INTERPRET_CUSTOM_ICON_PADDING,
                INTERPRET_CUSTOM_ICON_PADDING);
        }
        if (tempItem.isHasMessageRemind()) {
            // 保持viewholder, 更新消息数量使用
            messageHolder = listHolder;
            listHolder.moreChatMessageMenu.setVisibility(View.VISIBLE);
            // Applies the stored count to the newly bound holder, since any earlier update may
            // have reached no holder.
            updateMessageNum(messageNumber);
        } else {
            // The reference is cleared only when this recycled holder was the message holder. That
            // way a holder bound for another item does not drop the message row's reference.
            if (messageHolder == listHolder) {
                messageHolder = null;
            }
            listHolder.moreChatMessageMenu.setVisibility(View.GONE);
        }
        // A value of 0 means the item sets no background, and the layout's background is left in
        // place.
        if (tempItem.getItemLayoutRes() != 0) {
            listHolder.moreItemRoot.setBackgroundResource(tempItem.getItemLayoutRes());
        }
        initMoreContent(tempItem, listHolder.moreMenuContent, listHolder.moreMenuContentLayout);
        initMoreContentWidth(listHolder, tempItem);
        initMoreIcon(tempItem, listHolder.moreItemIcon);
        listHolder.moreItemNew.setVisibility(tempItem.isHasNewTag() ? View.VISIBLE : View.GONE);
        intMoreItemJumpImg(tempItem, listHolder);
        listHolder.moreItemRedDot.setVisibility(tempItem.isShowRedDot() ? View.VISIBLE : View.GONE);
        // 走外面的分割线逻辑
        if (tempItem.isNewGroup()) {
            listHolder.dividerLine.setVisibility(View.GONE);
            listHolder.dividerLineGroup.setVisibility(View.VISIBLE);
        } else {
            if (tempItem.getLineColor() != 0) {
                listHolder.dividerLine.setBackgroundResource(tempItem.getLineColor());
            }
            // Only the final row hides its divider: with 5 items, position 4 gets GONE and
            // positions 0 to 3 get VISIBLE.
            listHolder.dividerLine.setVisibility((position == itemList.size() - 1) ? View.GONE : View.VISIBLE);
            listHolder.dividerLineGroup.setVisibility(View.GONE);
        }
        // The click passes the item and the position captured when this row was bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClicked(tempItem, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }


    private void initMoreContent(PopWindowItem tempItem, TextView moreMenuContent, LinearLayout moreMenuContentLayout) {
        // This compares resource ids. The color is applied only when the item names a resource
        // other than the default text color resource.
        if (tempItem.getTextColor() != R.color.hwmconf_popupwindow_item_text_bg) {
            moreMenuContent.setTextColor(Utils.getResContext().getResources().getColor(tempItem.getTextColor()));
        }
        // Checked and unchecked labels are used only when both are non-empty. Otherwise the plain
        // item name is shown whatever the checked state is.
        if (!TextUtils.isEmpty(tempItem.getItemCheckedName())
            && !TextUtils.isEmpty(tempItem.getItemUnCheckedName())) {
            moreMenuContent.setText(
                tempItem.isChecked() ? tempItem.getItemCheckedName() : tempItem.getItemUnCheckedName());
        } else {
            moreMenuContent.setText(tempItem.getItemName());
        }
        // 两个图标都没有走这里 居中
        if (!tempItem.isHasItemIcon() && !tempItem.isHasRightMark()) {
            // New wrap-content params centered in the parent replace the layout's params whenever
            // the row has neither a leading icon nor a right mark.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            moreMenuContentLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * 内容宽度，防止newTag显示不全
     * @param holder viewHolder
     * @param tempItem bean
     */
    private void initMoreContentWidth(final PopupDialogListHolder holder, final PopWindowItem tempItem) {
        // Widths are known only after layout, so the limit is computed just before drawing. The
        // listener removes itself so it runs once per bind. Example with 8dp as 16 px and 4dp as 8
        // px: a 200 px layout with a 40 px new tag gives 200 - 16 - 40 - 8 = 136 px. Returning
        // true lets the draw go ahead.
        holder.moreMenuContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                holder.moreMenuContent.getViewTreeObserver().removeOnPreDrawListener(this);
                int maxWidth = holder.moreMenuContentLayout.getWidth() - DensityUtil.dp2px(8.0F);
                if (tempItem.isHasNewTag()) {
                    maxWidth = maxWidth - holder.moreItemNew.getWidth() - DensityUtil.dp2px(4.0F);
                }
                if (tempItem.isShowRedDot()) {
                    maxWidth = maxWidth - holder.moreItemRedDot.getWidth() - DensityUtil.dp2px(4.0F);
                }
                holder.moreMenuContent.setMaxWidth(maxWidth);
                return true;
            }
        });
    }

    private void initMoreIcon(PopWindowItem tempItem, ImageView moreItemIcon) {
        // The checked image is used only when set to a nonzero resource. Otherwise the normal
        // image shows in both states.
        if (tempItem.getCheckItemImageRes() != 0) {
            moreItemIcon.setImageResource(
                tempItem.isChecked() ? tempItem.getCheckItemImageRes() : tempItem.getItemImageRes());
        } else {
            moreItemIcon.setImageResource(tempItem.getItemImageRes());
        }
        moreItemIcon.setVisibility(tempItem.isHasItemIcon() ? View.VISIBLE : View.GONE);
    }

    private void intMoreItemJumpImg(PopWindowItem tempItem, PopupDialogListHolder listHolder) {
        // The first match wins: a forward arrow for routing rows, then a checked right mark, then
        // a checked white mark. setImageResource(0) clears any image left over from a recycled
        // row.
        if (tempItem.isGoRouteOtherPage()) {
            listHolder.moreItemJumpImg.setImageResource(R.drawable.hwmconf_ic_forward);
        } else if (tempItem.isChecked() && tempItem.isHasRightMark()) {
            listHolder.moreItemJumpImg.setImageResource(R.drawable.hwmconf_menu_allow);
        } else if (tempItem.isChecked() && tempItem.isHasWhiteRightMark()) {
            listHolder.moreItemJumpImg.setImageResource(R.drawable.hwmconf_menu_white_allow);
        } else {
            listHolder.moreItemJumpImg.setImageResource(0);
        }
    }

    /**
     * This replaces the list reference without calling any notify method.
     */
    public void setItemList(List<PopWindowItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * This stores the count for the next bind of the message row without touching any view.
     * updateMessageNum also refreshes a bound row.
     */
    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    /**
     * With no message holder bound, only the count is stored, and onBindViewHolder applies it
     * later.
     */
    public void updateMessageNum(int messageNumber) {
        this.messageNumber = messageNumber;
        if (messageHolder == null) {
            return;
        }
        if (badgeView == null) {
            badgeView = new BadgeView(Utils.getResContext());
        }
        // A count above zero shows the badge with the stored number. A count of zero or less hides
        // the message view. If moreChatMessageMenu is null, neither branch runs.
        if (messageNumber > 0 && messageHolder.moreChatMessageMenu != null) {
            // 会与新功能红点冲突，聊天消息优先级高于新功能
            messageHolder.moreItemNewFeature.setVisibility(View.GONE);
            messageHolder.moreChatMessageMenu.setVisibility(View.VISIBLE);
            badgeView.setTargetView(messageHolder.moreChatMessageMenu)
                .setBadgeGravity(Gravity.CENTER)
                .setBadgeCount(messageNumber)
                .setBadgePadding(5, 1, 5, 1)
                .setId(R.id.hwmconf_chat_message_number);
        } else if (messageNumber <= 0 && messageHolder.moreChatMessageMenu != null) {
            messageHolder.moreChatMessageMenu.setVisibility(View.GONE);
        }
    }

    /**
     * This refreshes the previously selected row and then the new one, each only if it lies within
     * the list. For example, moving from 2 to 5 rebinds both rows, and passing -1 rebinds only the
     * old row.
     */
    public void updateSelectedStatus(int selectedPosition) {
        if (this.selectedPosition >= 0 && this.selectedPosition < itemList.size()) {
            notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = selectedPosition;
        if (selectedPosition >= 0 && selectedPosition < itemList.size()) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * The icon's scale type and padding from the inflated layout are captured at construction,
     * before any bind changes them, so binds can restore them.
     */
    public static class PopupDialogListHolder extends RecyclerView.ViewHolder {
        public View dividerLine;

        public View dividerLineGroup;

        public ImageView moreItemNew;

        public ImageView moreItemIcon;

        public ImageView moreItemJumpImg;

        public TextView moreChatMessageMenu;

        public TextView moreMenuContent;

        public View moreItemRedDot;

        public View moreItemRoot;

        public LinearLayout moreMenuContentLayout;

        public View moreItemNewFeature;

        public TextView customLanguageIconText;

        private final ImageView.ScaleType defaultIconScaleType;

        private final int[] defaultIconPadding;

        public PopupDialogListHolder(@NonNull View itemView) {
            super(itemView);
            moreItemRoot = itemView.findViewById(R.id.hwmconf_popupdialog_item_root_layout);
            moreItemIcon = (ImageView) itemView.findViewById(R.id.more_item_icon);
            moreMenuContentLayout = (LinearLayout) itemView.findViewById(R.id.more_item_content_with_tag);
            moreMenuContent = (TextView) itemView.findViewById(R.id.more_menu_content);
            moreItemNew = (ImageView) itemView.findViewById(R.id.more_item_new_image);
            moreItemJumpImg = (ImageView) itemView.findViewById(R.id.more_item_can_jump);
            dividerLine = itemView.findViewById(R.id.divider_line_top);
            dividerLineGroup = itemView.findViewById(R.id.divider_line_top_group_line);
            moreItemRedDot = itemView.findViewById(R.id.more_item_red_point);
            moreChatMessageMenu = (TextView) itemView.findViewById(R.id.more_chat_message_number);
            moreItemNewFeature = itemView.findViewById(R.id.more_item_new_feature);
            customLanguageIconText = (TextView) itemView.findViewById(R.id.custom_language_icon_text);
            defaultIconScaleType = moreItemIcon.getScaleType();
            defaultIconPadding = new int[] {moreItemIcon.getPaddingLeft(), moreItemIcon.getPaddingTop(),
                moreItemIcon.getPaddingRight(), moreItemIcon.getPaddingBottom()};
        }
    }

    /**
     * Gets row clicks from onBindViewHolder.
     */
    public interface Listener {
        /**
         * item点击事件
         *
         * @param item     数据实体
         * @param position item 位置
         */
        void onItemClicked(PopWindowItem item, int position);
    }
}
