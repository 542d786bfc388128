/*
 * Holds one row of the contact search results as a plain mutable bean; the title, content and root
 * row classes extend it without adding fields. A person row links to its ContactDetailModel
 * through mContactDetail, which stays null until it is set, as do all the strings, and both
 * divider flags default to false.
 */
package com.huawei.contact.model;

import com.huawei.contact.presenter.ContactSearchResultItemType;

/**
 * A row of the contact search results: its type, texts and dividers, and for a person the detail to open.
 */
public class ContactSearchResultModel {
    private ContactSearchResultItemType type;
    private String name;
    private String title;
    private String description;
    private boolean showDividerTop;
    private boolean showDividerBottom;
    private ContactDetailModel mContactDetail;

    public ContactSearchResultItemType getType() {
        return type;
    }

    public void setType(ContactSearchResultItemType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowDividerTop() {
        return showDividerTop;
    }

    public void setShowDividerTop(boolean showDividerTop) {
        this.showDividerTop = showDividerTop;
    }

    public boolean isShowDividerBottom() {
        return showDividerBottom;
    }

    public void setShowDividerBottom(boolean showDividerBottom) {
        this.showDividerBottom = showDividerBottom;
    }

    /**
     * The accessor names keep the field's m prefix, getmContactDetail and setmContactDetail, and
     * callers must use them as spelled.
     */
    public ContactDetailModel getmContactDetail() {
        return mContactDetail;
    }

    public void setmContactDetail(ContactDetailModel mContactDetail) {
        this.mContactDetail = mContactDetail;
    }
}
