package com.huawei.contact.model;

/**
 * The title row of a search result group.
 */
public class ContactSearchItemTitleModel extends ContactSearchResultModel {
}
