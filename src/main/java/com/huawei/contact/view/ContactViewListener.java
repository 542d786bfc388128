/*
 * Declares the callbacks a contact page fires toward its hosting screen: moving to the sub-pages
 * and to search, opening a contact's detail, and adding or removing attendees one at a time or as
 * a whole list.
 */
package com.huawei.contact.view;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.presenter.ContactPageType;
import java.util.List;

/**
 * What the contact pages ask of the screen that hosts them.
 */
public interface ContactViewListener {
    void onAddAllAttendees(List<ContactModel> selectedContactList);

    void onClickAddAttendee(ContactModel contactModel);

    void onClickAddContactConfirm(List<ContactModel> attendeeList);

    void onClickEnterprise();

    void onClickHardTerminal();

    void onClickMyFavourite();

    void onClickPhoneContact();

    void onClickSearch(ContactPageType contactPageType, String searchKey);

    void onClickSearchBack();

    void onDeleteAddAttendee(ContactModel contactModel);

    void onDeleteAllAttendees(List<ContactModel> selectedContactList);

    void onItemClicked();

    void onOpenContactDetail(ContactModel contactModel);

    void onScroll();
}
