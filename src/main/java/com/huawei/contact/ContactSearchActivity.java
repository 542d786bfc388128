/*
 * Contact search screen: each text change is passed to a ContactSearchOperate that has this
 * activity as its listener, and getKeyword picks a search according to the page type read from the
 * intent. The all-contacts page chains a local favourites query, two enterprise directory queries,
 * an external-contact query and, on China sites, a device address-book query, then merges up to
 * six result groups into one sectioned list; the other page types run a single query. Results
 * reach the main list through one of two notifyGlobalListChanged overloads, which run on the UI
 * thread, clear isInSearching and drop results whose keyword no longer matches mSearchKey.
 * Show-all rows open a second, sliding panel backed by showAllContactList, where enterprise and
 * device results load in pages of 200 as the list nears its end.
 */
package com.huawei.contact;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.contact.adapter.ContactSearchItemAdapter;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactPageType;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactSearchOperate;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.contact.CorporateContactSearchConstant;
import com.huawei.hwmbiz.contact.api.impl.CorporateContactInfoImpl;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.eventbus.HeadPortraitUpdatePath;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmcommonui.utils.AddressBookUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.PhoneNumber;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索联系人页
 */
@CloudlinkRouter("cloudlink://hwmeeting/ContactSearchActivity")
public class ContactSearchActivity extends BaseActivity implements com.huawei.contact.util.ContactSearchOperate.ISearchListener {

    /**
     * ContactSearchActivity tag
     */
    public static final String TAG = ContactSearchActivity.class.getSimpleName();

    /**
     * Created in initData with the calling thread's looper; the text watcher set up in initView
     * calls into it, so initData must have run before the first text change.
     */
    public ContactSearchOperate mContactSearchOperate;

    public View mContactSearchRootView;

    public View mContactSearchBack;

    public MultifunctionEditText mContactSearchEdit;

    public View mContactSearchGlobalContactLayout;

    public View mContactSearchGlobalContactEmptyLayout;

    public RecyclerView mContactSearchGlobalContactList;

    public ContactSearchItemAdapter mContactGlobalContactAdapter;

    public View mContactSearchShowAllContactLayout;

    public RecyclerView mContactSearchShowAllContactList;

    public ContactSearchItemAdapter mContactShowAllContactAdapter;

    /**
     * Latest keyword accepted by getKeyword; result handlers compare their own keyword against it,
     * and the show-all loaders query with it directly.
     */
    public String mSearchKey = "";

    /**
     * Next page the show-all enterprise or device list will request; doSlideRefresh sets it to
     * page + 1 after a non-empty page, and doCloseAllView resets it to 0.
     */
    public int pageIndex = 0;

    /**
     * True while a doSlideRefresh request is outstanding; the scroll listener checks it so fast
     * scrolling does not request pages on top of each other.
     */
    public boolean isInLoadingAll;

    /**
     * Set by getKeyword and cleared by the result handlers; while it is true a new keyword is
     * dropped rather than queued.
     */
    public boolean isInSearching;

    /**
     * Backing list given to the show-all adapter; the show-all loaders replace its content and
     * paging appends to it.
     */
    public final List<ContactSearchResultModel> showAllContactList = new ArrayList<>();

    /**
     * Backing list given to the main adapter; each notifyGlobalListChanged replaces its whole
     * content.
     */
    public final List<ContactSearchResultModel> globalContactList = new ArrayList<>();

    /**
     * Chooses the search branch in getKeyword; defaults to the all-contacts type and can be
     * replaced by the "type" intent extra.
     */
    public String pageType = ContactPageType.CONTACT_PAGE_TYPE_ALL.getTypeDesc();

    /**
     * URI-decoded "title" extra, used as the edit hint and as the section title for
     * single-category results; stays empty when the extra is absent.
     */
    public String searchHint = "";

    @Override
    public int bindLayout() {
        return com.huawei.hwmclink.R.layout.hwmconf_activity_contact_search_layout;
    }

    @Override
    public void callOnCreate(@Nullable Bundle savedInstanceState) {
        super.callOnCreate(savedInstanceState);
        // Registration here pairs with the unregister in destroy; the head-portrait subscriber
        // only receives events in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initNavigation() {

        //隐藏导航栏
        addEmptyNavigationBar();
        setNavigationBackgroundColor(com.huawei.hwmclink.R.color.hwmconf_title_grey);
    }

    @Override
    public void setPresenter() {
        // do nothing
    }

    /**
     * Reads the optional "type" and "title" extras; a missing bundle or missing extra keeps the
     * defaults.
     */
    @Override
    public void initParamsFromIntent(Bundle bundle) {
        if (null != bundle) {
            if (null != bundle.getString("type")) {
                pageType = bundle.getString("type");
            }
            if (null != bundle.getString("title")) {
                // The title arrives URI-encoded and is decoded once here before serving as hint
                // and heading.
                searchHint = Uri.decode(bundle.getString("title"));
            }
        }
    }

