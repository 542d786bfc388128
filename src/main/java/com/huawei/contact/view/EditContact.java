/*
 * Form for entering or editing one contact: name, country code, phone, email and optional company,
 * department, job and address fields. An app_edition preference read at construction decides
 * whether this is the AP edition; in that edition the phone row is hidden and phone checks are
 * skipped. Text watchers keep the done button enabled only while the required fields are filled.
 * For +86 numbers, the phone is held to at most 11 digits while typing, when the country code
 * changes and when data is loaded. A tap on done validates the input, copies the trimmed fields
 * into a ContactParam and hands it to the Listener. Taps on the country code area ask the Listener
 * to open a country picker. setContactParam pre-fills the form from a ContactDetailModel.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.setting.SiteType;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * 编辑联系人View
 */
public class EditContact extends FrameLayout implements View.OnClickListener {
    /**
     *  Tag
     */
    public static final String TAG = EditContact.class.getSimpleName();

    /**
     * Context given at construction; used to create the toast in checkInputOk.
     */
    public Context mContext;

    /**
     * input phone edit text
     */
    public EditText mPhoneInput;

    /**
     * input name edit text
     */
    public EditText mNameInput;

    /**
     * country code view
     */
    public TextView mCountryCodeTv;

    /**
     * input email edit text
     */
    public EditText mEmailInput;

    /**
     * done button
     */
    public Button mDoneBtn;

    /**
     * company
     */
    public EditText mCompanyInput;

    /**
     * department
     */
    public EditText mDepartmentInput;

    /**
     * job
     */
    public EditText mJobInput;

    /**
     * address
     */
    public EditText mAddressInput;

    /**
     * Arrow next to the country code; a tap on it opens the country picker, the same as a tap on
     * the code.
     */
    public ImageView mDownIV;
    public TextView mShowMoreView;

    /**
     * Optional fields, hidden until the show-more text is tapped.
     */
    public View mMoreLayout;

    /**
     * A single instance made in init and refilled on each successful done tap, so the listener
     * gets the same object every time.
     */
    public ContactParam mContactParam;

    /**
     * Supplies the page title, which depends on isEditContact at the time it is asked.
     */
    public ComponentHelper componentHelper = new ActualHelper(this);

    /**
     * 是不是编辑联系人页面
     */
    public boolean isEditContact = true;

    public Listener mConfCreateListener;

    /**
     * Underline under the phone field; mOnFocusChangeListener recolours it.
     */
    public ImageView mPhoneNumUnderline;

    /**
     * AP版本不显示手机号输入栏位
     */
    public boolean isApEdition;

