package com.huawei.contact.model;

/**
 * The closing row of a search result group, such as "show all".
 */
public class ContactSearchItemRootModel extends ContactSearchResultModel {
}
