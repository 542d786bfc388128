package com.huawei.contact.presenter;

import com.huawei.contact.view.ContactDetailJoinConfView;
import com.huawei.hwmconf.presentation.presenter.BaseJoinConfPresenter;

/**
 * Joins, from the contact detail screen, the meeting room of the contact by its id.
 */
public class ContactDetailJoinConfPresenter extends BaseJoinConfPresenter {
    public ContactDetailJoinConfPresenter(ContactDetailJoinConfView view) {
        super(view);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