    public EditContact(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EditContact(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditContact(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EditContact(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Returns false after showing one toast for the first problem found, so a phone error hides an
     * email error. Outside the AP edition, a +86 number must pass PhoneNumUtil.checkFormat, and
     * any other code only needs 6 to 14 characters: for example, +44 with "12345" (5 characters)
     * fails. The email check runs only when the phone passed.
     */
    private boolean checkInputOk() {
        String phone = mPhoneInput.getText().toString();
        String email = mEmailInput.getText().toString();
        String countryCode = mCountryCodeTv.getText().toString();
        String toastStr = "";
        // 国家码为+86时校验号码格式，其他国家码只校验长度
        if (!isApEdition && countryCode.equals("+86") && !PhoneNumUtil.checkFormat(phone)) {
            toastStr = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_mobile_format_error);
        } else if (!isApEdition && !countryCode.equals("+86")
                && (phone.length() < 6 || phone.length() > 14)) {
            toastStr = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_mobile_format_error);
        }
        if ((toastStr.length() == 0) && !StringUtil.checkEmail(email)) {
            toastStr = Utils.getResContext()
                    .getString(com.huawei.cloudlink.permission.R.string.hwmconf_toast_email_format_error);
        }
        if (toastStr.length() > 0) {
            ToastBuilder.getInstance().setmText(toastStr).setmDuration(2000).setmContextReference(mContext)
                    .showToast();
            return false;
        }
        return true;
    }

    private void init(Context context) {
        // A missing preference falls back to the HEC CN description, so the AP edition is chosen
        // only when the stored value matches the AP description.
        String edition = PreferenceUtils.read("mjet_preferences", "app_edition", SiteType.SITE_TYPE_HEC_CN.getDescription(), Utils.getApp());
        this.mContext = context;
        isApEdition = SiteType.SITE_TYPE_HEC_AP.getDescription().equals(edition);
        // Inflated with this as the parent for layout params but not attached, then added by hand
        // on the next line.
        View inviteView = LayoutInflater.from(context).inflate(com.huawei.hwmclink.R.layout.hwmconf_edit_contact, this, false);
        addView(inviteView);
        mPhoneNumUnderline = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone_underline);
        mNameInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_name);
        mPhoneInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone);
        mEmailInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_email);
        mCompanyInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_company);
        mDepartmentInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_department);
        mJobInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_job);
        mAddressInput = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_address);
        mDownIV = (ImageView) inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_down);
        mShowMoreView = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_show_more);
        mMoreLayout = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_more_layout);
        mCountryCodeTv = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_country_code);
        mDoneBtn = inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_ok);
        mContactParam = new ContactParam();
        mDoneBtn.setOnClickListener(this);
        mDownIV.setOnClickListener(this);
        mCountryCodeTv.setOnClickListener(this);
        mShowMoreView.setOnClickListener(this);
        mPhoneInput.setOnFocusChangeListener(mOnFocusChangeListener);
        // Only the name and phone fields change whether done is enabled, so only they get watchers
        // that call setOkBtnEnable.
        mNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setOkBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPhoneInput.addTextChangedListener(mPhoneInputWatcher);
        // In the AP edition the phone row is hidden, and setOkBtnEnable and checkInputOk ignore
        // the phone.
        if (isApEdition) {
            inviteView.findViewById(com.huawei.hwmclink.R.id.hwmconf_edit_contact_phone_layout).setVisibility(GONE);
        }
    }

    /**
     * Returns early when no Listener is set, so without one every tap here, show-more included,
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        if (mConfCreateListener == null) {
            return;
        }
        int id = view.getId();
        if (id == com.huawei.hwmclink.R.id.hwmconf_edit_contact_country_code
                || id == com.huawei.hwmclink.R.id.hwmconf_edit_contact_down) {
            mConfCreateListener.showCountryCodePage();
        } else if (id == com.huawei.hwmclink.R.id.hwmconf_edit_contact_show_more) {
            mMoreLayout.setVisibility(VISIBLE);
            mShowMoreView.setVisibility(GONE);
        } else if (id == com.huawei.hwmclink.R.id.hwmconf_edit_contact_ok) {
            // Repeated taps close together are dropped before validation, which keeps inputOk from
            // firing twice for one submit.
            if (FastClickJudge.isFastClick()) { // FastClick judge
                return;
            }
            if (!checkInputOk()) {
                return;
            }
            mContactParam.setName(mNameInput.getText().toString().trim());
            mContactParam.setCountryCode(mCountryCodeTv.getText().toString().trim());
            // The country string is derived from the code text through ContactUtil, not kept from
            // the picker.
            mContactParam.setCountryStr(ContactUtil.countryCodeToCountryStr(mCountryCodeTv.getText().toString().trim()));
            mContactParam.setPhone(mPhoneInput.getText().toString().trim());
            mContactParam.setEmail(mEmailInput.getText().toString().trim());
            mContactParam.setCompany(mCompanyInput.getText().toString().trim());
            mContactParam.setDepartment(mDepartmentInput.getText().toString().trim());
            mContactParam.setJob(mJobInput.getText().toString().trim());
            mContactParam.setAddress(mAddressInput.getText().toString().trim());
            mConfCreateListener.inputOk(mContactParam);
        }
    }

    /**
     * Caps +86 numbers at 11 characters as the user types; other country codes are not limited
     * here.
     */
    public TextWatcher mPhoneInputWatcher = new TextWatcher() {

        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Holds the sequence passed in before the change; its length is tested in
            // afterTextChanged.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setOkBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {
            /* 返回文本框(光标)当前的位置 */
            editStart = mPhoneInput.getSelectionStart();
            editEnd = mPhoneInput.getSelectionEnd();
            // Example: typing a 12th digit at the end puts the cursor at 12, so delete(11, 12)
            // removes the new digit; if the cursor is at 0 or the selection is reversed,
            // everything after position 11 is removed. setText then fires this watcher again, and
            // that call trims nothing once the text is 11 characters or fewer.
            if (temp.length() > 11 && "+86".equals(mCountryCodeTv.getText().toString())) {
                int tempSelection = editStart;
                if (editStart > 0 && editEnd >= editStart) {
                    s.delete(editStart - 1, editEnd);
                } else {
                    s.delete(11, s.length());
                }
                mPhoneInput.setText(s);
                // Puts the cursor back at the position saved before the deletion, because setText
                // would otherwise move it.
                LayoutUtil.setEditTextSelectionSafe(mPhoneInput, tempSelection);
            }
        }
    };

    /**
     * Done is enabled only when the name is not empty and, outside the AP edition, the phone is
     * not empty either; spaces count as content here, although submit trims them.
     */
    private void setOkBtnEnable() {
        String name = mNameInput.getText().toString();
        String phone = mPhoneInput.getText().toString();
        boolean isBtnEnabled = !TextUtils.isEmpty(name) && (isApEdition || !TextUtils.isEmpty(phone));
        HCLog.i(TAG, "setOkBtnEnable" + isBtnEnabled);
        mDoneBtn.setEnabled(isBtnEnabled);
    }

    /**
     * Turns a stored contact into form values and never returns null; a null model gives an empty
     * ContactParam. A mobile number keeps its leading "+" only when it starts with one and
     * ContactUtil finds a country code in it; all other non-digits are stripped. Example: "+86
     * 138-0000-0000-9" becomes "+86138000000009", which is split into code, number and country
     * string, and the number is then cut to its first 11 digits because the code is +86. A mobile
     * made only of non-digits becomes empty, and no phone fields are filled.
     */
    private ContactParam transDetailToContactParam(ContactDetailModel contactDetailModel) {
        ContactParam contactParam = new ContactParam();
        if (contactDetailModel != null) {
            contactParam.setName(contactDetailModel.getName());
            String mobile = contactDetailModel.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                boolean isLegalMobile = mobile.startsWith("+") && ContactUtil.splitCountryCodeAndNumber(mobile)[0].length() > 0;
                mobile = (isLegalMobile ? "+" : "") + mobile.replaceAll("[^\\d]", "");
                if (!TextUtils.isEmpty(mobile)) {
                    String[] result = ContactUtil.splitCountryCodeAndNumber(mobile);
                    contactParam.setCountryCode(result[0]);
                    contactParam.setPhone(result[1]);
                    contactParam.setCountryStr(result[2]);
                    // +86号码最多保留前11位
                    if (contactParam.getPhone() != null && contactParam.getPhone().length() > 11
                            && "+86".equals(contactParam.getCountryCode())) {
                        contactParam.setPhone(contactParam.getPhone().substring(0, 11));
                    }
                }
            }
            contactParam.setEmail(contactDetailModel.getEmail());
            contactParam.setAddress(contactDetailModel.getAddress());
            contactParam.setCompany(contactDetailModel.getCorpName());
            contactParam.setDepartment(contactDetailModel.getDeptName());
            contactParam.setJob(contactDetailModel.getTitle());
        }
        return contactParam;
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    /**
     * Only non-empty values are written, so fields the model leaves empty keep whatever the form
     * already holds. The phone is set before the country code so that setCountryCode's +86 cut
     * applies to the loaded number. Setting the name and phone fires their watchers, which updates
     * the done button.
     */
    public void setContactParam(ContactDetailModel contactDetailModel) {
        ContactParam contactParam = transDetailToContactParam(contactDetailModel);
        if (!TextUtils.isEmpty(contactParam.getName())) {
            mNameInput.setText(contactParam.getName());
        }
        if (!TextUtils.isEmpty(contactParam.getPhone())) {
            mPhoneInput.setText(contactParam.getPhone());
        }
        if (!TextUtils.isEmpty(contactParam.getCountryCode())) {
            setCountryCode(contactParam.getCountryCode());
        }
        if (!TextUtils.isEmpty(contactParam.getAddress())) {
            mAddressInput.setText(contactParam.getAddress());
        }
        if (!TextUtils.isEmpty(contactParam.getEmail())) {
            mEmailInput.setText(contactParam.getEmail());
        }
        if (!TextUtils.isEmpty(contactParam.getDepartment())) {
            mDepartmentInput.setText(contactParam.getDepartment());
        }
        if (!TextUtils.isEmpty(contactParam.getJob())) {
            mJobInput.setText(contactParam.getJob());
        }
        if (!TextUtils.isEmpty(contactParam.getCompany())) {
            mCompanyInput.setText(contactParam.getCompany());
        }
    }

    /**
     * 设置国家码
     *
     * @param countryCode 国家码
     */
    public void setCountryCode(String countryCode) {
        String phoneNum = mPhoneInput.getText().toString();
        // Switching to +86 shortens a longer number that is already typed. Example: "123456789012"
        // (12 characters) becomes "12345678901".
        if ("+86".equals(countryCode) && phoneNum.length() > 11) {
            mPhoneInput.setText(phoneNum.substring(0, 11));
        }
        mCountryCodeTv.setText(countryCode);
    }

    /**
     * 设置是不是编辑联系人
     *
     * @param isEdit 是不是编辑
     */
    public void setEditContact(boolean isEdit) {
        // The flag also decides the title that ActualHelper returns; the null check covers calls
        // made before mShowMoreView is found.
        this.isEditContact = isEdit;

        if (mShowMoreView != null) {
            mShowMoreView.setText(isEdit ? com.huawei.hwmclink.R.string.hwmconf_edit_contact_more_item
                    : com.huawei.hwmclink.R.string.hwmconf_add_contact_more_item);
        }
    }

    public void setListener(Listener listener) {
        mConfCreateListener = listener;
    }

    /**
     * Helper bound to this view; its title is either the edit-contact or the add-external-contact
     * string, chosen from isEditContact each time it is asked.
     */
    public class ActualHelper extends ComponentHelper {
        public ActualHelper(@NonNull View rootView) {
            super(rootView);
        }

        @Override
        public String getTitle() {
            return Utils.getResContext().getString(isEditContact
                    ? com.huawei.cloudlink.permission.R.string.hwmconf_edit_contact
                    : com.huawei.cloudlink.permission.R.string.hwmconf_app_add_external_contact);
        }
    }

    /**
     * Holds the values from one form submit or one loaded contact; the fields are public and also
     * have plain getters and setters.
     */
    public class ContactParam {
        public String name;

        public String phone;

        public String email;

        public String countryCode;

        public String countryStr;

        public String company;

        public String department;

        public String job;

        public String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryStr() {
            return countryStr;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartment() {
            return department;
        }

        public String getJob() {
            return job;
        }

        public String getAddress() {
            return address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountryStr(String countryStr) {
            this.countryStr = countryStr;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Swaps the phone underline between two colour drawables, one for when the phone field has
     * focus and one for when it does not.
     */
    public View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                mPhoneNumUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.hwmconf_color_0d94ff));
            } else {
                mPhoneNumUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.hwmconf_color_gray_cccccc));
            }
        }
    };

    /**
     * Implemented by the host screen. onClick checks that it is set before acting on any tap, and
     * it receives both the country-picker request and the checked ContactParam.
     */
    public interface Listener {
        /**
         * 跳转到选国页面
         */
        void showCountryCodePage();

        /**
         * 参数检查完成后回调
         *
         * @param contactParam 联系人信息
         */
        void inputOk(ContactParam contactParam);
    }
}
