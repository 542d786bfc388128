package com.huawei.contact.model;

/**
 * A search result row for one person.
 */
public class ContactSearchItemContentModel extends ContactSearchResultModel {
}
