/*
 * Shows a contact list page with an alphabet side bar, wired in initView so that touching a letter
 * scrolls the list to that letter. The page type held here is passed to the view. The activity
 * registers on the default EventBus in initData and unregisters in destroy. Between those calls it
 * refreshes the list whenever a favourite-contact change event arrives.
 */
package com.huawei.contact;

import android.os.Bundle;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.view.ContactPageView;
import com.huawei.hwmbiz.contact.eventbus.MyFavouriteContactChange;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.view.component.SideBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CloudlinkRouter("cloudlink://hwmeeting/ContactPageActivity")
public class ContactPageActivity extends BaseActivity {

    public ContactPageView contactPageView;

    public SideBar mSideBar;

    /**
     * This default is replaced only when a saved state bundle holds a "contactType" string, which
     * valueOfDesc maps back to a page type.
     */
    public ContactPageType pageType = ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE;

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_page_layout;
    }

    @Override
    public void initView() {
        mSideBar = findViewById(R.id.hwmconf_sidebar);
        contactPageView = findViewById(R.id.hwmconf_activity_contact_page_view_layout);
        contactPageView.setPageType(pageType);
        contactPageView.setmCloseCallback(() -> {
            finish();
        });
        contactPageView.setSideBar(mSideBar);

        mSideBar.setOnTouchingLetterChangedListener(letter -> contactPageView.scrollToLetter(letter));
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_navigation_background);
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        pageType = ContactPageType.valueOfDesc(savedInstanceState.getString("contactType"));
    }

    @Override
    public void initData() {
        if (contactPageView != null) {
            contactPageView.refreshData();
        }
        // Registration here pairs with the unregister in destroy; without it the @Subscribe method
        // below never receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The view handles back first, and the activity's default back handling runs only when the
        // view returns true.
        if (contactPageView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyFavouriteContactChange(MyFavouriteContactChange myFavouriteContactChange) {
        if (contactPageView != null) {
            // Only the favourite and phone-contact page types reload on this event; other types
            // ignore it.
            if (pageType == ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE || pageType == ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT) {
                contactPageView.refreshData();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }
}