    /**
     * Looks up the views and wires their listeners; adapters and data are attached later in
     * initData.
     */
    @Override
    public void initView() {
        mContactSearchRootView = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_container);
        mContactSearchBack = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_back);
        // The back arrow goes through the hooked click listener, which collapses the show-all
        // panel if it is open and otherwise closes the page.
        mContactSearchBack.setOnClickListener(new ContactSearchActivity$1(this));

        mContactSearchEdit = findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_edit);
        mContactSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable eidt) {
                // Every edit, including deleting all text, is passed on as the full current text
                // of the field.
                mContactSearchOperate.optionSearch(eidt.toString());
            }
        });

        mContactSearchGlobalContactLayout =
                findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_layout);

        mContactSearchGlobalContactEmptyLayout =
                findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_empty);
        // Tapping the empty-result area drops edit focus and reports the click to the auto-track
        // helper.
        mContactSearchGlobalContactEmptyLayout.setOnClickListener(v -> {
            mContactSearchEdit.clearFocus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mContactSearchGlobalContactList =
                findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_mine_contact_list);
        mContactSearchGlobalContactList.setHasFixedSize(true);
        mContactSearchGlobalContactList.setLayoutManager(new LinearLayoutManager(this));
        // Touching the result list hides the keyboard; returning false leaves the touch
        // unconsumed, so the list still scrolls and rows still get clicks.
        mContactSearchGlobalContactList.setOnTouchListener(((v, event) -> {
            ContactSearchActivity.this.hideSoftInput();
            return false;
        }));

        mContactSearchShowAllContactLayout =
                findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_show_all_contact_layout);

        mContactSearchShowAllContactList =
                findViewById(com.huawei.hwmclink.R.id.hwmconf_contact_search_show_all_contact_list);
        mContactSearchShowAllContactList.setHasFixedSize(true);
        mContactSearchShowAllContactList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    }

    /**
     * Builds the two adapters over the activity's backing lists, adds paging to the show-all list,
     * then creates the keyword source and opens the keyboard.
     */
    @Override
    public void initData() {
        // One listener instance serves both adapters, so item, show-all and phone-icon clicks
        // behave the same in the main list and in the show-all panel.
        ContactSearchItemAdapter.Listener itemListener = new ContactSearchActivity$3(this);

        this.mContactGlobalContactAdapter =
                new ContactSearchItemAdapter(this, itemListener, this.globalContactList);
        this.mContactShowAllContactAdapter =
                new ContactSearchItemAdapter(this, itemListener, this.showAllContactList);

        // Adapters are created either way; the null checks only skip attaching them to a list view
        // that was not found.
        if (this.mContactSearchGlobalContactList != null) {
            this.mContactSearchGlobalContactList.setAdapter(this.mContactGlobalContactAdapter);
        }

        if (this.mContactSearchShowAllContactList != null) {
            this.mContactSearchShowAllContactList.setAdapter(this.mContactShowAllContactAdapter);
            this.mContactSearchShowAllContactList.clearOnChildAttachStateChangeListeners();
            this.mContactSearchShowAllContactList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Paging is active only when doShowAllView enabled it, which happens for the
                    // enterprise normal-user list and not for devices, favourites, phone or
                    // external contacts.
                    if (!mContactShowAllContactAdapter.isEnablePullRefresh()) {
                        return;
                    }
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    // 加载分页
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Only downward or zero scroll steps can trigger the next page; scrolling
                        // up never loads.
                        if (dy >= 0) {
                            if (isInLoadingAll) {
                                return;
                            }
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int totalItemCount = layoutManager.getItemCount();
                            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Prefetches when the last visible row is within three of the end:
                            // with 201 rows (title plus 200 results) the load fires once row 198
                            // is visible, since 198 + 3 = 201.
                            if (lastVisibleItem + 3 >= totalItemCount) {
                                // Requests the page after the last one loaded and appends it
                                // (isSlide true) in normal-user scope (isDev false).
                                doSlideRefresh(pageIndex, true, false);
                            }
                        }
                    }
                }
            });
        }

        // Registers this activity as the keyword listener; getKeyword uses the main adapter, which
        // is built just above.
        this.mContactSearchOperate = new ContactSearchOperate(Looper.myLooper());
        this.mContactSearchOperate.setListener(this);
        this.mContactSearchEdit.requestFocus();
        // Focus and keyboard open straight away so the user can type on arrival.
        SoftInputUtil.showSoftBoard(getWindow(), this.mContactSearchEdit);
        // Without a title extra the layout's own hint stays in place.
        if (!TextUtils.isEmpty(this.searchHint)) {
            this.mContactSearchEdit.setHint(this.searchHint);
        }
    }

    /**
     * Builds the optional phone-number section, then starts the combined search. On China sites a
     * keyword that is all digits (after removing '+' signs when it starts with one) and is either
     * at least three characters long or exactly '+' plus one character yields three rows: a title,
     * a row whose name and mobile are the keyword, and a show-all row with a bottom divider.
     * Example: '123' and '+1' qualify; '12' and 'ab3' do not.
     */
    private void doSearchContact(@NonNull String keyWords) {
        List<ContactSearchResultModel> contactSearchResultPhoneNumberNum = new ArrayList<>();
        // Outside China sites the phone-number list passed on stays empty.
        if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            // The replace removes every '+', not only the leading one, so '+1+2' also counts as
            // digits.
            boolean isPhone = keyWords.startsWith("+") ? TextUtils.isDigitsOnly(keyWords.replace("+", "")) : TextUtils.isDigitsOnly(keyWords);
            if ((keyWords.startsWith("+") && keyWords.length() == 2) || keyWords.length() >= 3) {
                // 手机号
                if (isPhone) {
                    ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                    titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                    titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hint_phone_number));
                    contactSearchResultPhoneNumberNum.add(0, titleModel);

                    ContactSearchItemContentModel contactSearchPhoneItemContentModel = new ContactSearchItemContentModel();
                    contactSearchPhoneItemContentModel.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER);
                    contactSearchPhoneItemContentModel.setName(keyWords);
                    ContactDetailModel contactDetailModel = new ContactDetailModel();
                    contactDetailModel.setMobile(keyWords);
                    contactSearchPhoneItemContentModel.setmContactDetail(contactDetailModel);
                    contactSearchResultPhoneNumberNum.add(contactSearchPhoneItemContentModel);

                    ContactSearchItemRootModel contactSearchResultShowAllMobileNumberModel = new ContactSearchItemRootModel();
                    contactSearchResultShowAllMobileNumberModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER);
                    contactSearchResultShowAllMobileNumberModel.setShowDividerBottom(true);
                    contactSearchResultPhoneNumberNum.add(contactSearchResultShowAllMobileNumberModel);
                }
            }
        }
        // Runs for every keyword; the list is simply empty when the phone-number rule did not
        // match.
        doGlobalSearchContact(keyWords, contactSearchResultPhoneNumberNum);
    }

    /**
     * Runs four queries one after another, each step adding its matches to a list captured by the
     * lambdas: local favourites (filtered), enterprise normal users, hard terminals and external
     * contacts. The final step hands all lists to handleGlobalSearchSuccess. If any step errors,
     * handleGlobalSearchError shows the lists filled so far, so a failure in the terminal query
     * still shows favourites and normal users.
     */
    private void doGlobalSearchContact(@NonNull String keyWords, @NonNull List<ContactSearchResultModel> contactSearchResultPhoneNumberNum) {
        List<ContactSearchResultModel> contactSearchResultMyNormal = new ArrayList<>();
        List<ContactSearchResultModel> contactSearchResultCorpUserTerminalType = new ArrayList<>();
        List<ContactSearchResultModel> contactSearchResultCorpUserNumberType = new ArrayList<>();
        List<ContactSearchResultModel> contactSearchResultEnterpriseExternal = new ArrayList<>();
        // Filled only later, by the address-book step in handleGlobalSearchSuccess.
        List<ContactSearchResultModel> contactSearchResultContactPhoneNumber = new ArrayList<>();

        CorporateContactInfoDBImpl.getInstance(getApplication())
                .queryCorporateContactInfoByKey(keyWords)
                .flatMap(myContactModels -> {
                    if (!myContactModels.isEmpty()) {
                        List<ContactSearchResultModel> corpContactInfoModel = transToCorpContactInfoModel(myContactModels,
                                true);
                        contactSearchResultMyNormal.addAll(corpContactInfoModel);
                    }
                    // Normal-user directory query with arguments 0 and 20; its result feeds the
                    // next step.
                    return CorporateContactInfoImpl.getInstance(getApplication())
                            .queryUserDetail(0,
                                    20, keyWords, "", true,
                                    CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(normalMeetingContactModels -> {
                    List<CorporateContactInfoModel> corporateContactInfoModels = normalMeetingContactModels.getCorporateContactInfoModelList();
                    if (corporateContactInfoModels != null && !corporateContactInfoModels.isEmpty()) {
                        List<ContactSearchResultModel> corpNormal = transToCorpContactInfoModel(corporateContactInfoModels, false);
                        contactSearchResultCorpUserNumberType.addAll(corpNormal);
                    }
                    // Hard-terminal directory query with arguments 0 and 5.
                    return CorporateContactInfoImpl.getInstance(getApplication())
                            .queryUserDetail(0, 5, keyWords, "",
                                    true,
                                    CorporateContactSearchConstant.CorporateContactSearchScope.HARD_TERMINAL);
                })
                .flatMap(corpUserHardTerminalTypeContactModels -> {
                    List<CorporateContactInfoModel> corporateContactInfoModels = corpUserHardTerminalTypeContactModels.getCorporateContactInfoModelList();
                    if (corporateContactInfoModels != null && !corporateContactInfoModels.isEmpty()) {
                        List<ContactSearchResultModel> contactSearchResultTerminal = transToCorpContactInfoModel(
                                corporateContactInfoModels, false);
                        contactSearchResultCorpUserTerminalType.addAll(contactSearchResultTerminal);
                    }
                    // Last query: external contacts for the same keyword; its list reaches the
                    // success handler as externalContactModels.
                    return ExternalContactInfoImpl.getInstance(getApplication())
                            .queryCorpExternalContact(keyWords);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        externalContactModels -> handleGlobalSearchSuccess(contactSearchResultEnterpriseExternal,
                                contactSearchResultPhoneNumberNum, contactSearchResultMyNormal,
                                contactSearchResultCorpUserNumberType, contactSearchResultCorpUserTerminalType,
                                contactSearchResultContactPhoneNumber, keyWords, externalContactModels),
                        throwable -> handleGlobalSearchError(
                                contactSearchResultPhoneNumberNum, contactSearchResultMyNormal,
                                contactSearchResultCorpUserNumberType, contactSearchResultCorpUserTerminalType,
                                contactSearchResultEnterpriseExternal, contactSearchResultContactPhoneNumber,
                                keyWords, throwable));
    }

    /**
     * Error path of the combined search: hides loading, skips the address-book query and shows
     * whichever groups were filled before the failing step.
     */
    public void handleGlobalSearchError(List<ContactSearchResultModel> contactSearchResultPhoneNumberNum,
                                        List<ContactSearchResultModel> contactSearchResultMyNormal,
                                        List<ContactSearchResultModel> contactSearchResultCorpUserNumberType,
                                        List<ContactSearchResultModel> contactSearchResultCorpUserTerminalType,
                                        List<ContactSearchResultModel> contactSearchResultEnterpriseExternal,
                                        List<ContactSearchResultModel> contactSearchResultContactPhoneNumber,
                                        String mSearchKey, Throwable throwable) throws Throwable {
        this.hideLoading();
        notifyGlobalListChanged(contactSearchResultPhoneNumberNum, contactSearchResultMyNormal,
                contactSearchResultCorpUserNumberType, contactSearchResultCorpUserTerminalType,
                contactSearchResultEnterpriseExternal,
                contactSearchResultContactPhoneNumber, mSearchKey
        );
    }

    /**
     * Final step of the combined search. The mSearchKey parameter is the keyword this search
     * started with and shadows the field, so notifyGlobalListChanged can drop the result if the
     * current key differs. Outside China sites the groups are shown at once; on China sites the
     * device address book is queried first, with fuzzy name matching and no fuzzy number matching.
     */
    public void handleGlobalSearchSuccess(List<ContactSearchResultModel> contactSearchResultEnterpriseExternal,
                                          List<ContactSearchResultModel> contactSearchResultPhoneNumberNum,
                                          List<ContactSearchResultModel> contactSearchResultMyNormal,
                                          List<ContactSearchResultModel> contactSearchResultCorpUserNumberType,
                                          List<ContactSearchResultModel> contactSearchResultCorpUserTerminalType,
                                          List<ContactSearchResultModel> contactSearchResultContactPhoneNumber,
                                          String mSearchKey,
                                          List externalContactModels)
            throws Throwable {

        if (externalContactModels != null && !externalContactModels.isEmpty()) {
            contactSearchResultEnterpriseExternal.addAll(ContactUtil.transCorpExternalToSearchModel(externalContactModels));
        }
        if (!HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
            notifyGlobalListChanged(contactSearchResultPhoneNumberNum, contactSearchResultMyNormal,
                    contactSearchResultCorpUserNumberType,
                    contactSearchResultCorpUserTerminalType, contactSearchResultEnterpriseExternal,
                    contactSearchResultContactPhoneNumber,
                    mSearchKey);
            this.hideLoading();
            return;
        }
        queryPhoneContact(mSearchKey, true, false, new HwmCancelableCallBack<List<Contact>>() {

            @Override
            public void onCancel() {
                // Cancel clears the search flag without touching the list, so the previous results
                // stay on screen.
                HCLog.e(TAG, "queryPhoneContact onCancel");
                hideLoading();
                isInSearching = false;
            }

            @Override
            public void onFailed(int retCode, String reason) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                hideLoading();
                // An address-book failure still shows the directory groups already gathered.
                notifyGlobalListChanged(contactSearchResultPhoneNumberNum, contactSearchResultMyNormal,
                        contactSearchResultCorpUserNumberType,
                        contactSearchResultCorpUserTerminalType, contactSearchResultEnterpriseExternal,
                        contactSearchResultContactPhoneNumber,
                        mSearchKey);
            }

            @Override
            public void onSuccess(List<Contact> contacts) {
                hideLoading();
                // A null or empty address-book result still shows the directory groups, with the
                // phone-contact group left empty.
                if (null != contacts && !contacts.isEmpty()) {
                    // 添加手机联系人数据
                    contactSearchResultContactPhoneNumber.addAll(transContactToSearchResultModel(contacts));
                }

                notifyGlobalListChanged(contactSearchResultPhoneNumberNum, contactSearchResultMyNormal,
                        contactSearchResultCorpUserNumberType,
                        contactSearchResultCorpUserTerminalType, contactSearchResultEnterpriseExternal,
                        contactSearchResultContactPhoneNumber,
                        mSearchKey);
            }
        });
    }

    /**
     * Converts address-book contacts into phone-contact rows. For each contact every non-empty
     * number is passed through StringUtil.trimPhoneNumber and collected in order; the first
     * becomes the detail's mobile, which doMobileClicked later requires. Example: numbers '', 'A',
     * 'B' give mobile trim(A) and list [trim(A), trim(B)]. Null or empty input returns an
     * immutable empty list, which callers only read.
     */
    final List<ContactSearchResultModel> transContactToSearchResultModel(List<Contact> contacts) {
        if (null == contacts || contacts.isEmpty()) {
            return Collections.emptyList();
        }
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        for (Contact contact : contacts) {
            ContactSearchItemContentModel contactSearchPhoneItemContentModel =
                    new ContactSearchItemContentModel();
            contactSearchPhoneItemContentModel.setName(contact.getDisplayName());
            contactSearchPhoneItemContentModel.setType(ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT);
            ContactDetailModel contactDetailModel = new ContactDetailModel();
            contactDetailModel.setName(contact.getDisplayName());
            List<PhoneNumber> phoneNumbers = contact.getPhoneNumbers();
            List<String> telNumbers = new ArrayList<>();
            for (PhoneNumber phoneNumber : phoneNumbers) {
                String number = phoneNumber.getNumber();
                if (!TextUtils.isEmpty(number)) {
                    number = StringUtil.trimPhoneNumber(number);
                    // Only the first usable number is taken as mobile; later numbers find it
                    // already set.
                    if (TextUtils.isEmpty(contactDetailModel.getMobile())) {
                        contactDetailModel.setMobile(number);
                    }
                    telNumbers.add(number);
                }
            }
            contactDetailModel.setMobilePhones(telNumbers);
            contactSearchPhoneItemContentModel.setmContactDetail(contactDetailModel);
            contactSearchResultModels.add(contactSearchPhoneItemContentModel);
        }
        return contactSearchResultModels;
    }

    /**
     * Queries the device address book through AddressBookUtil and forwards success or failure to
     * the callback. With an empty query or a null callback it only logs, and the callback is never
     * called.
     */
    private void queryPhoneContact(String queryStr, boolean isFuzzyQueryName,
                                   boolean isFuzzyQueryNumber, HwmCancelableCallBack<List<Contact>> callBack) {
        if (!TextUtils.isEmpty(queryStr) && null != callBack) {
            AddressBookUtil addressBookUtil = new AddressBookUtil();
            addressBookUtil.query(this, queryStr, isFuzzyQueryName, isFuzzyQueryNumber,
                    new HwmCallback<List<Contact>>() {

                        @Override
                        public void onFailed(int retCode, String reason) {
                            HCLog.i(TAG, "query contact fail");
                            callBack.onFailed(retCode, reason);
                        }

                        @Override
                        public void onSuccess(List<Contact> contacts) {
                            HCLog.i(TAG, "query contact result size:" + contacts.size());
                            callBack.onSuccess(contacts);
                        }
                    });
            return;
        }
        HCLog.e(TAG, "queryPhoneContact failed param is empty");
    }

    /**
     * Favourites page search: one local query with filtering, shown under the intent title. An
     * error shows an empty list, which makes the empty-result area visible.
     */
    private void doCollectionSearchContact(@NonNull String keyWords) {
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(getApplication())
                .queryCorporateContactInfoByKey(keyWords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactModels -> {
                    // Loading is hidden before the list update in both outcomes.
                    this.hideLoading();
                    if (!contactModels.isEmpty()) {
                        List<ContactSearchResultModel> corpContactInfoModel = transToCorpContactInfoModel(contactModels,
                                true);
                        contactSearchResultModels.addAll(corpContactInfoModel);
                    }
                    notifyGlobalListChanged(contactSearchResultModels, keyWords);
                }, throwable -> {
                    this.hideLoading();
                    notifyGlobalListChanged(contactSearchResultModels, keyWords);
                });
    }

    /**
     * Phone-contact page search with fuzzy matching on both name and number; failure shows an
     * empty result, while cancel only clears the search flag.
     */
    private void doPhoneSearchContact(@NonNull String keyWords) {
        List<ContactSearchResultModel> contactSearchResultPhoneContact = new ArrayList<>();
        queryPhoneContact(keyWords, true, true, new HwmCancelableCallBack<List<Contact>>() {

            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                hideLoading();
                isInSearching = false;
            }

            @Override
            public void onFailed(int retCode, String reason) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                hideLoading();
                notifyGlobalListChanged(contactSearchResultPhoneContact, keyWords);
            }

            @Override
            public void onSuccess(List<Contact> contacts) {
                hideLoading();
                if (null != contacts && !contacts.isEmpty()) {
                    contactSearchResultPhoneContact.addAll(transContactToSearchResultModel(contacts));
                }
                notifyGlobalListChanged(contactSearchResultPhoneContact, keyWords);
            }
        });
    }

    /**
     * Enterprise page search for normal users with arguments 0 and 200; the single-list update
     * then enables pull refresh for this page type when results exist.
     */
    private void doEnterpriseSearchContact(@NonNull String keyWords) {
        List<ContactSearchResultModel> contactSearchCorpUserModels = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(Utils.getApp())
                .queryUserDetail(0, 200, keyWords, "", true,
                        CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel -> {
                    List<CorporateContactInfoModel> corporateContactInfoModels = corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                    if (corporateContactInfoModels != null && !corporateContactInfoModels.isEmpty()) {
                        List<ContactSearchResultModel> corpContactInfoModel = transToCorpContactInfoModel(corporateContactInfoModels,
                                false);
                        contactSearchCorpUserModels.addAll(corpContactInfoModel);
                    }
                    HCLog.i(TAG, "isApEdition do not search queryPhoneContact");
                    notifyGlobalListChanged(contactSearchCorpUserModels, keyWords);
                    this.hideLoading();
                }, throwable -> {
                    this.hideLoading();
                    notifyGlobalListChanged(contactSearchCorpUserModels, keyWords);
                });
    }

    /**
     * Device page search through queryHardTerminal with arguments 0 and 500, rather than
     * queryUserDetail with the hard-terminal scope used elsewhere.
     */
    private void doHardTerminalSearchContact(@NonNull String keyWords) {
        List<ContactSearchResultModel> contactSearchResultTerminal = new ArrayList<>();
        CorporateContactInfoImpl.getInstance(getApplication())
                .queryHardTerminal(0,
                        500,
                        keyWords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactModels -> {
                    List<CorporateContactInfoModel> corporateContactInfoModels = contactModels.getCorporateContactInfoModelList();
                    if (corporateContactInfoModels != null && !corporateContactInfoModels.isEmpty()) {
                        List<ContactSearchResultModel> corpContactInfoModel = transToCorpContactInfoModel(corporateContactInfoModels,
                                false);
                        contactSearchResultTerminal.addAll(corpContactInfoModel);
                    }
                    notifyGlobalListChanged(contactSearchResultTerminal, keyWords);
                    this.hideLoading();
                }, throwable -> {
                    this.hideLoading();
                    notifyGlobalListChanged(contactSearchResultTerminal, keyWords);
                });
    }

    /**
     * External-contact page search; a null list is treated like an empty one, and an error shows
     * an empty result.
     */
    private void doExternalSearchContact(@NonNull String keyWords) {
        List<ContactSearchResultModel> contactSearchResultTerminal = new ArrayList<>();
        ExternalContactInfoImpl.getInstance(getApplication())
                .queryCorpExternalContact(keyWords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactModels -> {
                    if (null != contactModels && !contactModels.isEmpty()) {
                        List<ContactSearchResultModel> corpContactInfoModel =
                                ContactUtil.transCorpExternalToSearchModel(contactModels);
                        contactSearchResultTerminal.addAll(corpContactInfoModel);
                    }
                    notifyGlobalListChanged(contactSearchResultTerminal, keyWords);
                    this.hideLoading();
                }, throwable -> {
                    this.hideLoading();
                    notifyGlobalListChanged(contactSearchResultTerminal, keyWords);
                });
    }

    /**
     * Maps directory records to content rows: external contacts show their company as description,
     * others their department, and the detail copies the record's fields, with the department name
     * also used for the English and Chinese department fields and hard terminal true only when
     * getHardTerminal() is 1. With needFilter, records without a contact id are dropped, and the
     * rest are kept when their account is non-empty and differs from the cached own account, or
     * when they are external with external type 0.
     */
    private List<ContactSearchResultModel> transToCorpContactInfoModel(List<CorporateContactInfoModel> corpContactModels,
                                                                       boolean needFilter) {
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        // Returns a new mutable list even when empty, so callers can insert a title row into any
        // result.
        if (null == corpContactModels || corpContactModels.isEmpty()) {
            HCLog.e(TAG, "transToCorpContactInfoModel corpContactModels empty");
            return contactSearchResultModels;
        }
        for (CorporateContactInfoModel model : corpContactModels) {
            ContactSearchItemContentModel contactSearchItemContentModel = new ContactSearchItemContentModel();
            contactSearchItemContentModel.setType(ContactSearchResultItemType.ITEM_TYPE_CONTENT);
            contactSearchItemContentModel.setName(model.getName());
            if (model.isExternalContact()) {
                // 外部联系人
                contactSearchItemContentModel.setDescription(model.getCorpName());
            } else {
                contactSearchItemContentModel.setDescription(model.getDeptName());
            }
            ContactDetailModel contactDetailModel = new ContactDetailModel();
            contactDetailModel.setAccount(model.getAccount());
            contactDetailModel.setBindNumber(model.getBindNum());
            contactDetailModel.setHardTerminal(model.getHardTerminal() == 1);
            contactDetailModel.setContactId(model.getContactId());
            contactDetailModel.setDeptName(model.getDeptName());
            contactDetailModel.setDeptNameEn(model.getDeptName());
            contactDetailModel.setDeptNameCN(model.getDeptName());
            contactDetailModel.setEmail(model.getEmail());
            contactDetailModel.setMobile(model.getMobile());
            contactDetailModel.setName(model.getName());
            contactDetailModel.setPingYing(model.getPinYin());
            contactDetailModel.setShowAccount(model.getShowAccount());
            contactDetailModel.setTitle(model.getTitle());
            contactDetailModel.setTimeStamp(model.getTimeStamp());
            contactDetailModel.setVmrId(model.getVmrId());
            contactDetailModel.setExternalContact(model.isExternalContact());
            // The external type is stored as its decimal string, so 0 becomes "0".
            contactDetailModel.setExternalType("" + model.getExternalType());
            contactDetailModel.setCollected(model.isCollected());
            contactSearchItemContentModel.setmContactDetail(contactDetailModel);
            // Example: with cached account 'me', a record with account 'x' is kept, and one with
            // account 'me' is dropped unless it is external with type 0; with no cached record,
            // only external type-0 records survive.
            if (needFilter) {
                if (!TextUtils.isEmpty(model.getContactId())) {
                    CorporateContactInfoModel infoModel = MyInfoCache.getInstance(Utils.getApp())
                            .getMyInfoCacheSyn();
                    if (infoModel != null && !TextUtils.isEmpty(model.getAccount()) && !(model.getAccount()
                            .equals(infoModel.getAccount()))) {
                        contactSearchResultModels.add(contactSearchItemContentModel);
                    } else if (model.isExternalContact() && model.getExternalType() == 0) {
                        contactSearchResultModels.add(contactSearchItemContentModel);
                    }
                }
                // Filtered records never reach the unconditional add below.
                continue;
            }
            contactSearchResultModels.add(contactSearchItemContentModel);
        }
        return contactSearchResultModels;
    }

    /**
     * Listener callback for each keyword. Hides both result panels and the empty area, shows
     * loading, then either resets on an empty keyword or starts the search for the current page
     * type. Only one search runs at a time: while isInSearching is true a new keyword is dropped
     * and mSearchKey keeps the old value.
     */
    @Override
    public void getKeyword(String keyword) {
        if (isInSearching) {
            HCLog.i(TAG, "inSearch do not doSearch");
            return;
        }
        isInSearching = true;
        ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.GONE);
        mSearchKey = keyword;
        showLoading(false);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout, View.GONE);
        // An empty keyword clears the main list and ends the search straight away, with no query.
        if (TextUtils.isEmpty(mSearchKey)) {
            globalContactList.clear();
            this.mContactGlobalContactAdapter.notifyDataSetChanged();
            this.hideLoading();
            this.isInSearching = false;
            return;
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ALL.getTypeDesc())) {
            doSearchContact(mSearchKey);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_MY_FAVOURITE.getTypeDesc())) {
            doCollectionSearchContact(mSearchKey);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_PHONE_CONTACT.getTypeDesc())) {
            doPhoneSearchContact(mSearchKey);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE.getTypeDesc())) {
            doEnterpriseSearchContact(mSearchKey);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_HARD_TERMINAL.getTypeDesc())) {
            doHardTerminalSearchContact(mSearchKey);
        } else if (pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE_EXTERNAL.getTypeDesc())) {
            doExternalSearchContact(mSearchKey);
        }
    }

    /**
     * Opens the show-all panel for the section whose show-all row was tapped; enterprise users and
     * meeting terminals share the paged loader and differ only in the isDev flag.
     */
    final void doShowAllClicked(ContactSearchResultItemType type) {
        if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT) {
            showMineCollection();
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT) {
            showEnterprise(false);
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT) {
            showPhoneContact();
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL) {
            showEnterpriseExternal();
        } else if (type == ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL) {
            showEnterprise(true);
        } else {
            HCLog.e(TAG, "unknown type");
        }
    }

    /**
     * Loads all external contacts for the current keyword into the show-all list under a title;
     * with no matches the panel is not opened and only loading is hidden. Paging stays off for
     * this list.
     */
    private void showEnterpriseExternal() {
        showLoading(true);
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        ExternalContactInfoImpl.getInstance(getApplication())
                .queryCorpExternalContact(mSearchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corpUserContactModels -> {
                    if (!corpUserContactModels.isEmpty()) {
                        contactSearchResultModels.addAll(ContactUtil.transCorpExternalToSearchModel(corpUserContactModels));
                    }
                    // The title is inserted only when something was found; an empty result leaves
                    // the panel as it was.
                    if (!contactSearchResultModels.isEmpty()) {
                        ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                        titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                        titleModel.setTitle(
                                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_external));
                        contactSearchResultModels.add(0, titleModel);
                        showAllContactList.clear();
                        showAllContactList.addAll(contactSearchResultModels);
                        doShowAllView(false);
                    }
                    this.hideLoading();
                }, throwable -> {
                    HCLog.e(TAG, "throwable " + throwable);
                    this.hideLoading();
                });
    }

    /**
     * Same pattern for favourites, using the filtered conversion, so the cached own account is
     * left out here as well.
     */
    private void showMineCollection() {
        showLoading(true);
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        CorporateContactInfoDBImpl.getInstance(getApplication())
                .queryCorporateContactInfoByKey(mSearchKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryContactModels -> {
                    if (!queryContactModels.isEmpty()) {
                        contactSearchResultModels.addAll(transToCorpContactInfoModel(queryContactModels, true));
                    }
                    if (!contactSearchResultModels.isEmpty()) {
                        ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                        titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                        titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_mine));
                        contactSearchResultModels.add(0, titleModel);
                        showAllContactList.clear();
                        showAllContactList.addAll(contactSearchResultModels);
                        doShowAllView(false);
                    }
                    this.hideLoading();
                }, throwable -> {
                    HCLog.e(TAG, "throwable " + throwable);
                    this.hideLoading();
                });
    }

    /**
     * Loads page 0 into the show-all list, replacing its content; isDev true switches to the
     * hard-terminal scope and leaves paging off.
     */
    private void showEnterprise(boolean isDev) {
        showLoading(true);
        doSlideRefresh(0, false, isDev);
    }

    /**
     * Posts to the UI thread so it can be called from any callback. The exit animation starts
     * before the view is hidden, pageIndex returns to 0 so the next opening starts from the first
     * page, and the adapter's list is cleared.
     */
    final void doCloseAllView() {
        runOnUiThread(() -> {
            Animation animation = AnimationUtils.loadAnimation(ContactSearchActivity.this, R.anim.hwmconf_exit_right);
            mContactSearchShowAllContactLayout.startAnimation(animation);

            ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.GONE);
            pageIndex = 0;
            mContactShowAllContactAdapter.clearContactList();
            mContactShowAllContactAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Loads every address-book match (fuzzy on name and number) into the show-all panel under the
     * phone-contact title; cancel, failure or no matches leave the panel closed.
     */
    private void showPhoneContact() {
        showLoading(true);
        queryPhoneContact(mSearchKey, true, true, new HwmCancelableCallBack<List<Contact>>() {

            @Override
            public void onCancel() {
                HCLog.e(TAG, "queryPhoneContact onCancel");
                hideLoading();
            }

            @Override
            public void onFailed(int retCode, String reason) {
                HCLog.e(TAG, "queryPhoneContact onFailed");
                hideLoading();
            }

            @Override
            public void onSuccess(List<Contact> contacts) {
                hideLoading();
                if (null != contacts && !contacts.isEmpty()) {
                    List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
                    ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                    titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                    titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_phone_contact));
                    contactSearchResultModels.add(0, titleModel);
                    contactSearchResultModels.addAll(transContactToSearchResultModel(contacts));
                    showAllContactList.clear();
                    showAllContactList.addAll(contactSearchResultModels);
                    doShowAllView(false);
                }
            }
        });
    }

    /**
     * Opens the detail screen only for an item with a detail model; anything else is logged and
     * ignored.
     */
    final void doOpenContactDetail(ContactSearchResultModel item) {
        if (item != null && item.getmContactDetail() != null) {
            ContactUtil.doOpenContactDetail(ContactSearchActivity.this, item.getmContactDetail());
        } else {
            HCLog.e(TAG, "doOpenContactDetail error empty contactDetail");
        }
    }

    /**
     * Fetches one page of enterprise records, passing page * 200 and 200 (page 2 gives 400), in
     * normal-user or hard-terminal scope. isInLoadingAll is raised first and lowered on every
     * exit, which keeps the scroll listener from overlapping requests. isSlide appends to the open
     * panel; otherwise the list is replaced and the panel opened, with paging enabled only for
     * normal users.
     */
    private void doSlideRefresh(int page, boolean isSlide, boolean isDev) {
        isInLoadingAll = true;
        // With no keyword nothing is fetched, and the flag is cleared so later scrolls are not
        // locked out.
        if (TextUtils.isEmpty(mSearchKey)) {
            isInLoadingAll = false;
            this.hideLoading();
            return;
        }
        CorporateContactSearchConstant.CorporateContactSearchScope scope = isDev
                ? CorporateContactSearchConstant.CorporateContactSearchScope.HARD_TERMINAL
                : CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER;
        CorporateContactInfoImpl.getInstance(getApplication())
                .queryUserDetail(page * 200,
                        200, mSearchKey, "", true, scope)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoSearchResultModel -> {
                    this.hideLoading();
                    // A null response ends the load without touching the list or pageIndex.
                    if (corporateContactInfoSearchResultModel == null) {
                        isInLoadingAll = false;
                        return;
                    }
                    List<CorporateContactInfoModel> corporateContactInfoModels =
                            corporateContactInfoSearchResultModel.getCorporateContactInfoModelList();
                    if (corporateContactInfoModels != null && !corporateContactInfoModels.isEmpty()) {
                        List<ContactSearchResultModel> contactSearchResultModels =
                                transToCorpContactInfoModel(corporateContactInfoModels, false);
                        // Only the first page gets a section title, so appended pages continue the
                        // same section: devices get the device title, normal users the enterprise
                        // title.
                        if (page == 0) {
                            ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                            if (scope == CorporateContactSearchConstant.CorporateContactSearchScope.NORMAL_USER) {
                                titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_enterprise));
                            } else {
                                titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_device));
                            }
                            contactSearchResultModels.add(0, titleModel);
                        }
                        // pageIndex advances only after a non-empty page, so the scroll listener's
                        // next request asks for the following page.
                        pageIndex = page + 1;
                        if (isSlide) {
                            // Appending only redraws the open panel; it does not replay the
                            // opening animation or scroll back to the top.
                            showAllContactList.addAll(contactSearchResultModels);
                            mContactShowAllContactAdapter.notifyDataSetChanged();
                        } else {
                            showAllContactList.clear();
                            showAllContactList.addAll(contactSearchResultModels);
                            doShowAllView(!isDev);
                        }
                    }
                    // Cleared for both empty and non-empty pages so the next scroll can ask again.
                    isInLoadingAll = false;
                }, throwable -> {
                    HCLog.e(TAG, "doRefresh " + throwable);
                    this.hideLoading();
                    isInLoadingAll = false;
                    // A failed page shows a generic operation-failed toast and keeps the rows
                    // already loaded.
                    ContactUtil.showToast(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_operation_fail),
                            ContactSearchActivity.this);
                });
    }

    /**
     * Opens the show-all panel for showAllContactList; if the keyword is empty it closes the panel
     * instead. refresh turns paging on in the adapter, and the list scrolls back to the top so a
     * new section starts at its title.
     */
    private void doShowAllView(boolean refresh) {
        if (TextUtils.isEmpty(mSearchKey)) {
            doCloseAllView();
            return;
        }
        runOnUiThread(() -> {
            Animation animation = AnimationUtils.loadAnimation(ContactSearchActivity.this, R.anim.hwmconf_enter_right);
            mContactSearchShowAllContactLayout.startAnimation(animation);

            ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.VISIBLE);
            // The scroll listener in initData reads this flag before loading further pages.
            mContactShowAllContactAdapter.setEnablePullRefresh(refresh);
            mContactShowAllContactAdapter.setmSearchKey(mSearchKey);
            mContactShowAllContactAdapter.notifyDataSetChanged();
            mContactSearchShowAllContactList.scrollToPosition(0);
        });
    }

    /**
     * Shows a single-category result in the main list on the UI thread. isInSearching is cleared
     * before anything else, so even a stale or empty-keyword result unblocks the next search. A
     * non-empty result gets the intent title inserted at index 0; an empty one shows the empty
     * area instead. Pull refresh is enabled only for the enterprise page type.
     */
    private void notifyGlobalListChanged(List<ContactSearchResultModel> contactSearchResultList,
                                         String keyword) {
        runOnUiThread(() -> {
            this.isInSearching = false;
            boolean enablePullRefresh = false;
            if (TextUtils.isEmpty(mSearchKey)) {
                showEmptySearchKeyView();
                return;
            }
            // Discards results whose keyword is no longer the current one.
            if (!mSearchKey.equals(keyword)) {
                HCLog.i(TAG, "mSearchKey change");
                return;
            }
            boolean isResultEmpty = contactSearchResultList.isEmpty();
            ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout,
                    isResultEmpty ? View.VISIBLE : View.GONE);
            ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.VISIBLE);
            if (!isResultEmpty) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(this.searchHint);
                // The title row goes into the caller's list, which each search builds fresh.
                contactSearchResultList.add(0, titleModel);
                enablePullRefresh =
                        pageType.equals(ContactPageType.CONTACT_PAGE_TYPE_ENTERPRISE.getTypeDesc());
            }
            globalContactList.clear();
            globalContactList.addAll(contactSearchResultList);
            mContactGlobalContactAdapter.setmSearchKey(keyword);
            mContactGlobalContactAdapter.setEnablePullRefresh(enablePullRefresh);
            mContactGlobalContactAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Merges the six groups of the combined search. When exactly one group has results and it is
     * not the phone-number group, that group is shown in full under its own title. Otherwise,
     * including when only the phone-number group is filled, the groups are stacked in a fixed
     * order: phone number, favourites, enterprise users, external contacts, terminals, then phone
     * contacts, with the four directory groups passed through ContactUtil.doContactLogic with
     * their show-all type and the phone contacts through doPhoneContactLogic. Example: '13800' on
     * a China site starts the list with the three phone-number rows.
     */
    final void notifyGlobalListChanged(List<ContactSearchResultModel> contactSearchResultPhoneNumberNum,
                                       List<ContactSearchResultModel> contactSearchResultMyNormal,
                                       List<ContactSearchResultModel> contactSearchResultCorpUserNumberType,
                                       List<ContactSearchResultModel> contactSearchResultCorpUserTerminalType,
                                       List<ContactSearchResultModel> contactSearchResultEnterpriseExternal,
                                       List<ContactSearchResultModel> contactSearchResultContactPhoneNumber,
                                       String keyword) {

        runOnUiThread(() -> {
            this.isInSearching = false;
            boolean enablePullRefresh = false;
            // Same empty-keyword and stale-keyword checks as the single-list overload, after the
            // search flag is cleared.
            if (TextUtils.isEmpty(mSearchKey)) {
                showEmptySearchKeyView();
                return;
            }
            if (!mSearchKey.equals(keyword)) {
                HCLog.i(TAG, "mSearchKey change");
                return;
            }
            List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();

            boolean isToneNumberResultEmpty = contactSearchResultPhoneNumberNum.isEmpty();
            boolean isMineResultEmpty = contactSearchResultMyNormal.isEmpty();
            boolean isCorpUserNormalTypeResultEmpty = contactSearchResultCorpUserNumberType.isEmpty();
            boolean isCorpUserExternalTypeResultEmpty = contactSearchResultEnterpriseExternal.isEmpty();
            boolean isCorpDevTypeResultEmpty = contactSearchResultCorpUserTerminalType.isEmpty();
            boolean isPhoneContactResultEmpty = contactSearchResultContactPhoneNumber.isEmpty();
            // The empty area shows only when all six groups are empty; the list container is made
            // visible either way.
            ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout,
                    (isMineResultEmpty & isCorpUserNormalTypeResultEmpty & isPhoneContactResultEmpty
                            & isToneNumberResultEmpty
                            & isCorpUserExternalTypeResultEmpty & isCorpDevTypeResultEmpty) ? View.VISIBLE
                            : View.GONE);
            ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.VISIBLE);
            // 只有我的默认联系人有数据
            boolean onlyMineNormal = (!isMineResultEmpty
                    & isToneNumberResultEmpty & isPhoneContactResultEmpty & isCorpUserNormalTypeResultEmpty
                    & isCorpUserExternalTypeResultEmpty & isCorpDevTypeResultEmpty);
            // 只有企业非开发机数据
            boolean onlyCorpNormal = (!isCorpUserNormalTypeResultEmpty
                    & isToneNumberResultEmpty & isMineResultEmpty & isPhoneContactResultEmpty
                    & isCorpUserExternalTypeResultEmpty & isCorpDevTypeResultEmpty);
            // 只有手机联系人数据
            boolean onlyPhoneContact = (!isPhoneContactResultEmpty
                    & isToneNumberResultEmpty & isMineResultEmpty & isCorpUserNormalTypeResultEmpty
                    & isCorpUserExternalTypeResultEmpty & isCorpDevTypeResultEmpty);
            // 只有企业外部联系人
            boolean onlyCorpExternal = (!isCorpUserExternalTypeResultEmpty
                    & isToneNumberResultEmpty & isMineResultEmpty & isCorpUserNormalTypeResultEmpty
                    & isPhoneContactResultEmpty & isCorpDevTypeResultEmpty);
            // 只有企业开发机数据
            boolean onlyCorpDev = (!isCorpDevTypeResultEmpty
                    & isToneNumberResultEmpty & isMineResultEmpty & isCorpUserNormalTypeResultEmpty
                    & isPhoneContactResultEmpty & isCorpUserExternalTypeResultEmpty);
            if (onlyMineNormal) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_mine));
                contactSearchResultModels.add(0, titleModel);
                contactSearchResultModels.addAll(contactSearchResultMyNormal);
            } else if (onlyCorpNormal) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_enterprise));
                contactSearchResultModels.add(0, titleModel);
                contactSearchResultModels.addAll(contactSearchResultCorpUserNumberType);
                // Only the enterprise-only case enables pull refresh on the main adapter.
                enablePullRefresh = true;
            } else if (onlyPhoneContact) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_phone_contact));
                contactSearchResultModels.add(0, titleModel);
                contactSearchResultModels.addAll(contactSearchResultContactPhoneNumber);
            } else if (onlyCorpExternal) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_detail_external));
                contactSearchResultModels.add(0, titleModel);
                contactSearchResultModels.addAll(contactSearchResultEnterpriseExternal);
            } else if (onlyCorpDev) {
                ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
                titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
                titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_device));
                contactSearchResultModels.add(0, titleModel);
                contactSearchResultModels.addAll(contactSearchResultCorpUserTerminalType);

            } else {
                contactSearchResultModels.addAll(contactSearchResultPhoneNumberNum);
                contactSearchResultModels.addAll(ContactUtil.doContactLogic(contactSearchResultMyNormal,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT));
                contactSearchResultModels.addAll(ContactUtil.doContactLogic(contactSearchResultCorpUserNumberType,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT));
                contactSearchResultModels.addAll(ContactUtil.doContactLogic(contactSearchResultEnterpriseExternal,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL));
                contactSearchResultModels.addAll(ContactUtil.doContactLogic(contactSearchResultCorpUserTerminalType,
                        ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL));
                contactSearchResultModels.addAll(doPhoneContactLogic(contactSearchResultContactPhoneNumber));
            }

            globalContactList.clear();
            globalContactList.addAll(contactSearchResultModels);
            mContactGlobalContactAdapter.setmSearchKey(keyword);
            mContactGlobalContactAdapter.setEnablePullRefresh(enablePullRefresh);
            mContactGlobalContactAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Builds the phone-contact section: a title followed by the contacts, cut to the title plus
     * three contacts when longer, with a show-all row appended. Example: five contacts make six
     * rows, subList(0, 4) keeps the title and the first three, and the show-all row makes five.
     * Null or empty input gives an empty list.
     */
    private List<ContactSearchResultModel> doPhoneContactLogic(List<ContactSearchResultModel> contactSearchResultContactPhoneNumber) {
        List<ContactSearchResultModel> contactSearchResultModels = new ArrayList<>();
        if (null != contactSearchResultContactPhoneNumber && !contactSearchResultContactPhoneNumber.isEmpty()) {
            contactSearchResultModels.addAll(contactSearchResultContactPhoneNumber);
            ContactSearchItemTitleModel titleModel = new ContactSearchItemTitleModel();
            titleModel.setType(ContactSearchResultItemType.ITEM_TYPE_TITLE);
            titleModel.setTitle(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_phone_contact));
            contactSearchResultModels.add(0, titleModel);
            // 联系人规则判断
            if (contactSearchResultModels.size() > 4) {
                // subList returns a view of the list built above; adding to it inserts into that
                // backing list, and the view is what the method returns.
                contactSearchResultModels = contactSearchResultModels.subList(0, 4);
                ContactSearchItemRootModel contactSearchItemRootModel = new ContactSearchItemRootModel();
                contactSearchItemRootModel.setType(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT);
                contactSearchItemRootModel.setDescription(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_search_all));
                contactSearchItemRootModel.setShowDividerTop(true);
                contactSearchResultModels.add(contactSearchItemRootModel);
            }
        }
        return contactSearchResultModels;
    }

    /**
     * Reset used when the keyword is empty at result time: all three result areas are hidden and
     * the main list is emptied.
     */
    private void showEmptySearchKeyView() {
        ContactUtil.setViewVisibility(mContactSearchShowAllContactLayout, View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactLayout, View.GONE);
        ContactUtil.setViewVisibility(mContactSearchGlobalContactEmptyLayout, View.GONE);
        globalContactList.clear();
        mContactGlobalContactAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the phone icon on a row: it needs a detail with a non-empty mobile, then opens
     * ContactUtil's action popup over the root view with a callback that dispatches on the chosen
     * entry: call through a meeting, dial the entry's own number, or open the edit-contact screen.
     */
    final void doMobileClicked(ContactSearchResultModel item) {

        if (item == null) {
            HCLog.e(TAG, "doMobileClicked contactSearchResultModel is null");
            return;
        }

        ContactDetailModel contactDetailModel = item.getmContactDetail();

        if (null == contactDetailModel
                || TextUtils.isEmpty(contactDetailModel.getMobile())) {
            HCLog.e(TAG, "doMobileClicked empty mobile");
            return;
        }
        // Dispatches on the tapped popup entry's tag string; the dial-by-mobile entry carries its
        // number in getStrData, and any other tag is only logged.
        PopupWindowItemCallBack dialogItemClickListener = (dialogItem, position) -> {
            if ("CONTACT_DETAIL_DIAL_BY_MEETING".equals(dialogItem.getTag())) {
                doCallByMeetingClicked(contactDetailModel);
            } else if ("CONTACT_DETAIL_DIAL_BY_MOBILE".equals(dialogItem.getTag())) {
                String mobile = dialogItem.getStrData();
                if (!TextUtils.isEmpty(mobile)) {
                    ContactUtil.doCallByMobileClicked(mobile, ContactSearchActivity.this);
                }
            } else if ("CONTACT_DETAIL_ADD_CONTACT".equals(dialogItem.getTag())) {
                ContactUtil.startEditContactActivity(ContactSearchActivity.this, contactDetailModel, false);
            } else {
                HCLog.d(TAG, "no matched item clicked");
            }
        };
        // The detail's name is replaced by its mobile before the popup opens, so a meeting call
        // started from it passes the number as the name.
        contactDetailModel.setName(contactDetailModel.getMobile());
        hideSoftInput();
        ContactUtil.doMobileClicked(contactDetailModel.isExternalContact(), mContactSearchRootView, this,
                dialogItemClickListener, contactDetailModel);
    }

    /**
     * Asks the CTD config for the call type: 1 goes to ContactUtil.startCTDCall, any other value
     * starts a normal call with loading shown until the callback reports cancel, failure (with a
     * toast) or success. A failed lookup is only logged.
     */
    private void doCallByMeetingClicked(ContactDetailModel contactDetailModel) {
        HWMBizSdk.getCtdConfigApi()
                .getCallType()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callType -> {
                    if (callType == 1) {
                        ContactUtil.startCTDCall(contactDetailModel, this);
                    } else {
                        showLoading(true);
                        ContactUtil.startCall(false, contactDetailModel.getMobile(), contactDetailModel.getName(),
                                new HwmCancelableCallBack<Integer>() {

                                    @Override
                                    public void onCancel() {
                                        HCLog.w(TAG, "startCall onCancel");
                                        hideLoading();
                                    }

                                    @Override
                                    public void onFailed(int errorCode, String desc) {
                                        HCLog.e(TAG, "startCall onFailed retCode : " + errorCode);
                                        ContactUtil.showToast(
                                                Utils.getResContext().getString(
                                                        com.huawei.cloudlink.permission.R.string.hwmconf_sip_disconnect_start_call_error), ContactSearchActivity.this);
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSuccess(Integer hwResult) {
                                        HCLog.i(TAG, "startCall onSuccess");
                                        hideLoading();
                                    }
                                });
                    }
                }, throwable -> {
                    HCLog.e(TAG, "doCallByMeetingClicked failed: " + throwable.toString());
                });
    }

    /**
     * System back follows the same rule as the back arrow: collapse the show-all panel first and
     * leave the page only when it is hidden.
     */
    @Override
    public void onBackPressed() {
        if (this.mContactSearchShowAllContactLayout.getVisibility() == View.VISIBLE) {
            doCloseAllView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus delivers head-portrait updates on the main thread while the activity is registered;
     * both adapters redraw so their rows pick up new avatars, and the null checks cover an event
     * that arrives before an adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberUpdateHeadPortrait(HeadPortraitUpdatePath headPortraitUpdatePath) {
        HCLog.i(TAG, "update avatar in contact search page");
        if (this.mContactGlobalContactAdapter != null) {
            this.mContactGlobalContactAdapter.notifyDataSetChanged();
        }
        if (this.mContactShowAllContactAdapter != null) {
            this.mContactShowAllContactAdapter.notifyDataSetChanged();
        }
    }
}
