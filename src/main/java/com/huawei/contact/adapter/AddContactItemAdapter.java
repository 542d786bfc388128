/*
 * Backs a grid of selected contacts that can be collapsed or expanded. The full list is held by
 * reference, while getCount, getItem and getView read a separate contactsData list that
 * getDataSources rebuilds on every notifyDataSetChanged. When collapsed, only the last partial
 * group of up to five is kept. Each cell shows the name and a letter placeholder chosen from which
 * numbers and account are set. For contacts with an account, a bitmap is then queried off the main
 * thread and applied only if the cell still shows the same contact.
 */
package com.huawei.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.contact.model.ContactModel;
import com.huawei.contact.view.AddContactGridView;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmpinyin.HWMPinYin;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class AddContactItemAdapter extends BaseAdapter {

    public static final String TAG = AddContactItemAdapter.class.getSimpleName();

    public static class AddContactHolder {
        public TextView name;
        public CircleImageView avatarImage;
        public View splitView;
        /**
         * Contact this holder was last bound to. Async avatar callbacks compare against it by
         * reference, so a recycled cell never receives another contact's image.
         */
        public ContactModel boundContact;
        public AddContactHolder(View view) {
            name = view.findViewById(R.id.hwmconf_contact_add_selected_item_name);
            avatarImage = view.findViewById(R.id.hwmconf_contact_add_selected_item_avatar);
            splitView = view.findViewById(R.id.hwmconf_contact_add_selected_item_split);
        }
    }

    public Context mContext;

    public List<ContactModel> contactList;

    /**
     * Visible subset; it stays empty until notifyDataSetChanged runs, so getCount is zero before
     * the first call.
     */
    public List<ContactModel> contactsData = new ArrayList<>();

    public boolean isExpanded;

    public AddContactItemAdapter(@NonNull Context context, @NonNull List contacts) {
        this.mContext = context;
        contactList = contacts;
    }

    @Override
    public int getCount() {
        return contactsData.size();
    }

    public List<ContactModel> getDataSources() {
        contactsData.clear();
        int size = contactList.size();
        // Collapsed, the trailing remainder of groups of five is kept. For 12 contacts, 12 % 5 =
        // 2, so the last 2 (indices 10-11) are kept. For 10 contacts the remainder 0 becomes 5, so
        // indices 5-9 are kept. Five or fewer contacts are all kept.
        if (!isExpanded) {
            int defaultSize = 5; // 设置默认大小为5
            if (size > defaultSize) {
                int tmp = size % defaultSize;
                tmp = tmp != 0 ? tmp : defaultSize;
                contactsData.addAll(contactList.subList(size - tmp, size));
            } else {
                contactsData.addAll(contactList);
            }
        } else {
            contactsData.addAll(contactList);
        }
        return contactsData;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before the base notification makes changes to contactList or to setExpanded
        // visible; setExpanded alone refreshes nothing.
        getDataSources();
        super.notifyDataSetChanged();
    }

    public void setExpanded(boolean expand) {
        this.isExpanded = expand;
    }

    @Override
    public ContactModel getItem(int position) {
        return contactsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactModel contactModel = getItem(position);
        AddContactHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hwmconf_contact_add_selected_item, parent, false);
            holder = new AddContactHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddContactHolder)convertView.getTag();
        }

        // 如果当前已经在测量，则初始化时，不再进行填充
        if (parent instanceof AddContactGridView && ((AddContactGridView)parent).isOnMeasure()) {
            return convertView;
        }

        holder.name.setText(contactModel.getName());
        holder.boundContact = contactModel;

        // The split line appears only from the sixth position on.
        holder.splitView.setVisibility(position >= 5 ? View.VISIBLE : View.GONE);

        // A contact with a mobile number gets an "&" placeholder and no avatar lookup; one with
        // neither mobile nor SIP number gets "@".
        if (!TextUtils.isEmpty(contactModel.getMobileNumber())) {
            CircleHeaderDefaultDrawable mContactHeadDrawable =
                    new CircleHeaderDefaultDrawable(mContext, "&", contactModel.getName());
            holder.avatarImage.setImageDrawable(mContactHeadDrawable);
            return convertView;
        }

        if (TextUtils.isEmpty(contactModel.getMobileNumber()) &&
                TextUtils.isEmpty(contactModel.getSipNumber())) {
            CircleHeaderDefaultDrawable mContactHeadDrawable =
                    new CircleHeaderDefaultDrawable(mContext, "@", contactModel.getName());
            holder.avatarImage.setImageDrawable(mContactHeadDrawable);
            return convertView;
        }

        // 设置默认头像
        CircleHeaderDefaultDrawable mContactHeadDrawable =
                new CircleHeaderDefaultDrawable(mContext,
                        HWMPinYin.toPinyin(contactModel.getName(), ""),
                        contactModel.getName());
        // Without an account, the pinyin placeholder is final and no query runs.
        if (TextUtils.isEmpty(contactModel.getAccount())) {
            holder.avatarImage.setImageDrawable(mContactHeadDrawable);
            HCLog.e(TAG, "empty account");
            return convertView;
        }

        // The tag holds the account whose real bitmap is already shown. The placeholder is set
        // only when the tag differs, so rebinding the same contact keeps the current image until
        // the query returns.
        if (!contactModel.getAccount().equals(holder.avatarImage.getTag())) {
            holder.avatarImage.setImageDrawable(mContactHeadDrawable);
        }
        ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.NOT_DOWNLOAD);
        // 设置真实头像
        Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy()
                .queryContactAvatar(contactModel.getAccount(), "", contactModel.getSipNumber()))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (holder.boundContact != contactModel) {
                        return;
                    }
                    if (o instanceof Bitmap) {
                        holder.avatarImage.setImageBitmap((Bitmap)o);
                        holder.avatarImage.setTag(contactModel.getAccount());
                    }
                }, throwable -> {
                    if (holder.boundContact != contactModel) {
                        return;
                    }
                    holder.avatarImage.setImageDrawable(mContactHeadDrawable);
                });
        return convertView;
    }
}
