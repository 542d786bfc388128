/*
 * Adapter for a contact search and selection list with four row kinds: section titles, show-all
 * root rows, department rows and contact rows. Each model's type picks the view type;
 * onCreateViewHolder inflates the layout and attaches click listeners once per holder, and those
 * listeners look up the model by adapter position at click time. No selection is stored here.
 * Clicks build single-channel models (SIP, mobile or email) and report them through Listener.
 * Check and enabled state on bind is recomputed from mAddAttendeeModels, the picked list, and from
 * the attendee list in AddAttendeeData.
 */
package com.huawei.contact.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactModel;
import com.huawei.contact.model.DeptItemModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.view.AddAttendeeData;
import com.huawei.hwmconf.sdk.model.conf.entity.AttendeeModel;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmpinyin.HWMPinYin;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class AddContactListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    public static final String TAG = AddContactListItemAdapter.class.getSimpleName();

    /**
     * Attendees picked so far, supplied through setAddAttendeeModels. They are read for check
     * state, the 500 limit and department matching, and are never modified here. The list must be
     * set before any content or department row is bound or clicked, since it is used without null
     * checks.
     */
    public List<ContactModel> mAddAttendeeModels;
    /**
     * Rows shown. The constructor keeps the caller's list reference, and clearContactList empties
     * that same list.
     */
    public List<ContactModel> contactList;
    /**
     * Only stored and returned through its accessors.
     */
    public boolean enablePullRefresh;
    /**
     * Read only by onlyEmailCheckLayout, where it takes precedence over add mode for email-only
     * contacts.
     */
    public boolean isSchedule = false;
    /**
     * Selection mode: it shows checkboxes, expand controls and sub-rows, and turns a row tap into
     * a selection toggle instead of onClickItem.
     */
    public boolean isAddContact;
    /**
     * On the China site, lets mobile numbers be picked even when PSTN is off.
     */
    public boolean isScheduleAndSmsEnable = false;
    /**
     * Controls whether the description line is shown on the new-invitee row.
     */
    public boolean hasNewInvitee = false;

    /**
     * Case-sensitive substring whose first occurrence is colored in contact names.
     */
    public String mSearchKey = "";

    public Activity mContext;
    public Listener mListener;

    /**
     * Enables stable ids; getItemId supplies the position as the id.
     */
    public AddContactListItemAdapter(@NonNull Activity context, Listener lis, @NonNull List list) {
        setHasStableIds(true);
        contactList = list;
        mContext = context;
        mListener = lis;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so row 3 reports id 3 whatever model it holds.
        return position;
    }

    @Override
    public int getItemCount() {
        // Null-safe count; the other methods index contactList directly.
        return contactList == null ? 0 : contactList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null model falls back to RecyclerView's default view type.
        if (contactList.get(position) != null) {
            return contactList.get(position).getType().getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout and listeners are chosen once per holder here, not on bind; the listeners resolve
        // the row by adapter position when clicked, so rebinding needs no new listeners.
        if (viewType == ContactSearchResultItemType.ITEM_TYPE_DEPARTMENT.getType()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwmconf_contact_department_item, parent, false);
            AddContactListDeptViewHolder deptViewHolder = new AddContactListDeptViewHolder(view);
            initDeptItemClicked(deptViewHolder, viewType);
            return deptViewHolder;
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_TITLE.getType()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwmconf_contact_search_title_item, parent, false);
            return new AddContactListTitleViewHolder(view);
        } else {
            // All show-all types share the root layout; viewType is kept by the listener so the
            // click can report which show-all row was tapped.
            List<Integer> itemTypeList = new ArrayList<>();
            itemTypeList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT.getType());
            itemTypeList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT.getType());
            itemTypeList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL.getType());
            itemTypeList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER.getType());
            itemTypeList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT.getType());
            itemTypeList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL.getType());

            if (itemTypeList.contains(viewType)) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hwmconf_contact_search_root_item, parent, false);
                AddContactListRootViewHolder rootViewHolder = new AddContactListRootViewHolder(view);
                initRootItemViewClick(rootViewHolder, viewType);
                return rootViewHolder;
            }

            // Plain contacts, phone numbers, phone contacts, emails and the new-invitee entry
            // share the contact layout and differ only in binding.
            List<Integer> contentList = new ArrayList<>();
            contentList.add(ContactSearchResultItemType.ITEM_TYPE_CONTENT.getType());
            contentList.add(ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER.getType());
            contentList.add(ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT.getType());
            contentList.add(ContactSearchResultItemType.ITEM_TYPE_EMAIL.getType());
            contentList.add(ContactSearchResultItemType.ITEM_TYPE_NEW_INVITEE_JOIN.getType());
            if (contentList.contains(viewType)) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hwmconf_activity_add_contact_list_item, parent, false);
                AddContactListContentViewHolder contentViewHolder = new AddContactListContentViewHolder(view);
                initContentItemViewClick(contentViewHolder, viewType);
                return contentViewHolder;
            }
        }
        // Every type that can appear in contactList must match a branch above; otherwise no holder
        // is produced.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so the model's type only matters through the holder created
        // for it; title rows just show the model's name.
        ContactModel contactModel = contactList.get(position);
        if (holder instanceof AddContactListTitleViewHolder) {
            ((AddContactListTitleViewHolder) holder).title.setText(contactModel.getName());
        } else if (holder instanceof AddContactListRootViewHolder) {
            initRootView(contactModel, (AddContactListRootViewHolder) holder);
        } else if (holder instanceof AddContactListContentViewHolder) {
            initContentView(contactModel, (AddContactListContentViewHolder) holder);
        } else if (holder instanceof AddContactListDeptViewHolder) {
            initDeptView(contactModel, (AddContactListDeptViewHolder) holder);
        }
    }

    private void initDeptItemClicked(AddContactListDeptViewHolder viewHolder, int viewType) {
        // Tapping the row opens the department through the $2 listener; tapping its checkbox adds
        // or removes the whole department through the $3 listener.
        viewHolder.itemView.setOnClickListener(new AddContactListItemAdapter$2(this, viewHolder));
        viewHolder.checkBox.setOnClickListener(new AddContactListItemAdapter$3(this, viewHolder));
    }

    /**
     * True when the string form of any picked attendee's department codes contains this
     * department's code. The test is a substring match, so a code also matches inside a longer
     * one: "12" matches text containing "123". An empty picked list gives false.
     */
    final boolean isChildContactAdded(DeptItemModel item) {
        String code = item.getDeptCode();
        for (int i = 0; i < mAddAttendeeModels.size(); i++) {
            if (mAddAttendeeModels.get(i).getDeptCodes().toString().contains(code)) {
                return true;
            }
        }
        return false;
    }

    private void initRootItemViewClick(AddContactListRootViewHolder viewHolder, int viewType) {
        // viewType is passed on so the click can report which show-all row was tapped.
        viewHolder.itemView.setOnClickListener(new AddContactListItemAdapter$1(this, viewHolder, viewType));
    }

    private void initContentItemViewClick(AddContactListContentViewHolder viewHolder, int viewType) {
        // Row tap goes to the $4 listener and the mobile sub-row to the $5 listener; the other
        // three controls use inline lambdas that call trackViewOnClick on every exit, including
        // the NO_POSITION return.
        viewHolder.itemView.setOnClickListener(new AddContactListItemAdapter$4(this, viewHolder));

        // Opens the edit-contact screen prefilled with the row's name, mobile number and mobile
        // phone list.
        viewHolder.mobileAddExternal.setOnClickListener(view -> {
            int index = viewHolder.getAdapterPosition();
            if (RecyclerView.NO_POSITION == index) {
                HCLog.e(TAG, "NO_POSITION return");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ContactModel contactModel = contactList.get(index);
            ContactDetailModel editContactDetailModel = new ContactDetailModel();
            editContactDetailModel.setMobile(contactModel.getMobileNumber());
            editContactDetailModel.setName(contactModel.getName());
            editContactDetailModel.setMobilePhones(contactModel.getMobilePhones());
            ContactUtil.startEditContactActivity(mContext, editContactDetailModel, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The SIP sub-checkbox is read before doSipItemClicked flips it, so true means SIP is
        // currently picked and will be removed.
        viewHolder.sipSubLayout.setOnClickListener(view -> {
            int index = viewHolder.getAdapterPosition();
            if (RecyclerView.NO_POSITION == index) {
                HCLog.e(TAG, "NO_POSITION return");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ContactModel contactModel = contactList.get(index);
            boolean isChecked = viewHolder.sipSubCheck.isChecked();
            doSipItemClicked(viewHolder, isChecked, contactModel);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        viewHolder.mobileSubLayout.setOnClickListener(new AddContactListItemAdapter$5(this, viewHolder));

        // The visibility of subLayout decides the direction. The new state is also written to the
        // model, so initContentView restores it when the holder is rebound.
        viewHolder.expandImage.setOnClickListener(view -> {
            int index = viewHolder.getAdapterPosition();
            if (RecyclerView.NO_POSITION == index) {
                HCLog.e(TAG, "NO_POSITION return");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            ContactModel contactModel = contactList.get(index);
            if (viewHolder.subLayout.getVisibility() == View.VISIBLE) {
                viewHolder.subLayout.setVisibility(View.GONE);
                contactModel.setExpanded(false);
                // After collapsing, showExpand is true so the expand icon is shown; expanding
                // shows the fold icon.
                setExpandImage(viewHolder, true);
            } else {
                contactModel.setExpanded(true);
                viewHolder.subLayout.setVisibility(View.VISIBLE);
                setExpandImage(viewHolder, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Toggles only the SIP channel. It builds a new ContactModel from the row's model and blanks
     * mobile and email on it, so the listener receives a SIP-only attendee. Removing clears the
     * main box only when mobile is not also checked. Adding first checks the limit: with 500 or
     * more picked, a toast is shown and nothing changes. Otherwise the main box and the SIP box
     * are checked.
     */
    private void doSipItemClicked(AddContactListContentViewHolder viewHolder, boolean isChecked,
            ContactModel contactModel) {
        ContactModel addAttendeeSip = new ContactModel(contactModel);
        addAttendeeSip.setMobileNumber("");
        addAttendeeSip.setEmail("");
        if (isChecked) {
            if (!viewHolder.mobileSubCheck.isChecked()) {
                viewHolder.mCheckBox.setChecked(false);
            }
            viewHolder.sipSubCheck.setChecked(false);
            doContactDelete(addAttendeeSip);
        } else {
            if (mAddAttendeeModels.size() >= 500) {
                ContactUtil.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_exceed), mContext);
                return;
            }
            viewHolder.mCheckBox.setChecked(true);
            viewHolder.sipSubCheck.setChecked(true);
            doContactAdded(addAttendeeSip);
        }
    }

    /**
     * Mirror of doSipItemClicked for the mobile channel: the new model has SIP and email blanked.
     * Removing clears the main box only when SIP is not also checked. Adding is refused at 500 or
     * more picked attendees.
     */
    final void doMobileItemClicked(AddContactListContentViewHolder viewHolder, boolean isChecked,
                                   ContactModel contactModel) {
        ContactModel addAttendeeMobile = new ContactModel(contactModel);
        addAttendeeMobile.setSipNumber("");
        addAttendeeMobile.setEmail("");
        if (isChecked) {
            if (!viewHolder.sipSubCheck.isChecked()) {
                viewHolder.mCheckBox.setChecked(false);
            }
            viewHolder.mobileSubCheck.setChecked(false);
            doContactDelete(addAttendeeMobile);
        } else {
            if (mAddAttendeeModels.size() >= 500) {
                ContactUtil.showToast(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_exceed), mContext);
                return;
            }
            viewHolder.mCheckBox.setChecked(true);
            viewHolder.mobileSubCheck.setChecked(true);
            doContactAdded(addAttendeeMobile);
        }
    }

    /**
     * Handles a tap on the whole contact row. When it was checked, each channel whose sub-box is
     * on is removed by its own delete call, SIP first and then mobile, reusing one model whose
     * fields are reset before each call. An email-only contact is removed as an email attendee.
     * When it was unchecked, after the 500 limit check, exactly one channel is added, with SIP
     * first, then mobile, then email; a contact with SIP and mobile gets only SIP added.
     */
    final void doListItemClicked(AddContactListContentViewHolder viewHolder, boolean isChecked,
                                 ContactModel contactModel) {
        ContactModel addAttendeeItem = new ContactModel(contactModel);
        boolean hasSip = !TextUtils.isEmpty(addAttendeeItem.getSipNumber());
        boolean hasMobile = !TextUtils.isEmpty(addAttendeeItem.getMobileNumber());
        boolean hasEmail = !TextUtils.isEmpty(addAttendeeItem.getEmail());

        if (isChecked) {
            // The sub-box state, not just having a number, decides what is removed, since a
            // channel may have been picked on its own from the expanded sub-rows.
            if (hasSip && viewHolder.sipSubCheck.isChecked()) {
                addAttendeeItem.setEmail("");
                addAttendeeItem.setSipNumber(contactModel.getSipNumber());
                addAttendeeItem.setMobileNumber("");
                viewHolder.sipSubCheck.setChecked(false);
                doContactDelete(addAttendeeItem);
            }
            if (hasMobile && viewHolder.mobileSubCheck.isChecked()) {
                addAttendeeItem.setEmail("");
                addAttendeeItem.setSipNumber("");
                addAttendeeItem.setMobileNumber(contactModel.getMobileNumber());
                viewHolder.mobileSubCheck.setChecked(false);
                doContactDelete(addAttendeeItem);
            }
            // The ITEM_TYPE_EMAIL type matches how an email-only contact is added below, so the
            // listener can recognise it on removal.
            if (hasEmail && !hasMobile && !hasSip) {
                addAttendeeItem.setEmail(contactModel.getEmail());
                addAttendeeItem.setSipNumber("");
                addAttendeeItem.setMobileNumber("");
                addAttendeeItem.setType(ContactSearchResultItemType.ITEM_TYPE_EMAIL);
                doContactDelete(addAttendeeItem);
            }
        } else {
            // The limit counts picked entries, not contacts; a contact picked by SIP and mobile
            // counts twice.
            if (mAddAttendeeModels.size() >= 500) {
                ContactUtil.showToast(Utils.getResContext()
                                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_contact_add_exceed),
                        mContext);
                return;
            }
            if (hasSip) {
                viewHolder.sipSubCheck.setChecked(true);
                addAttendeeItem.setMobileNumber("");
                addAttendeeItem.setEmail("");
            } else if (hasMobile) {
                viewHolder.mobileSubCheck.setChecked(true);
                addAttendeeItem.setSipNumber("");
                addAttendeeItem.setEmail("");
            } else if (hasEmail) {
                addAttendeeItem.setSipNumber("");
                addAttendeeItem.setMobileNumber("");
                addAttendeeItem.setType(ContactSearchResultItemType.ITEM_TYPE_EMAIL);
            }
            doContactAdded(addAttendeeItem);
        }

        // The main box ends opposite to its starting state. The limit return above skips this
        // line, so a refused add leaves the box as it was.
        viewHolder.mCheckBox.setChecked(!isChecked);
    }

    /**
     * Only DeptItemModel rows are filled. The checkbox shows only in add mode, is enabled only
     * when the department has at least one contact, and is checked when any picked attendee
     * belongs to it.
     */
    private void initDeptView(ContactModel contactModel, AddContactListDeptViewHolder viewHolder) {
        if (contactModel instanceof DeptItemModel) {
            DeptItemModel item = (DeptItemModel) contactModel;
            viewHolder.deptImageMe.setVisibility(item.isSelfDept() ? View.VISIBLE : View.GONE);
            viewHolder.title.setText(item.getDeptName());
            viewHolder.count.setText(item.getDeptContactCount() + "");
            viewHolder.checkBox.setVisibility(isAddContact ? View.VISIBLE : View.GONE);
            viewHolder.checkBox.setEnabled(item.getDeptContactCount() > 0);
            viewHolder.checkBox.setChecked(isChildContactAdded(item));
        }
    }

    /**
     * Binds a contact row. The order matters: setDescriptionText runs before doItemsVisibility,
     * which hides the description when its text is empty. The new-invitee and email branches then
     * override the earlier visibility and enabled state.
     */
    private void initContentView(ContactModel contactModel, AddContactListContentViewHolder viewHolder) {
        String name = contactModel.getName();
        String sipNumber = contactModel.getSipNumber();
        String mobileNumber = contactModel.getMobileNumber();
        String email = contactModel.getEmail();

        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            // Only the first occurrence is colored: name "abcab" with key "b" colors characters 1
            // to 2.
            if (name.contains(mSearchKey)) {
                int start = name.indexOf(mSearchKey);
                style.setSpan(new ForegroundColorSpan(Color.rgb(13, 148, 255)), start,
                        start + mSearchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.name.setText(style);
        }

        boolean hasEmail = !TextUtils.isEmpty(email);
        boolean hasSip = !TextUtils.isEmpty(sipNumber);
        boolean hasMobile = !TextUtils.isEmpty(mobileNumber);

        setDescriptionText(contactModel, viewHolder);

        doItemsVisibility(viewHolder, hasSip, hasMobile, contactModel);

        viewHolder.sipSubNumber.setText(sipNumber);
        viewHolder.mobileSubNumber.setText(PhoneNumUtil.formatPhoneNumber(mContext, mobileNumber));

        // Restores the expansion chosen with expandImage, since the holder may have shown another
        // row before.
        boolean isExpanded = contactModel.isExpanded();
        viewHolder.subLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        viewHolder.meImage.setVisibility(ContactUtil.isSelfContact(contactModel.getContactId())
                ? View.VISIBLE : View.GONE);

        initAvatar(viewHolder, contactModel);

        // The new-invitee row's description visibility follows hasNewInvitee, replacing what
        // doItemsVisibility set, and its item view gets a fixed id.
        if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_NEW_INVITEE_JOIN) {
            viewHolder.description.setVisibility(hasNewInvitee ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setId(R.id.hwmconf_apply_item);
        }

        setExpandImage(viewHolder, !isExpanded);

        // For email rows the name holds the address. A valid address is bound by initEmailUI; an
        // invalid one leaves the row disabled and unchecked.
        if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_EMAIL) {
            if (StringUtil.checkEmail(name)) {
                initEmailUI(name, viewHolder);
            } else {
                viewHolder.itemView.setEnabled(false);
                viewHolder.mCheckBox.setChecked(false);
            }
        } else {
            // initCheckLayout may enable the row, so the phone-number format check runs after it
            // and has the final say.
            initCheckLayout(viewHolder, hasSip, hasMobile, hasEmail, contactModel);
            if ((contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER)
                    && !PhoneNumUtil.checkFormat(mobileNumber)) {
                viewHolder.itemView.setEnabled(false);
            }
        }
    }

    /**
     * Phone contacts are skipped because their description is filled asynchronously in
     * doItemsVisibility. External contacts show their company and others their department, with a
     * blank fallback.
     */
    private void setDescriptionText(ContactModel contactModel, AddContactListContentViewHolder viewHolder) {
        if (contactModel.getType() != ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT) {
            if (contactModel.isExternalContact()) {
                String company = StringUtil.isEmptyOrNullStr(contactModel.getCompany())
                        ? "" : contactModel.getCompany();
                viewHolder.description.setText(company);
            } else {
                String deptName = StringUtil.isEmptyOrNullStr(contactModel.getDeptName())
                        ? "" : contactModel.getDeptName();
                viewHolder.description.setText(deptName);
            }
        }
    }

    /**
     * Checks the attendee list from AddAttendeeData first; a match leaves the row disabled but
     * checked, so it cannot be removed here. Otherwise the row is enabled and checked exactly when
     * some picked model has the same email. Null entries in either list are skipped.
     */
    private void initEmailUI(String email, AddContactListContentViewHolder viewHolder) {
        boolean emailContain = false;
        List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
        for (AttendeeModel attendee : attendeeModels) {
            if (attendee == null) {
                continue;
            }
            emailContain = email.equals(attendee.getEmail());
            if (emailContain) {
                viewHolder.itemView.setEnabled(false);
                viewHolder.mCheckBox.setChecked(true);
                return;
            }
        }
        for (ContactModel contactModel : mAddAttendeeModels) {
            if (contactModel == null) {
                continue;
            }
            emailContain = email.equals(contactModel.getEmail());
            if (emailContain) {
                // Stopping at the first match keeps emailContain true; without the break a later
                // non-matching item would reset it.
                break;
            }
        }
        viewHolder.itemView.setEnabled(true);
        viewHolder.mCheckBox.setChecked(emailContain);
    }

    /**
     * Shows a placeholder avatar at once, then loads the real one off the main thread when the
     * contact has an account. A fresh token object is set as the tag on each bind, and late
     * results are applied only if the tag is still that token, so a holder rebound to another row
     * ignores them. The placeholder uses the pinyin of the name, or "-" for hard terminals, "&"
     * for phone numbers and "@" for emails.
     */
    private void initAvatar(AddContactListContentViewHolder viewHolder, ContactModel contactModel) {
        Object token = new Object();
        viewHolder.avatarImage.setTag(token);
        // The token is set before this early return, so a pending load from a previous bind is
        // also ignored on new-invitee rows.
        if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_NEW_INVITEE_JOIN) {
            viewHolder.avatarImage.setImageDrawable(Utils.getApp().getDrawable(R.drawable.hwmconf_invite_member));
            return;
        }

        String name = HWMPinYin.toPinyin(contactModel.getName(), "");

        if (contactModel.isHardTerminal()) {
            name = "-";
        } else if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER) {
            name = "&";
        } else if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_EMAIL) {
            name = "@";
        }

        CircleHeaderDefaultDrawable drawable = new CircleHeaderDefaultDrawable(mContext, name, contactModel.getName());
        if (TextUtils.isEmpty(contactModel.getAccount())) {
            viewHolder.avatarImage.setImageDrawable(drawable);
            HCLog.e(TAG, "empty account");
            return;
        }
        viewHolder.avatarImage.setImageDrawable(drawable);
        ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.NOT_DOWNLOAD);
        // The query runs on the sub-thread scheduler and its result is observed on the main
        // thread, where the view may be touched.
        Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(contactModel.getAccount(),
                "", contactModel.getSipNumber()))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (viewHolder.avatarImage.getTag() != token) {
                        return;
                    }
                    // Any result that is not a Bitmap, like an error, falls back to the
                    // placeholder.
                    if (result instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) result;
                        viewHolder.avatarImage.setImageBitmap(bitmap);
                    } else {
                        viewHolder.avatarImage.setImageDrawable(drawable);
                    }
                }, error -> {
                    if (viewHolder.avatarImage.getTag() == token) {
                        viewHolder.avatarImage.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * Sets expand, sub-row, checkbox, external-marker and description visibility. Phone contacts
     * are looked up as saved external contacts asynchronously: a non-empty name marks them
     * external and hides the add button, which otherwise shows only outside add mode. Their
     * description becomes the corp name, and a lookup error hides the marker, the button and the
     * description.
     */
    private void doItemsVisibility(AddContactListContentViewHolder viewHolder,
                                   boolean hasSip, boolean hasMobile, ContactModel contactModel) {
        initExpandVisibility(hasSip, hasMobile, viewHolder, contactModel);
        viewHolder.sipSubLayout.setVisibility(hasSip ? View.VISIBLE : View.GONE);
        initMobileSubLayoutVisibility(hasMobile, viewHolder);
        viewHolder.mCheckBox.setVisibility(isAddContact ? View.VISIBLE : View.GONE);

        if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT) {
            ContactUtil.getSavedExternalContact(contactModel.getName(), contactModel.getMobileNumber())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                boolean isExternal = !StringUtil.isEmptyOrNullStr(result.getName());
                viewHolder.mobileExternal.setVisibility(isExternal ? View.VISIBLE : View.GONE);
                viewHolder.mobileAddExternal.setVisibility(isAddContact || isExternal ? View.GONE : View.VISIBLE);
                viewHolder.mobileAddExternal.setClickable(!isExternal);
                viewHolder.mobileAddExternal.setTextColor(mContext.getResources()
                        .getColor(isExternal ? R.color.hwmconf_color_gray_cccccc : R.color.hwmconf_stroke_color));
                viewHolder.mobileAddExternal.setBackground(mContext.getResources()
                        .getDrawable(isExternal ? R.drawable.hwmconf_participant_external_bg3 :
                                R.drawable.hwmconf_participant_external_bg));
                viewHolder.description.setText(result.getCorpName());
                viewHolder.description.setVisibility(StringUtil.isEmptyOrNullStr(result.getCorpName())
                        ? View.GONE : View.VISIBLE);
            }, e -> {
                HCLog.e(TAG, e.toString());
                viewHolder.mobileExternal.setVisibility(View.GONE);
                viewHolder.mobileAddExternal.setVisibility(View.GONE);
                viewHolder.description.setVisibility(View.GONE);
            });
        } else {
            // Only plain content rows of external contacts show the external marker; every other
            // row hides both the marker and the add button.
            if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_CONTENT
                    && contactModel.isExternalContact()) {
                viewHolder.mobileExternal.setVisibility(View.VISIBLE);
                viewHolder.mobileAddExternal.setVisibility(View.GONE);
                viewHolder.description.setVisibility(TextUtils.isEmpty(viewHolder.description.getText())
                        ? View.GONE : View.VISIBLE);
            } else {
                viewHolder.mobileExternal.setVisibility(View.GONE);
                viewHolder.mobileAddExternal.setVisibility(View.GONE);
                viewHolder.description.setVisibility(TextUtils.isEmpty(viewHolder.description.getText())
                        ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Acts only in add mode; outside it the sub-row keeps its current visibility. Visible means
     * China site, a mobile number, and either PSTN or schedule SMS enabled: on the China site with
     * PSTN off, SMS on and a mobile number, the row shows.
     */
    private void initMobileSubLayoutVisibility(boolean hasMobile, AddContactListContentViewHolder viewHolder) {
        if (isAddContact) {
            boolean visible = HWMBizSdk.getPublicConfigApi().isChinaSite()
                    && (ContactUtil.isEnablePstn() ? hasMobile : (isScheduleAndSmsEnable ? hasMobile : false));
            viewHolder.mobileSubLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Outside add mode and for phone-number rows the expand control is hidden. Otherwise it shows
     * for SIP, and on the China site also for mobile when PSTN or schedule SMS is enabled; a
     * mobile-only contact off the China site gets no expand control.
     */
    private void initExpandVisibility(boolean hasSip, boolean hasMobile,
                                      AddContactListContentViewHolder viewHolder, ContactModel contactModel) {
        if (isAddContact) {
            if (contactModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER) {
                viewHolder.expandImage.setVisibility(View.GONE);
                return;
            }

            boolean visibility = hasSip;
            if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                if (ContactUtil.isEnablePstn() || isScheduleAndSmsEnable) {
                    visibility = (hasSip || hasMobile) ? true : false;
                }
            }
            viewHolder.expandImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.expandImage.setVisibility(View.GONE);
        }
    }

    /**
     * The "already" flags come from the AddAttendeeData attendee list and the "contain" flags from
     * the picked list. The main box is checked when any non-email channel is in either list, and
     * each sub-row is disabled once its channel is already present, so it cannot be removed here.
     */
    private void initCheckLayout(AddContactListContentViewHolder viewHolder, boolean hasSip, boolean hasMobile,
                                 boolean hasEmail, ContactModel contactModel) {
        boolean onlyEmail = !hasMobile && !hasSip && hasEmail;
        ContainSet set = new ContainSet();
        initAlreadyContains(set, contactModel);
        initContains(set, contactModel);
        initItemEnable(set, hasSip, hasMobile, hasEmail, viewHolder);

        // Email-only contacts use their own rules, so the SIP and mobile boxes are left untouched.
        if (onlyEmail) {
            onlyEmailCheckLayout(set.alreadyContainEmail, set.containEmail, viewHolder);
        } else {
            viewHolder.mCheckBox.setChecked(set.containSip || set.containMobile
                    || set.alreadyContainSip || set.alreadyContainMobile);
            viewHolder.sipSubCheck.setChecked(set.containSip || set.alreadyContainSip);
            viewHolder.mobileSubCheck.setChecked(set.containMobile || set.alreadyContainMobile);
            viewHolder.sipSubLayout.setEnabled(!set.alreadyContainSip);
            viewHolder.mobileSubLayout.setEnabled(!set.alreadyContainMobile);
            viewHolder.subLayout.setEnabled(!set.alreadyContainSip && !set.alreadyContainMobile);
        }
    }

    /**
     * Schedule mode takes precedence: the row is enabled unless the email is already present. In
     * add mode outside scheduling, email-only contacts cannot be picked. With neither flag set
     * nothing changes.
     */
    private void onlyEmailCheckLayout(boolean alreadyContainEmail, boolean containEmail,
                                      AddContactListContentViewHolder viewHolder) {
        if (isSchedule) {
            viewHolder.itemView.setEnabled(!alreadyContainEmail);
            viewHolder.mCheckBox.setChecked(containEmail || alreadyContainEmail);
        } else if (isAddContact) {
            viewHolder.itemView.setEnabled(false);
            viewHolder.mCheckBox.setChecked(false);
        }
    }

    /**
     * Sets each contain flag when any picked model has the same SIP number, mobile number or
     * email. A flag is never reset once true, and empty values never match; an empty picked list
     * leaves all flags false.
     */
    private void initContains(ContainSet containSet, ContactModel contactModel) {
        if (containSet == null || contactModel == null) {
            return;
        }
        String sipNumber = contactModel.getSipNumber();
        String mobileNumber = contactModel.getMobileNumber();
        String email = contactModel.getEmail();

        for (ContactModel item : mAddAttendeeModels) {
            if (!containSet.containSip && !TextUtils.isEmpty(sipNumber)) {
                containSet.containSip = sipNumber.equals(item.getSipNumber());
            }
            if (!containSet.containMobile && !TextUtils.isEmpty(mobileNumber)) {
                containSet.containMobile = mobileNumber.equals(item.getMobileNumber());
            }
            if (!containSet.containEmail && !TextUtils.isEmpty(email)) {
                containSet.containEmail = email.equals(item.getEmail());
            }
        }
    }

    /**
     * Same scan against the attendee list from AddAttendeeData. Both the SIP and the mobile number
     * are compared with the attendee's single number field, so a mobile number equal to that
     * number counts as already present.
     */
    private void initAlreadyContains(ContainSet containSet, ContactModel contactModel) {
        if (containSet == null || contactModel == null) {
            return;
        }

        List<AttendeeModel> attendeeModels = AddAttendeeData.getAttendeeModels();
        String sipNumber = contactModel.getSipNumber();
        String mobileNumber = contactModel.getMobileNumber();
        String email = contactModel.getEmail();

        for (AttendeeModel attendeeModel : attendeeModels) {
            if (!containSet.alreadyContainSip && !TextUtils.isEmpty(sipNumber)) {
                containSet.alreadyContainSip = sipNumber.equals(attendeeModel.getNumber());
            }
            if (!containSet.alreadyContainMobile && !TextUtils.isEmpty(mobileNumber)) {
                containSet.alreadyContainMobile = mobileNumber.equals(attendeeModel.getNumber());
            }
            if (!containSet.alreadyContainEmail && !TextUtils.isEmpty(email)) {
                containSet.alreadyContainEmail = email.equals(attendeeModel.getEmail());
            }
        }
    }

    /**
     * Acts only in add mode. With no SIP, mobile or email the row is disabled. On the China site,
     * an email-only row is enabled unless its email is already present. Otherwise, with PSTN the
     * row is enabled unless SIP or mobile is already present, with schedule SMS it needs SIP or
     * mobile not yet present, and with neither it needs a SIP number not yet present. Off the
     * China site it needs SIP or email and neither already present, so a mobile-only contact is
     * disabled.
     */
    private void initItemEnable(ContainSet containSet, boolean hasSip, boolean hasMobile,
                                boolean hasEmail, AddContactListContentViewHolder viewHolder) {
        if (containSet == null) {
            return;
        }
        boolean itemEnable = true;
        if (isAddContact && (hasSip || hasMobile || hasEmail)) {
            if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
                boolean onlyEmail = !hasSip && !hasMobile && hasEmail;
                if (onlyEmail) {
                    itemEnable = !containSet.alreadyContainEmail;
                } else {
                    if (ContactUtil.isEnablePstn()) {
                        itemEnable = !(containSet.alreadyContainSip || containSet.alreadyContainMobile);
                    } else if (isScheduleAndSmsEnable) {
                        itemEnable = !(containSet.alreadyContainSip
                                || containSet.alreadyContainMobile || !(hasSip || hasMobile));
                    } else {
                        itemEnable = !(containSet.alreadyContainSip || !hasSip);
                    }
                }
            } else {
                itemEnable = !(containSet.alreadyContainSip
                        || containSet.alreadyContainEmail || !(hasSip || hasEmail));
            }
            viewHolder.itemView.setEnabled(itemEnable);
        } else if (isAddContact) {
            viewHolder.itemView.setEnabled(!itemEnable);
        }
    }

    /**
     * Shows the name as the label, hiding the label when the name is empty, and toggles the top
     * split line and the bottom divider from the model's flags.
     */
    private void initRootView(ContactModel contactModel, AddContactListRootViewHolder viewHolder) {
        if (!TextUtils.isEmpty(contactModel.getName())) {
            viewHolder.description.setText(contactModel.getName());
            viewHolder.description.setVisibility(View.VISIBLE);
        } else {
            viewHolder.description.setVisibility(View.GONE);
        }
        if (contactModel.isShowDividerTop()) {
            viewHolder.splitLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.splitLine.setVisibility(View.GONE);
        }

        if (contactModel.isShowDividerBottom()) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * mListener must be non-null for any add or remove to go through; it is called without a
     * check.
     */
    private void doContactAdded(ContactModel addAttendeeItem) {
        mListener.onAddAttendee(addAttendeeItem);
    }

    private void doContactDelete(ContactModel addAttendeeItem) {
        mListener.onDeleteAttendee(addAttendeeItem);
    }

    /**
     * The view id is switched together with the icon, so the same ImageView carries the expand id
     * while collapsed and the fold id while expanded.
     */
    private void setExpandImage(AddContactListContentViewHolder viewHolder, boolean showExpand) {
        if (showExpand) {
            viewHolder.expandImage.setId(R.id.hwmconf_contact_add_search_item_expand_image);
            viewHolder.expandImage.setBackgroundResource(R.drawable.hwmconf_add_contact_search_item_expand);
        } else {
            viewHolder.expandImage.setBackgroundResource(R.drawable.hwmconf_add_contact_search_item_fold);
            viewHolder.expandImage.setId(R.id.hwmconf_contact_add_search_item_fold_image);
        }
    }

    /**
     * Empties the shared list in place without notifying RecyclerView; the caller must notify.
     */
    public void clearContactList() {
        contactList.clear();
    }

    @Override
    public Object[] getSections() {
        // No section objects are provided; only the position and section lookups below are
        // implemented.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan for the first row whose first letter equals the section index; with no match
        // it returns 0, the same as a match on the first row.
        for (int i = 0; i < getItemCount(); i++) {
            if (contactList.get(i).getFirstLetter() == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section of a row is its first-letter value, the same key that getPositionForSection
        // matches.
        return contactList.get(position).getFirstLetter();
    }

    public void setEnablePullRefresh(boolean enable) {
        enablePullRefresh = enable;
    }

    public boolean isEnablePullRefresh() {
        return enablePullRefresh;
    }

    public void setAddContact(boolean add) {
        isAddContact = add;
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }

    public void setScheduleAndSmsEnable(boolean scheduleAndSmsEnable) {
        isScheduleAndSmsEnable = scheduleAndSmsEnable;
    }

    /**
     * Stores the reference, so later changes the owner makes to the list show on the next bind.
     */
    public void setAddAttendeeModels(List<ContactModel> addAttendeeModels) {
        mAddAttendeeModels = addAttendeeModels;
    }

    public void setHasNewInvitee(boolean hasNewInvitee) {
        this.hasNewInvitee = hasNewInvitee;
    }

    /**
     * Takes effect on the next bind; rows already shown keep their highlighting.
     */
    public void setmSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    public interface Listener {
        /**
         * add attendee.
         *
         * @param attendee add Attendee Item
         */
        void onAddAttendee(ContactModel attendee);

        /**
         * delete attendee.
         *
         * @param attendee delete Attendee Item
         */
        void onDeleteAttendee(ContactModel attendee);

        /**
         * Called when a department row's body is tapped.
         */
        void onClickDeptItem(DeptItemModel dept);

        /**
         * A failure reported to broadcastResult unchecks the department box and shows the
         * add-limit toast; success is ignored.
         */
        void onAddDept(DeptItemModel dept, HwmCallback<Boolean> broadcastResult);

        /**
         * Uses the same callback contract as onAddDept.
         */
        void onDelDept(DeptItemModel dept, HwmCallback<Boolean> broadcastResult);

        /**
         * Receives the show-all row type; it is called only when the tapped row has a name.
         */
        void onClickShowAll(ContactSearchResultItemType type);

        /**
         * Receives the tapped contact when not in add mode.
         */
        void onClickItem(ContactModel contact);
    }

    /**
     * Holds the views of a contact row; expandImage's id changes at run time with setExpandImage.
     */
    public static class AddContactListContentViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mCheckBox;
        public ImageView avatarImage;
        public ImageView meImage;
        public TextView name;
        public TextView description;
        public ImageView expandImage;
        public View subLayout;
        public View sipSubLayout;
        public CheckBox sipSubCheck;
        public TextView sipSubNumber;
        public View mobileSubLayout;
        public CheckBox mobileSubCheck;
        public TextView mobileSubNumber;
        public View mobileExternal;
        public TextView mobileAddExternal;

        public AddContactListContentViewHolder(View root) {
            super(root);
            mCheckBox = root.findViewById(R.id.hwmconf_contact_add_search_item_check);
            avatarImage = root.findViewById(R.id.hwmconf_contact_add_search_item_avatar);
            meImage = root.findViewById(R.id.hwmconf_contact_add_search_item_me);
            name = root.findViewById(R.id.hwmconf_contact_add_search_item_name);
            description = root.findViewById(R.id.hwmconf_contact_add_search_item_description);
            expandImage = root.findViewById(R.id.hwmconf_contact_add_search_item_expand_image);
            subLayout = root.findViewById(R.id.hwmconf_contact_add_search_item_title_sub);
            sipSubLayout = root.findViewById(R.id.hwmconf_contact_add_search_item_sub_sip);
            sipSubCheck = root.findViewById(R.id.hwmconf_contact_add_search_item_sub_sip_check);
            sipSubNumber = root.findViewById(R.id.hwmconf_contact_add_search_item_sub_sip_description);
            mobileSubLayout = root.findViewById(R.id.hwmconf_contact_add_search_item_sub_phone);
            mobileSubCheck = root.findViewById(R.id.hwmconf_contact_add_search_item_sub_phone_check);
            mobileSubNumber = root.findViewById(R.id.hwmconf_contact_add_search_item_sub_phone_description);
            mobileExternal = root.findViewById(R.id.hwmconf_contact_add_search_item_external);
            mobileAddExternal = root.findViewById(R.id.hwmconf_contact_add_search_item_add_external);
        }
    }

    /**
     * Holds the label, top split line and bottom divider of a show-all row.
     */
    public static class AddContactListRootViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public View divider;
        public View splitLine;

        public AddContactListRootViewHolder(View root) {
            super(root);
            description = root.findViewById(R.id.hwmconf_contact_search_root_description);
            splitLine = root.findViewById(R.id.hwmconf_contact_search_splitline);
            divider = root.findViewById(R.id.hwmconf_contact_search_root_divider);
        }
    }

    /**
     * Holds the single text view of a section title row.
     */
    public static class AddContactListTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public AddContactListTitleViewHolder(View root) {
            super(root);
            title = root.findViewById(R.id.hwmconf_contact_search_title);
        }
    }

    /**
     * Holds a department row's name, contact count, self marker and selection checkbox.
     */
    public static class AddContactListDeptViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox checkBox;
        public ImageView deptImageMe;
        public TextView count;

        public AddContactListDeptViewHolder(View root) {
            super(root);
            checkBox = root.findViewById(R.id.hwmconf_contact_item_dept_check);
            deptImageMe = root.findViewById(R.id.hwmconf_contact_item_dept_me);
            title = root.findViewById(R.id.hwmconf_contact_item_dept);
            count = root.findViewById(R.id.hwmconf_contact_item_dept_count);
        }
    }

    /**
     * Per-bind match results for one contact. The already flags mean the value is in the
     * AddAttendeeData attendee list, and the contain flags mean it is in the picked list. A new
     * instance is made on each bind, so no flag carries over between rows.
     */
    public static class ContainSet {
        public boolean alreadyContainSip = false;
        public boolean alreadyContainMobile = false;
        public boolean alreadyContainEmail = false;
        public boolean containSip = false;
        public boolean containMobile = false;
        public boolean containEmail = false;
    }
}
