/*
 * Lists the confirm-button states of the contact detail page, pairing each drawable with a
 * description and a view id; valueOf maps a drawable id back to its state.
 */
package com.huawei.contact.presenter;

import com.huawei.hwmclink.R;

/**
 * 联系人详情页确定按钮资源类型枚举。
 *
 */
public enum ContactDetailSureBtnRes {

    RESOURCES_ID_FAVOURTITE(R.drawable.hwmconf_contact_detail_favorites, "已收藏图标", R.id.hwmconf_contact_detail_cancel_collect),

    RESOURCES_ID_UNFAVOURTITE(R.drawable.hwmconf_contact_detail_unfavorites, "未收藏图标", R.id.hwmconf_contact_detail_collect),

    /**
     * A drawable id of 0 marks the state that has no drawable.
     */
    RESOURCES_ID_EMPTY(0, "企业外部联系人和自己", R.id.hwmconf_contact_detail_empty),

    RESOURCES_ID_MENU(R.drawable.hwmconf_contact_detail_menu, "个人外部联系人", R.id.hwmconf_contact_detail_menu);

    /**
     * 资源id
     */
    public final int resourcesId;

    /**
     * 该按钮的描述
     */
    public final String describe;

    /**
     * 该按钮的id
     */
    public final int id;

    ContactDetailSureBtnRes(int resourcesId, String describe, int id) {
        this.resourcesId = resourcesId;
        this.describe = describe;
        this.id = id;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    /**
     * 对应设置成不同的资源文件
     */
    public static ContactDetailSureBtnRes valueOf(int value) {
        // Falls back to RESOURCES_ID_EMPTY when no constant's resourcesId matches, and passing 0
        // also yields it; the first match in declaration order wins.
        ContactDetailSureBtnRes res = ContactDetailSureBtnRes.RESOURCES_ID_EMPTY;
        for (ContactDetailSureBtnRes res1 : ContactDetailSureBtnRes.values()) {
            if (res1.resourcesId == value) {
                res = res1;
                break;
            }
        }
        return res;
    }
}
