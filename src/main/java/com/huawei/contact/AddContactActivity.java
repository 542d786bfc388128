/*
 * Runs a screen for choosing contacts as attendees, with one list of chosen ContactModel objects
 * handed to the search view, the chosen-contacts grid, four contact page views and a main
 * fragment. Each view gets a ContactPresenter built on this activity as its listener. The
 * ContactViewListener callbacks below change the shared list, hand it to the fragment again and
 * then refresh the visible pages on the UI thread. initView must run before initData and
 * setPresenter, because they use the views and the fragment that it creates. Confirming stores the
 * attendees in AddAttendeeData and posts an EventBus KeyValuePair keyed by requestId, while
 * backing out of the root page posts key 0.
 */
package com.huawei.contact;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactPresenter;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.AddContactGridViewLayout;
import com.huawei.contact.view.AddContactSearchView;
import com.huawei.contact.view.ContactPageView;
import com.huawei.contact.view.ContactViewListener;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.presentation.view.component.SideBar;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import org.greenrobot.eventbus.EventBus;

import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

import app.model.KeyValuePair;

import org.aspectj.lang.JoinPoint;

@CloudlinkRouter("cloudlink://hwmeeting/AddContactActivity")
public class AddContactActivity extends BaseActivity implements ContactViewListener {

    // onItemClicked 点击切面的静态连接点
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static final String TAG;

    static {
        // ajc$preClinit fills ajc$tjp_0 during class initialisation, so the static join point
        // exists before any instance can reach onItemClicked.
        ajc$preClinit();
        TAG = AddContactActivity.class.getSimpleName();
    }

    public RelativeLayout rootView;

    /**
     * Kept in a field so that removeSoftKeyBoardListener can detach this same instance in destroy;
     * it stays null until initData runs.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;

    // 添加联系人外层容器
    public View mFragmentContainer;

    // 搜索联系人视图
    public AddContactSearchView mAddSearchContact;

    // 已添加联系人视图
    public AddContactGridViewLayout mAddContactGridView;

    // 联系人主界面
    public ContactMainFragment mContactMainFragment;

    // 我收藏的联系人视图
    public ContactPageView mAddMyFavouriteContact;

    // 手机联系人视图
    public ContactPageView mAddPhoneContact;

    // 硬终端联系人视图
    public ContactPageView mAddHardTerminalContact;

    // 企业联系人视图
    public ContactPageView mAddEnterpriseContact;

    // contact添加presenter
    public ContactPresenter mAddContactPresenter;

    // 已添加的联系人数据
    public List<ContactModel> mAddAttendeeModels = new ArrayList<>();

    // 侧边栏
    public SideBar mSideBar;

    // 是否支持短信和日程
    public boolean isScheduleAndSmsEnable;

    // 软键盘隐藏显示Listener
    public class SoftKeyBoardListener  implements ViewTreeObserver.OnGlobalLayoutListener {

        public View root;//activity的根视图
        /**
         * The value -1 means no frame has been seen yet, so the first layout pass only records a
         * baseline.
         */
        public int lastBottom = -1; //上一次可见区域的底部位置
        public View view; //被键盘挡的位置

        public SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            // Compares the bottom of the visible window frame with the last one seen: a smaller
            // bottom is treated as the keyboard appearing and a larger one as the keyboard going
            // away.
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            // The first pass only stores the baseline and does not scroll or change the grid's
            // visibility.
            if (lastBottom == -1) {
                lastBottom = r.bottom;
                return;
            }
            int bottom = r.bottom;
            if (bottom < lastBottom) {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // Example: the view's top is at y 1400 in the window, its height is 300 and the
                // visible bottom is 1200, so scrollTo(0, 500) moves the content by the part that
                // is covered.
                int scrollHeight = (location[1] + view.getHeight()) - bottom;
                view.scrollTo(0, scrollHeight);
                // 软键盘呼出时，隐藏已添加参会者列表
                mAddContactGridView.getAddContactGridView().setVisibility(View.GONE);
            } else if (bottom > lastBottom) {
                // Scrolling is reset when space grows, but the grid stays hidden while the shared
                // list is empty.
                view.scrollTo(0, 0);
                // 如果已添加的参会者为0，不显示列表
                if (!mAddAttendeeModels.isEmpty()) {
                    mAddContactGridView.getAddContactGridView().setVisibility(View.VISIBLE);
                }
            }

