package com.huawei.contact.view;

import com.huawei.hwmconf.presentation.view.BaseJoinConfView;

/**
 * The contact detail screen, which joins the contact's meeting room by its id.
 */
public interface ContactDetailJoinConfView extends BaseJoinConfView {
}
