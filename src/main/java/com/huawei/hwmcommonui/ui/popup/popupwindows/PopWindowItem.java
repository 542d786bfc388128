/*
 * Describes one entry of a popup menu: a View subclass used as a holder of public fields for the
 * label, the alternative checked and unchecked labels, the icon and layout resources, colors, an
 * id, a tag and many display flags, with getters and setters over them. Some setters return the
 * item so calls can be chained, and the others return void. getId, setId, getTag and setTag are
 * overridden to use this class's own id and tag fields rather than the View versions. getTextColor
 * falls back to a default color resource while textColor is 0.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.mapp.hccommonui.R;

public class PopWindowItem extends View {
    /**
     * Menu id returned by getId; PopupWindowBuilder.setItemGroup matches it against its id lists
     * to find group boundaries.
     */
    public int id;

    public String itemName;

    public String itemCheckedName;

    public String itemUnCheckedName;

    // item的type
    public String popWindowItemType = "";

    /**
     * Overrides View.getId and returns the id field, so the result is whatever the constructor or
     * setId stored, or 0 if neither did.
     */
    public int getId() {
        return id;
    }

    /**
     * Backing field for the overridden getTag and setTag, used in place of View's own tag storage.
     */
    public Object tag;

    public int itemImageRes;

    public int itemLayoutRes;

    /**
     * 0 means no checked-state image has been set.
     */
    public int checkItemImageRes = 0;

    public boolean isEnable = true;

    public boolean isChecked = false;

    /**
     * 0 is the unset marker, and getTextColor substitutes the default item text color resource for
     * it, so a color resource id is expected here rather than a color value.
     */
    public int textColor = 0;

    /**
     * Unlike textColor, no default is substituted when this is 0.
     */
    public int lineColor;

    /**
     * 点击后直接去到对应route的page，而不是callback
     */
    public boolean isGoRouteOtherPage = false;

    // 是否有消息提醒
    public boolean hasMessageRemind = false;

    // 是否显示红点
    public boolean isShowRedDot = false;

    // 是否比上个item多一条分割线
    public boolean isNewGroup = false;

    // 标识文案后是否有"新"的标志
    public boolean hasNewTag = false;

    public String itemContextName;

    // 是否有头像
    public boolean hasItemIcon = true;

    public String strData;

    // 是否有头像框
    public boolean isUserProfile = false;

    // 头像底框
    public Drawable userProfileDrawable;

    // 是否有右侧对号标志
    public boolean hasRightMark = false;

    // 是否有右侧白色对号标志
    public boolean hasWhiteRightMark = false;

    // 是否点击item 立即关闭弹窗
    public boolean isDismissDialog = true;

    // 是否显示新功能提醒标签
    public boolean hasNewFeatureRemind = false;

    public int getCheckItemImageRes() {
        return checkItemImageRes;
    }

    /**
     * Returns this so calls can be chained; setters that return void, such as setLineColor or
     * setShowRedDot, end a chain.
     */
    public PopWindowItem setCheckItemImageRes(int checkItemImageRes) {
        this.checkItemImageRes = checkItemImageRes;
        return this;
    }

    public String getCustomLanguageAbbreviation() {
        return customLanguageAbbreviation;
    }

    public void setCustomLanguageAbbreviation(String customLanguageAbbreviation) {
        this.customLanguageAbbreviation = customLanguageAbbreviation;
    }

    // 自定义语言别名
    public String customLanguageAbbreviation;

    /**
     * The label-only constructor leaves id at 0, so setItemGroup can match such an item only by
     * the id 0 unless setId is called later.
     */
    public PopWindowItem(Context context, String itemName) {
        super(context);
        this.itemName = itemName;
    }

    public PopWindowItem(Context context, String itemName, int id) {
        super(context);
        this.itemName = itemName;
        this.id = id;

    }

    /**
     * Overrides View.setId without calling super, so only this class's id field is updated.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    public PopWindowItem setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
        return this;
    }

    public String getItemName() {
        return itemName;
    }

    public PopWindowItem setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public int getItemImageRes() {
        return itemImageRes;
    }

    public PopWindowItem setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
        return this;
    }

    /**
     * These AttributeSet constructors let the item be created by layout inflation, and they leave
     * itemName null and id 0.
     */
    public PopWindowItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PopWindowItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopWindowItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isEnable() {
        return isEnable;
    }

    public PopWindowItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public PopWindowItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public int getTextColor() {
        // Example: with textColor 0 the default popup item text color resource is returned; after
        // setTextColor with any non-zero color resource id, that id is returned unchanged.
        return textColor == 0 ? R.color.hwmconf_popupwindow_item_text_bg : textColor;
    }

    public PopWindowItem setTextColor(@ColorRes int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Overrides View.getTag and, with setTag below, stores the single tag in the tag field; the
     * keyed setTag(int, Object) overload is not overridden and is unaffected.
     */
    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isGoRouteOtherPage() {
        return isGoRouteOtherPage;
    }

    public PopWindowItem setGoRouteOtherPage(boolean goRouteOtherPage) {
        isGoRouteOtherPage = goRouteOtherPage;
        return this;
    }

    public boolean isHasMessageRemind() {
        return hasMessageRemind;
    }

    public PopWindowItem setHasMessageRemind(boolean hasMessageRemind) {
        this.hasMessageRemind = hasMessageRemind;
        return this;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    /**
     * PopupWindowBuilder.setItemGroup calls this to mark the item that follows a group boundary.
     */
    public void setNewGroup(boolean newGroup) {
        isNewGroup = newGroup;
    }

    public boolean isNewGroup() {
        return isNewGroup;
    }

    public boolean isHasNewTag() {
        return hasNewTag;
    }

    public void setHasNewTag(boolean hasNewTag) {
        this.hasNewTag = hasNewTag;
    }

    public PopWindowItem setItemContextName(String contextName) {
        this.itemContextName = contextName;
        return this;
    }

    public String getItemContextName() {
        return this.itemContextName;
    }

    public boolean isHasItemIcon() {
        return hasItemIcon;
    }

    public void setHasItemIcon(boolean hasItemIcon) {
        this.hasItemIcon = hasItemIcon;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public boolean isUserProfile() {
        return isUserProfile;
    }

    public void setUserProfile(boolean userProfile) {
        isUserProfile = userProfile;
    }

    public Drawable getUserProfileDrawable() {
        return userProfileDrawable;
    }

    public void setUserProfileDrawable(Drawable userProfileDrawable) {
        this.userProfileDrawable = userProfileDrawable;
    }

    public String getPopWindowItemType() {
        return popWindowItemType;
    }

    public PopWindowItem setPopWindowItemType(String itemType) {
        this.popWindowItemType = itemType;
        return this;
    }

    public boolean isHasRightMark() {
        return hasRightMark;
    }

    public void setHasRightMark(boolean hasRightMark) {
        this.hasRightMark = hasRightMark;
    }

    public boolean isHasWhiteRightMark() {
        return hasWhiteRightMark;
    }

    public void setHasWhiteRightMark(boolean hasWhiteRightMark) {
        this.hasWhiteRightMark = hasWhiteRightMark;
    }

    public PopWindowItem setItemCheckedName(String itemCheckedName) {
        this.itemCheckedName = itemCheckedName;
        return this;
    }

    public String getItemCheckedName() {
        return itemCheckedName;
    }

    public PopWindowItem setItemUnCheckedName(String itemUnCheckedName) {
        this.itemUnCheckedName = itemUnCheckedName;
        return this;
    }

    public String getItemUnCheckedName(){
        return itemUnCheckedName;
    }

    public boolean isDismissDialog() {
        return isDismissDialog;
    }

    public void setDismissDialog(boolean dismissDialog) {
        isDismissDialog = dismissDialog;
    }

    public void setHasNewFeatureRemind(boolean hasNewFeatureRemind) {
        this.hasNewFeatureRemind = hasNewFeatureRemind;
    }

    public boolean isHasNewFeatureRemind() {
        return hasNewFeatureRemind;
    }
}
