/*
 * Lets the user add or edit an external contact, with a country-code picker that replaces the form
 * on the same screen. Intent extras choose edit or add mode and may carry an existing contact that
 * is handed to the form. When the form reports input, its values are packed into an
 * ExternalContactInfoModel and sent to modify or add an external contact. The reply is handled on
 * the main thread: a toast reports the outcome, and on success the activity returns RESULT_OK,
 * finishes and posts a reloadContactList message on the EventBus. isCountryCodePage and
 * isKeyBoardShow together decide which title view is visible and what it says.
 */
package com.huawei.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.cloudlink.permission.R;
import com.huawei.cloudlink.tup.model.Sno;
import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.contact.view.EditContact;
import com.huawei.hwmbiz.contact.api.impl.ExternalContactInfoImpl;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.ComponentUtil;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmcommonui.utils.KeyboardListener;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.Serializable;

import app.model.ServerMessage;

/**
 * 编辑联系人外部页面
 */
@CloudlinkRouter("cloudlink://hwmeeting/EditContactActivity")
public class EditContactActivity extends BaseActivity {
    public static final String TAG = EditContactActivity.class.getSimpleName();
    // 是否是编辑联系人
    public boolean isEditContact = true;
    // 单个联系人的信息
    public ContactDetailModel contactDetailModel;

    public EditContact mEditContact;

    public CountryCode mCountryCodePage;

    /**
     * True while the country-code picker is the visible component; onBackPressed uses it to return
     * to the form instead of finishing.
     */
    public boolean isCountryCodePage;

    /**
     * Updated by the keyboard listener; while true, the compact title (titleTv1) is shown even on
     * the form.
     */
    public boolean isKeyBoardShow = false;

    public ImageView backIv;

    public TextView titleTv1;

    public TextView titleTv2;

    @Override
    public int bindLayout() {
        return com.huawei.hwmclink.R.layout.hwmconf_edit_contact_activity;
    }

    @Override
    public void initView() {
        mEditContact = findViewById(com.huawei.hwmclink.R.id.edit_contact);
        mCountryCodePage = findViewById(com.huawei.hwmclink.R.id.conf_country_code_page);
        backIv = findViewById(com.huawei.hwmclink.R.id.common_top_back);
        titleTv1 = findViewById(com.huawei.hwmclink.R.id.common_top_title1);
        titleTv2 = findViewById(com.huawei.hwmclink.R.id.common_top_title2);


        // Loads the country list when the view is built, before the picker is first shown.
        mCountryCodePage.getCountryList();

        mEditContact.setEditContact(isEditContact);
        // Both titles start with the form's title; titleChange later swaps the text and
        // visibility.
        titleTv1.setText(mEditContact.getComponentHelper().getTitle());
        titleTv2.setText(mEditContact.getComponentHelper().getTitle());

        // Picking a country fills the form's code and switches back to the form.
        mCountryCodePage.setListener(countryCode -> {
            mEditContact.setCountryCode(countryCode);
            showCountryCodePage(false);
        });

        titleTv1.setOnClickListener(view -> {
                    onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );

        backIv.setOnClickListener(view -> {
                    onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );

        mEditContact.setListener(new EditContact.Listener() {
            @Override
            public void showCountryCodePage() {
                hideSoftInput();
                EditContactActivity.this.showCountryCodePage(true);
            }

            @Override
            public void inputOk(EditContact.ContactParam param) {
                // With null input nothing is submitted and no loading indicator appears. Otherwise
                // the showLoading here is matched by hideLoading in doOperateResult on both
                // success and failure.
                if (param == null) {
                    return;
                }
                hideSoftInput();
                showLoading(true);
                // 点击新加联系人确定按钮，开启添加联系人流程
                // 点击编辑联系人的确定按钮，开启修改联系人流程
                doOkLogic(param);
            }
        });

        // Keyboard changes only flip the flag and re-run titleChange, so title visibility follows
        // the keyboard.
        KeyboardListener.setListener(this, new KeyboardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isKeyBoardShow = true;
                titleChange();
            }

            @Override
            public void keyBoardHide(int height) {
                isKeyBoardShow = false;
                titleChange();
            }
        });
    }

    @Override
    public void initData() {
        // Passes the contact read from the intent, which stays null when the extra is absent or of
        // another type.
        mEditContact.setContactParam(contactDetailModel);
    }

    @Override
    public void initNavigation() {
        addEmptyNavigationBar();
        setNavigationBackgroundColor(com.huawei.hwmclink.R.color.hwmconf_white);
    }

    @Override
    public void initParamsFromIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            // The extra defaults to false, so an intent without it opens add mode even though the
            // field starts as true.
            isEditContact = intent.getBooleanExtra("isEditContact", false);
            Serializable detail = intent.getSerializableExtra("contactDetail");
            if (detail == null) {
                return;
            }