            // An equal bottom, such as an ordinary relayout, changes nothing and keeps the
            // baseline.
            if (bottom != lastBottom) {
                lastBottom = bottom;
            }
        }
    }

    // 是否是日程
    public boolean isSchedule;

    // 请求ID，确认添加时随事件回传
    public int requestId;

    // 判断是否是会中添加联系人
    public boolean isConfAddContact;

    /**
     * Builds the static description of the onItemClicked execution; onItemClicked passes it to
     * Factory.makeJP on each click.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("AddContactActivity.java", AddContactActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClicked", "com.huawei.contact.AddContactActivity", "", "", "", "void"), 511);
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_contact_add_layout;
    }

    @Override
    public void destroy() {
        // rootView is still null if initView never ran, and the null check keeps the removal from
        // throwing.
        super.destroy();
        // 移除SoftKeyBoardListener
        if (rootView != null) {
            removeSoftKeyBoardListener(rootView);
        }
    }

    @Override
    public void initData() {
        // Depends on initView: rootView, the grid and mContactMainFragment are all assigned there.
        // The listener watches rootView's layout but scrolls the grid.
        addSoftKeyBoardListener(rootView, mAddContactGridView);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.hwmconf_contact_add_fragment_main, mContactMainFragment);
        // The setters run before commit, so the fragment already holds the flags and the shared
        // list when the transaction executes.
        mContactMainFragment.setAddAttendee(true);
        mContactMainFragment.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        mContactMainFragment.setSchedule(isSchedule);
        mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
        ft.commit();
        mFragmentContainer.clearFocus();
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(R.color.hwmconf_navigation_background);
    }

    @Override
    public void initParamsFromIntent(Bundle bundle) {
        try {
            // parseInt throws NumberFormatException for a missing (null) or non-numeric value. The
            // catch then only logs, and isSchedule, isScheduleAndSmsEnable and isConfAddContact
            // keep false because they are set after this line.
            requestId = Integer.parseInt(bundle.getString("requestId"));
            // Boolean.parseBoolean returns true only for "true" in any letter case; null or any
            // other text gives false.
            isSchedule = Boolean.parseBoolean(bundle.getString("isSchedule"));
            // SMS only counts for a schedule, and because of short-circuiting isEnableSms is not
            // queried at all when isSchedule is false.
            isScheduleAndSmsEnable = (isSchedule && isEnableSms());
            // Only the presence of the key matters; its value is never read.
            isConfAddContact = bundle.containsKey("isConfAddContact");
        } catch (NumberFormatException e) {
            HCLog.e(TAG, "parseRequestId failed");
        }
    }

    @Override
    public void initView() {
        rootView = findViewById(R.id.hwmconf_contact_add_container);
        mFragmentContainer = findViewById(R.id.hwmconf_contact_add_fragment_main);
        mAddSearchContact = findViewById(R.id.hwmconf_contact_add_search_layout);
        // Every view receives the same mAddAttendeeModels object; later edits are made on this
        // list and pushed to the screen through notifyAllDateChanged.
        mAddSearchContact.setAddAttendeeModels(mAddAttendeeModels);
        mAddSearchContact.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        mAddSearchContact.setSchedule(isSchedule);
        mAddContactGridView = findViewById(R.id.hwmconf_contact_add_gridview);
        mAddContactGridView.setAddAttendeeModels(mAddAttendeeModels);

        mAddEnterpriseContact = findViewById(R.id.hwmconf_contact_add_enterprise_layout);
        mAddEnterpriseContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE);
        mAddEnterpriseContact.setAddAttendee(true);
        mAddEnterpriseContact.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        mAddEnterpriseContact.setSchedule(isSchedule);
        mAddEnterpriseContact.setAddAttendeeModels(mAddAttendeeModels);

        mAddPhoneContact = findViewById(R.id.hwmconf_contact_add_phone_layout);
        mAddPhoneContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT);
        mAddPhoneContact.setAddAttendee(true);
        mAddPhoneContact.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        mAddPhoneContact.setSchedule(isSchedule);
        mAddPhoneContact.setAddAttendeeModels(mAddAttendeeModels);

        mAddMyFavouriteContact = findViewById(R.id.hwmconf_contact_add_favourite_layout);
        mAddMyFavouriteContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE);
        mAddMyFavouriteContact.setAddAttendee(true);
        mAddMyFavouriteContact.setSchedule(isSchedule);
        mAddMyFavouriteContact.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        mAddMyFavouriteContact.setAddAttendeeModels(mAddAttendeeModels);

        mAddHardTerminalContact = findViewById(R.id.hwmconf_contact_add_hard_terminal_layout);
        mAddHardTerminalContact.setPageType(ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL);
        mAddHardTerminalContact.setAddAttendee(true);
        mAddHardTerminalContact.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
        mAddHardTerminalContact.setSchedule(isSchedule);
        mAddHardTerminalContact.setAddAttendeeModels(mAddAttendeeModels);

        mSideBar = findViewById(R.id.hwmconf_sidebar);
        // One sidebar is shared by the four pages, and a touched letter scrolls all four whether
        // they are visible or not.
        mAddMyFavouriteContact.setSideBar(mSideBar);
        mAddPhoneContact.setSideBar(mSideBar);
        mAddEnterpriseContact.setSideBar(mSideBar);
        mAddHardTerminalContact.setSideBar(mSideBar);
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            mAddMyFavouriteContact.scrollToLetter(letter);
            mAddPhoneContact.scrollToLetter(letter);
            mAddEnterpriseContact.scrollToLetter(letter);
            mAddHardTerminalContact.scrollToLetter(letter);
        });
        // The fragment is created here but only added to the activity in initData; setPresenter
        // also needs it.
        mContactMainFragment = new ContactMainFragment();
        mContactMainFragment.setConfAddContact(isConfAddContact);
    }

    @Override
    public void onAddAllAttendees(List<ContactModel> selectedContactList) {
        // A null or empty list does nothing and triggers no refresh. Contacts already present (by
        // equals) are skipped, so adding [A, B] to [B] gives [B, A].
        if (selectedContactList != null && !selectedContactList.isEmpty()) {
            for (int i = 0; i < selectedContactList.size(); i++) {
                ContactModel contactModel = selectedContactList.get(i);
                if (!mAddAttendeeModels.contains(contactModel)) {
                    mAddAttendeeModels.add(contactModel);
                }
            }
            // The fragment is handed the list again after each change, and then every view is
            // refreshed.
            mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
            notifyAllDateChanged();
        }
    }


    @Override
    public void onDeleteAllAttendees(List<ContactModel> selectedContactList) {
        // remove(Object) drops the first equal entry for each selected contact; contacts that are
        // not in the list are ignored.
        if (selectedContactList != null && !selectedContactList.isEmpty()) {
            for (int i = 0; i < selectedContactList.size(); i++) {
                ContactModel contactModel = selectedContactList.get(i);
                if (mAddAttendeeModels.contains(contactModel)) {
                    mAddAttendeeModels.remove(contactModel);
                }
            }
            mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
            notifyAllDateChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The enterprise view is asked first, and a false result ends handling there. Otherwise
        // the first visible page in this order is closed: search, favourites, phone, hard
        // terminal, enterprise.
        if (mAddEnterpriseContact.onBackPressed()) {
            if (mAddSearchContact.getVisibility() == View.VISIBLE) {
                mAddSearchContact.doCloseAllView();
                leaveSearchView();
            } else if (mAddMyFavouriteContact.getVisibility() == View.VISIBLE) {
                mAddMyFavouriteContact.doCloseView();
            } else if (mAddPhoneContact.getVisibility() == View.VISIBLE) {
                mAddPhoneContact.doCloseView();
            } else if (mAddHardTerminalContact.getVisibility() == View.VISIBLE) {
                mAddHardTerminalContact.doCloseView();
            } else if (mAddEnterpriseContact.getVisibility() == View.VISIBLE) {
                mAddEnterpriseContact.doCloseView();
            } else {
                // With no page open, it posts a KeyValuePair with key 0 instead of requestId and
                // then leaves the activity.
                KeyValuePair keyValuePair = new KeyValuePair(0, "");
                EventBus.getDefault().post(keyValuePair);
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClickAddContactConfirm(List<ContactModel> attendeeList) {
        // AddAttendeeData is filled before the event is posted, so a subscriber that reads it on
        // receipt sees the confirmed attendees.
        AddAttendeeData.setAttendeeModels(ContactUtil.tranContactModelToAttendee(attendeeList));
        runOnUiThread(() -> {
            KeyValuePair mKeyValuePair = new KeyValuePair(requestId, "");
            EventBus.getDefault().post(mKeyValuePair);
            finish();
        });
    }

    @Override
    public void onClickSearch(ContactPageType contactPageType, String searchKey) {
        enterSearchView(contactPageType, searchKey);
    }

    @Override
    public void onClickEnterprise() {
        showEnterpriseView();
    }

    @Override
    public void onClickHardTerminal() {
        showHardTerminalView();
    }

    @Override
    public void onClickPhoneContact() {
        showPhoneContactView();
    }

    @Override
    public void onClickMyFavourite() {
        showMyFavouriteView();
    }

    @Override
    public void onClickAddAttendee(ContactModel contactModel) {
        // Appends without the presence check that onAddAllAttendees performs, then refreshes in
        // the same way.
        mAddAttendeeModels.add(contactModel);
        mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
        notifyAllDateChanged();
    }

    @Override
    public void onClickSearchBack() {
        leaveSearchView();
    }

    @Override
    public void onDeleteAddAttendee(ContactModel contactModel) {
        // A null contact is logged and ignored, with no refresh.
        if (contactModel == null) {
            HCLog.e(TAG, "onDeleteAddAttendee ContactModel is null");
            return;
        }

        // The matching rule for removal lies in ContactUtil.deleteContactModel; afterwards the
        // same refresh as other edits follows.
        ContactUtil.deleteContactModel(contactModel, mAddAttendeeModels);
        mContactMainFragment.setAddAttendeeModels(mAddAttendeeModels);
        notifyAllDateChanged();
    }

    @Override
    public void onOpenContactDetail(ContactModel contactModel) {
        ContactUtil.openContactDetail(this, contactModel);
    }

    @Override
    public void onScroll() {
        // 滚动视图时收起已添加联系人列表
        if (mAddContactGridView != null) {
            // After the grid collapses, measureLayout recomputes the bottom margins from its new
            // height.
            mAddContactGridView.contractGridView(true);
            measureLayout();
        }
    }

    @Override
    public void setPresenter() {
        // One presenter built on this activity is the listener for the search view, the grid, the
        // four pages and the fragment, so every one of them must already exist.
        mAddContactPresenter = new ContactPresenter(this);
        mAddSearchContact.setListener(mAddContactPresenter);
        mAddContactGridView.setListener(mAddContactPresenter);
        mAddMyFavouriteContact.setListener(mAddContactPresenter);
        mAddEnterpriseContact.setListener(mAddContactPresenter);
        mAddPhoneContact.setListener(mAddContactPresenter);
        mAddHardTerminalContact.setListener(mAddContactPresenter);
        mContactMainFragment.setListener(mAddContactPresenter);
    }

    public void addSoftKeyBoardListener(View root, View view) {
        // Overwrites any earlier stored reference, so only the most recent listener can be removed
        // later.
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, view);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    public void removeSoftKeyBoardListener(@NonNull View view) {
        if (mSoftKeyBoardListener != null) {
            // The view must be the one passed to addSoftKeyBoardListener, because the listener was
            // registered on that view's tree observer.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads favourites and phone contacts; other result codes and the other
        // pages are left unchanged.
        if (resultCode == RESULT_OK) {
            mAddMyFavouriteContact.refreshData();
            mAddPhoneContact.refreshData();
        }
    }

    /**
     * 点击列表项时刷新所有页面，经由UiHook点击切面执行
     */
    @Override
    public void onItemClicked() {
        // Does not refresh directly. It wraps this instance and the join point in
        // AddContactActivity$AjcClosure1 and passes that to UiHook.aroundJoinClickPoint, whose
        // closure run leads to onItemClicked_aroundBody0. The refresh therefore happens only if
        // the hook runs the closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, joinPoint};
            hook.aroundJoinClickPoint(new AddContactActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the hook, checked ones included, propagates unchanged through
            // rethrow$.
            throw rethrow$(throwable);
        }
    }

    /**
     * Reached through the closure's run; the joinPoint argument is not used here.
     */
    public static final void onItemClicked_aroundBody0(AddContactActivity activity, JoinPoint joinPoint) {
        activity.notifyAllDateChanged();
    }

    /**
     * 刷新所有页面
     */
    public void notifyAllDateChanged() {
        // Posted to the UI thread so that callbacks from any thread can call it. The grid and the
        // fragment are always refreshed, but the five overlay views only when VISIBLE; hidden
        // pages reload through refreshData when they are shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAddContactGridView.updateAttendeeList();
                if (mAddSearchContact.getVisibility() == View.VISIBLE) {
                    mAddSearchContact.notifyData();
                }
                if (mAddMyFavouriteContact.getVisibility() == View.VISIBLE) {
                    mAddMyFavouriteContact.notifyData();
                }
                if (mAddPhoneContact.getVisibility() == View.VISIBLE) {
                    mAddPhoneContact.notifyData();
                }
                if (mAddHardTerminalContact.getVisibility() == View.VISIBLE) {
                    mAddHardTerminalContact.notifyData();
                }
                if (mAddEnterpriseContact.getVisibility() == View.VISIBLE) {
                    mAddEnterpriseContact.notifyData();
                }
                mContactMainFragment.notifyData();
                // Margins are recomputed last, after the grid's list has updated, so they follow
                // its new height.
                measureLayout();
            }
        });
    }

    /**
     * 进入搜索视图
     *
     * @param contactPageType 选通讯录类型
     * @param searchKey       搜索页标题
     */
    private void enterSearchView(ContactPageType contactPageType, String searchKey) {
        runOnUiThread(() -> {
            // The grey navigation color is paired with leaveSearchView, which restores the normal
            // background.
            setNavigationBackgroundColor(R.color.hwmconf_title_grey);
            Animation enterAnimation = AnimationUtils.loadAnimation(AddContactActivity.this,
                com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddSearchContact.startAnimation(enterAnimation);
            // Page type and title are set before the view becomes visible.
            mAddSearchContact.setPageTypeAndTitle(contactPageType, searchKey);
            ContactUtil.setViewVisibility(mAddSearchContact, View.VISIBLE);
            // Opening the keyboard shrinks the visible frame, and SoftKeyBoardListener then hides
            // the grid.
            SoftInputUtil.showSoftBoard(getWindow(), mAddSearchContact.getmContactSearchEdit());
        });
    }

    /**
     * 离开搜索视图
     */
    private void leaveSearchView() {
        runOnUiThread(() -> {
            setNavigationBackgroundColor(R.color.hwmconf_navigation_background);
            Animation hideAnimation = AnimationUtils.loadAnimation(AddContactActivity.this, com.mapp.hccommonui.R.anim.hwmconf_exit_right);
            mAddSearchContact.startAnimation(hideAnimation);
            // The search is cleared before hiding, so reopening starts with an empty query.
            mAddSearchContact.clearSearch();
            ContactUtil.setViewVisibility(mAddSearchContact, View.GONE);
            hideSoftInput();
        });
    }

    /**
     * 显示我的收藏界面
     */
    private void showMyFavouriteView() {
        runOnUiThread(() -> {
            Animation enterAnimation = AnimationUtils.loadAnimation(AddContactActivity.this,
                com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddMyFavouriteContact.startAnimation(enterAnimation);
            ContactUtil.setViewVisibility(mAddMyFavouriteContact, View.VISIBLE);
            mAddMyFavouriteContact.refreshData();
        });
    }

    /**
     * 显示手机联系人
     */
    private void showPhoneContactView() {
        runOnUiThread(() -> {
            Animation enterAnimation = AnimationUtils.loadAnimation(AddContactActivity.this,
                com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddPhoneContact.startAnimation(enterAnimation);
            ContactUtil.setViewVisibility(mAddPhoneContact, View.VISIBLE);
            // Only the phone page has the schedule flags applied again when shown; the other pages
            // keep the values set in initView.
            mAddPhoneContact.setScheduleAndSmsEnable(isScheduleAndSmsEnable);
            mAddPhoneContact.setSchedule(isSchedule);
            mAddPhoneContact.refreshData();
        });
    }

    /**
     * 显示硬终端界面
     */
    private void showHardTerminalView() {
        runOnUiThread(() -> {
            Animation enterAnimation = AnimationUtils.loadAnimation(AddContactActivity.this,
                com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddHardTerminalContact.startAnimation(enterAnimation);
            ContactUtil.setViewVisibility(mAddHardTerminalContact, View.VISIBLE);
            mAddHardTerminalContact.refreshData();
        });
    }

    /**
     * 显示企业联系人
     */
    private void showEnterpriseView() {
        runOnUiThread(() -> {
            Animation enterAnimation = AnimationUtils.loadAnimation(AddContactActivity.this,
                com.mapp.hccommonui.R.anim.hwmconf_enter_right);
            mAddEnterpriseContact.startAnimation(enterAnimation);
            ContactUtil.setViewVisibility(mAddEnterpriseContact, View.VISIBLE);
            mAddEnterpriseContact.refreshData();
        });
    }

    /**
     * 判断是否支持短信
     *
     * @return 是否支持短信
     */
    private boolean isEnableSms() {
        CorpConfigParam corpConfigParam = NativeSDK.getLoginApi().getCorpConfigInfo();
        // A null config counts as SMS being off.
        return corpConfigParam != null && corpConfigParam.getIsSMSEnable();
    }

    private void measureLayout() {
        // MeasureSpec 0 is UNSPECIFIED with size 0 on both axes, so the grid reports the full
        // height it wants.
        mAddContactGridView.measure(0, 0);

        int gridViewHeight = mAddContactGridView.getMeasuredHeight();
        int limitGridViewHeight = DensityUtil.dp2px(200);
        // Above 200dp the method returns early, and the margins keep whatever values they had
        // before.
        if (gridViewHeight > limitGridViewHeight) {
            return;
        }
        // Example: a 120dp grid gives a 100dp margin for the container and all five overlay views,
        // while an empty grid of height 0 gives -20dp; all values are in pixels after dp2px.
        int marginBottom = gridViewHeight - DensityUtil.dp2px(20);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFragmentContainer.getLayoutParams();
        params.bottomMargin = marginBottom;
        mFragmentContainer.setLayoutParams(params);
        mAddSearchContact.setMarginBottom(marginBottom);
        mAddMyFavouriteContact.setMarginBottom(marginBottom);
        mAddPhoneContact.setMarginBottom(marginBottom);
        mAddHardTerminalContact.setMarginBottom(marginBottom);
        mAddEnterpriseContact.setMarginBottom(marginBottom);
    }

    // 在不声明受检异常的情况下重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable, checked or not, is thrown unchanged. The return type only lets
        // callers write throw rethrow$(...); the method never returns.
        throw (T) thrown;
    }
}