            // Only a ContactDetailModel is accepted; any other Serializable leaves
            // contactDetailModel null, and exceptions while reading extras are only logged.
            if (detail instanceof ContactDetailModel) {
                contactDetailModel = (ContactDetailModel)detail;
            }
        } catch (Exception e) {
            HCLog.e(TAG, e.toString());
        }
    }

    @Override
    public void setPresenter() {

    }

    @Override
    public void onBackPressed() {
        hideSoftInput();
        // Back first leaves the country picker if it is open, and finishes only from the form;
        // nothing happens while mEditContact is null.
        if (mEditContact != null) {
            if (isCountryCodePage) {
                showCountryCodePage(false);
            } else {
                finish();
            }
        }
    }

    // 显示国家选择页面
    private void showCountryCodePage(boolean isShowCountry) {
        // The first call hides the component being left and the second shows the target, so
        // exactly one of form and picker is visible. The flag and title are updated after the
        // swap.
        ComponentUtil.setComponentVisibility(this,
                isShowCountry ? mEditContact.getComponentHelper() : mCountryCodePage.getComponentHelper(), View.GONE);
        ComponentUtil.setComponentVisibility(this,
                isShowCountry ? mCountryCodePage.getComponentHelper() : mEditContact.getComponentHelper(), View.VISIBLE);

        isCountryCodePage = isShowCountry;
        titleChange();
    }

    private void titleChange() {
        // Text always comes from the visible component. Exactly one title view is visible:
        // titleTv1 when the keyboard is up or the picker is open, titleTv2 otherwise.
        titleTv1.setText((isCountryCodePage ? mCountryCodePage.getComponentHelper() : mEditContact.getComponentHelper())
                .getTitle());

        titleTv1.setVisibility((isKeyBoardShow || isCountryCodePage) ? View.VISIBLE : View.GONE);
        titleTv2.setVisibility((isKeyBoardShow || isCountryCodePage) ? View.GONE : View.VISIBLE);
    }

    private void doOkLogic(EditContact.ContactParam param) {
        if (param == null) {
            return;
        }
        ExternalContactInfoModel infoModel = new ExternalContactInfoModel();
        infoModel.setAddress(param.getAddress());
        infoModel.setCorpName(param.getCompany());
        infoModel.setCountry(param.getCountryStr());
        // 手机号=国家码+手机号
        String phoneStr = param.getCountryCode() + param.getPhone();
        infoModel.setPhone(phoneStr);
        // Every contact built here is saved with type PERSONAL and flagged as external.
        infoModel.setType("PERSONAL");
        infoModel.setDeptName(param.getDepartment());
        infoModel.setEmail(param.getEmail());
        infoModel.setExternalContact(true);
        // The contact id is read from contactDetailModel when it is present; add mode may have none.
        if (contactDetailModel != null) {
            infoModel.setId(contactDetailModel.getContactId());
        }
        infoModel.setName(param.getName());
        infoModel.setPosition(param.getJob());

        // 编辑联系人
        if (isEditContact) {
            // Edit and add share the same model and result handling, differing only in the call
            // and the toast strings. A 429 error gets the shared rate-limit toast instead of the
            // failure message.
            ExternalContactInfoImpl.getInstance(getApplication()).modifyExternalContact(infoModel)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(contactModel -> {
                        ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_edit_contact_success_tips), EditContactActivity.this);
                        doOperateResult(true);
                    }, throwable -> {
                        if (ServerException.isHttpError429(throwable)) {
                            ToastBuilder.getInstance().toast429();
                        } else {
                            ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_edit_contact_fail_tips),
                                    EditContactActivity.this);
                        }
                        // On failure the activity stays open, and doOperateResult only clears the
                        // keyboard and the loading indicator.
                        doOperateResult(false);
                    });
        } else { // 新增联系人
            ExternalContactInfoImpl.getInstance(getApplication()).addExternalContact(infoModel)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(contactModel -> {
                        ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_add_contact_success_tips), EditContactActivity.this);
                        doOperateResult(true);
                    }, throwable -> {
                        if (ServerException.isHttpError429(throwable)) {
                            ToastBuilder.getInstance().toast429();
                        } else {
                            ContactUtil.showToast(Utils.getResContext().getString(R.string.hwmconf_add_contact_fail_tips), EditContactActivity.this);
                        }
                        doOperateResult(false);
                    });
        }

    }

    private void doOperateResult(boolean isSuccess) {
        hideSoftInput();
        // The result is set before finish so the caller receives RESULT_OK with an empty Intent;
        // the reload event is posted afterwards.
        if (isSuccess) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            reloadContactList();
        }
        // Runs on both outcomes, balancing showLoading from inputOk.
        hideLoading();
    }

    // 更新后刷新外联列表
    private void reloadContactList() {
        HCLog.i(TAG, "reloadContactList ");
        // Each post carries a freshly built Sno and no payload.
        EventBus.getDefault().post(new ServerMessage("reloadContactList", Sno.buildSno(), null));
    }
}
