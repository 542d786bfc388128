/*
 * Binds a flat list of contact search results to a RecyclerView as three kinds of rows: section
 * titles, "show all" rows and contact rows. Each model's type value becomes the row's view type,
 * which picks the layout and holder class in onCreateViewHolder. onBindViewHolder then casts the
 * model to its subclass and fills that holder. Click listeners are attached once per holder at
 * creation and look the model up by adapter position when tapped, then pass it to the Listener.
 * The key set through setmSearchKey colours the first match in each contact name, and avatars load
 * on a worker thread, guarded by a tag set on each bind.
 */
package com.huawei.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.contact.model.ContactDetailModel;
import com.huawei.contact.model.ContactSearchItemContentModel;
import com.huawei.contact.model.ContactSearchItemRootModel;
import com.huawei.contact.model.ContactSearchItemTitleModel;
import com.huawei.contact.model.ContactSearchResultModel;
import com.huawei.contact.presenter.ContactSearchResultItemType;
import com.huawei.contact.util.ContactUtil;
import com.huawei.hwmclink.R;
import com.huawei.hwmcommonui.ui.drawable.CircleHeaderDefaultDrawable;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmpinyin.HWMPinYin;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索列表Adapter
 */
public class ContactSearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ContactSearchItemAdapter";

    /**
     * Held by reference from the constructor, so the caller's changes to its list and
     * clearContactList both act on this same list.
     */
    public List<ContactSearchResultModel> contactList;

    public Context mContext;

    /**
     * Text highlighted in contact names. With the empty default, contains is true and indexOf
     * gives 0, so the span is zero-length and nothing is coloured.
     */
    public String mSearchKey = "";

    /**
     * May be null; every click handler checks it before calling back.
     */
    public Listener mListener;

    /**
     * 监听列表点击事件的监听器
     */
    public interface Listener {
        /**
         * 内容item点击事件回调
         *
         * @param model 联系人搜索结果封装后的部分信息
         */
        void onItemClicked(ContactSearchResultModel model);

        /**
         * 呼叫图标点击事件回调
         *
         * @param model 联系人搜索结果封装后的部分信息
         */
        void onImageBtnClicked(ContactSearchResultModel model);

        /**
         * 点击查看全部事件回调
         *
         * @param viewType 查看全部按钮所在item_type
         */
        void onShowAllClicked(ContactSearchResultItemType viewType);
    }

    /**
     * Stored and returned only through isEnablePullRefresh and setEnablePullRefresh; binding in
     * this adapter does not read it.
     */
    public boolean enablePullRefresh;

    public ContactSearchItemAdapter(@NonNull Context context, Listener listener,
        @NonNull List<ContactSearchResultModel> mcContactCombinationBeans) {
        this.contactList = mcContactCombinationBeans;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 需要在create中决定<content>的viewtype。
        if (contactList.get(position) != null) {
            // The model's type value doubles as the view type, so rows of one type share a holder
            // pool and onCreateViewHolder can choose the layout from the int alone.
            return contactList.get(position).getType().getType();
        }
        // A null entry falls back to the base adapter's default view type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 如果是标题的时候
        if (viewType == ContactSearchResultItemType.ITEM_TYPE_TITLE.getType()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwmconf_contact_search_title_item, parent, false);
            return new ContactSearchTitleViewHolder(view);
        }

        // 如果item是查看全部时
        List<Integer> rootItemList = new ArrayList<>();
        // These six show-all types share the root layout; the list is rebuilt each time a holder
        // is created.
        rootItemList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_CONTACT.getType());
        rootItemList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MINE_CONTACT.getType());
        rootItemList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_ENTERPRISE_EXTERNAL.getType());
        rootItemList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_NUMBER.getType());
        rootItemList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_PHONE_CONTACT.getType());
        rootItemList.add(ContactSearchResultItemType.ITEM_TYPE_SHOW_ALL_MEETING_TERMINAL.getType());

        if (rootItemList.contains(viewType)) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwmconf_contact_search_root_item, parent, false);
            ContactSearchRootViewHolder rootViewHolder = new ContactSearchRootViewHolder(view);
            initRootItemViewClick(rootViewHolder, viewType);
            return rootViewHolder;
        } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_CONTENT.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER.getType()
                || viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT.getType()) {
            // Contact, phone-number and phone-contact rows share one layout and differ only in
            // call-icon visibility and click routing.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hwmconf_activity_contact_search_result_item, parent, false);
            ContactSearchContentViewHolder contentViewHolder = new ContactSearchContentViewHolder(view);
            if (viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER.getType()) {
                // Set once at creation: holders are reused only within one view type, so a
                // phone-number holder keeps the icon visible, and the other two types keep
                // whatever the layout defines.
                contentViewHolder.startCallImage.setVisibility(View.VISIBLE);
            }

            initContentItemViewClick(contentViewHolder, viewType);
            return contentViewHolder;
        } else {
            // Any other view type, including the default 0 from a null model unless it equals one
            // of the types above, gets no holder.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactSearchResultModel model = contactList.get(position);

        // Both holder and model are type-checked, so a model whose subclass does not match its
        // holder is skipped and the recycled holder keeps its previous content.
        if (holder instanceof ContactSearchTitleViewHolder) {
            if (model instanceof ContactSearchItemTitleModel) {
                ContactSearchItemTitleModel titleModel = (ContactSearchItemTitleModel) model;
                ((ContactSearchTitleViewHolder) holder).title.setText(titleModel.getTitle());
            }
        } else if (holder instanceof ContactSearchRootViewHolder) {
            if (model instanceof ContactSearchItemRootModel) {
                ContactSearchItemRootModel rootModel = (ContactSearchItemRootModel) model;
                initRootView(rootModel, (ContactSearchRootViewHolder) holder);
            }
        } else if (holder instanceof ContactSearchContentViewHolder) {
            if (model instanceof ContactSearchItemContentModel) {
                ContactSearchItemContentModel contentModel = (ContactSearchItemContentModel) model;
                initContentView(contentModel, (ContactSearchContentViewHolder) holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return contactList == null ? 0 : contactList.size();
    }

    public void setmSearchKey(String searchStr) {
        // Affects only rows bound afterwards; rows already on screen keep their old highlighting
        // until they are rebound.
        this.mSearchKey = searchStr;
    }

    private void initContentView(ContactSearchItemContentModel contentModel, ContactSearchContentViewHolder holder) {
        //主标题显示
        String nameTitle = contentModel.getName();
        if (!TextUtils.isEmpty(nameTitle)) {
            SpannableStringBuilder nameTitleStyle = new SpannableStringBuilder(nameTitle);
            // Only the first occurrence is coloured, and matching is case-sensitive: with name
            // "Anna Lee" and key "n", indexOf gives 1 and the span covers characters 1 to 2.
            if (nameTitle.contains(mSearchKey)) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(13, 148, 255));
                int index = nameTitle.indexOf(mSearchKey);
                nameTitleStyle.setSpan(colorSpan, index, index + mSearchKey.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.name.setText(nameTitleStyle);
        } else {
            // Cleared explicitly so a recycled holder never shows the previous contact's name.
            holder.name.setText("");
        }
        //副标题显示
        if (!StringUtil.isEmptyOrNullStr(contentModel.getDescription())) {
            holder.description.setText(contentModel.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        //检查是否是本人联系人
        holder.meImage.setVisibility(ContactUtil.isSelfContact(contentModel.getmContactDetail().getContactId())
                ? View.VISIBLE : View.GONE);
        // Both flags are set on every bind, either visible or gone, so recycled holders carry no
        // stale badges.
        holder.external.setVisibility(contentModel.getmContactDetail().isExternalContact()
                ? View.VISIBLE : View.GONE);

        //显示头像
        ContactDetailModel mcContactDetailBean = contentModel.getmContactDetail();
        // Letter source for the placeholder avatar. Hard terminals get "-" and phone-number rows
        // get "&" in place of the HWMPinYin.toPinyin result.
        String firstWord = HWMPinYin.toPinyin(contentModel.getName(), "");
        if (mcContactDetailBean != null && mcContactDetailBean.isHardTerminal()) {
            firstWord = "-";
        } else if (contentModel.getType() == ContactSearchResultItemType.ITEM_TYPE_PHONE_NUMBER) {
            firstWord = "&";
        }
        // The placeholder is shown at once, so while the avatar query runs the holder never shows
        // the previous contact's picture.
        CircleHeaderDefaultDrawable defAvatar = new CircleHeaderDefaultDrawable(mContext, firstWord,
                contentModel.getName());
        holder.avatarImage.setImageDrawable(defAvatar);
        // Each bind creates a new tag object. If the holder is rebound before the query returns,
        // the tag changes and the == check below drops the late result.
        Object avatarTag = new Object();
        holder.avatarImage.setTag(avatarTag);
        //设置头像下载类型为不下载
        if (mcContactDetailBean != null) {
            // Static call made before each query is built; when there is no contact detail,
            // neither the setting nor the query happens.
            ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.NOT_DOWNLOAD);
            // The query sits inside fromCallable, so it runs when subscribed, on the worker
            // scheduler chosen below rather than the main thread.
            Observable<Object> avatar = Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy()
                .queryContactAvatar(mcContactDetailBean.getAccount(), "", mcContactDetailBean.getBindNumber()));

            // Work runs on the sub-thread scheduler and the result is delivered on the main
            // thread, where the ImageView may be touched.
            avatar.subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bmp -> {
                    // Results that are not a Bitmap leave the placeholder in place.
                    if (bmp instanceof Bitmap && holder.avatarImage.getTag() == avatarTag) {
                        holder.avatarImage.setImageBitmap((Bitmap) bmp);
                    }
                }, e -> {
                    // Failures are only logged, and the placeholder avatar stays.
                    HCLog.i(TAG, "decodeFile failed" + e);
                });
        }
    }

    private void initContentItemViewClick(ContactSearchContentViewHolder contentViewHolder, int viewType) {
        //item点击事件
        contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Throttle
            public void onClick(View v) {
                // Fast-tap check for whole-row taps only; the call-icon handler below has no such
                // check.
                if (FastClickJudge.isFastClick()) {
                    return;
                }
                // The position is read at click time, not at bind time, so rows inserted or
                // removed since binding still map to the right model. NO_POSITION, for example
                // during a pending layout change, is ignored.
                int position = contentViewHolder.getAdapterPosition();
                if (RecyclerView.NO_POSITION == position) {
                    HCLog.e(TAG, "NO_POSITION return");
                    return;
                }
                ContactSearchResultModel model = contactList.get(position);
                if (mListener != null) {
                    // viewType was captured at creation. Phone-contact rows treat a row tap like
                    // the call icon, contact rows report an item click, and phone-number rows act
                    // only through their call icon.
                    if (viewType == ContactSearchResultItemType.ITEM_TYPE_PHONE_CONTACT.getType()) {
                        mListener.onImageBtnClicked(model);
                    } else if (viewType == ContactSearchResultItemType.ITEM_TYPE_CONTENT.getType()) {
                        mListener.onItemClicked(model);
                    } else {
                        HCLog.i(TAG, "phone number clicked doNothing");
                    }
                }
            }
        });

        //呼叫图标点击事件
        contentViewHolder.startCallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Throttle
            public void onClick(View v) {
                // The same click-time position lookup as the row handler; this icon is made
                // visible only on phone-number rows.
                int position = contentViewHolder.getAdapterPosition();
                if (RecyclerView.NO_POSITION == position) {
                    HCLog.e(TAG, "NO_POSITION return");
                    return;
                }
                ContactSearchResultModel model = contactList.get(position);
                if (mListener != null) {
                    mListener.onImageBtnClicked(model);
                }
            }
        });
    }

    /**
     * Every visibility is set in both branches because a recycled holder would otherwise keep the
     * previous row's state.
     */
    private void initRootView(ContactSearchItemRootModel rootModel, ContactSearchRootViewHolder rootViewHolder) {
        //查看全部显示
        if (!TextUtils.isEmpty(rootModel.getDescription())) {
            rootViewHolder.description.setText(rootModel.getDescription());
            rootViewHolder.description.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.description.setVisibility(View.GONE);
        }

        //上面分割线
        if (rootModel.isShowDividerTop()) {
            rootViewHolder.splitLine.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.splitLine.setVisibility(View.GONE);
        }

        //下面分割线
        if (rootModel.isShowDividerBottom()) {
            rootViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            rootViewHolder.divider.setVisibility(View.GONE);
        }
    }

    private void initRootItemViewClick(ContactSearchRootViewHolder rootViewHolder, int viewType) {
        rootViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Throttle
            public void onClick(View v) {
                int position = rootViewHolder.getAdapterPosition();
                if (RecyclerView.NO_POSITION == position) {
                    HCLog.e(TAG, "NO_POSITION return");
                    return;
                }
                // The model is re-checked because the list may have changed since the holder was
                // created.
                ContactSearchResultModel model = contactList.get(position);
                if (model instanceof ContactSearchItemRootModel) {
                    ContactSearchItemRootModel rootModel = (ContactSearchItemRootModel) model;
                    // A show-all row with an empty description shows no text, and tapping it does
                    // nothing.
                    if (mListener != null && !TextUtils.isEmpty(rootModel.getDescription())) {
                        // valueOf turns the int view type captured at creation back into its enum
                        // constant for the listener.
                        mListener.onShowAllClicked(ContactSearchResultItemType.valueOf(viewType));
                    }
                }
            }
        });
    }

    public boolean isEnablePullRefresh() {
        return enablePullRefresh;
    }

    public void setEnablePullRefresh(boolean enablePullRefresh) {
        this.enablePullRefresh = enablePullRefresh;
    }

    /**
     * 清除联系人cache
     */
    public void clearContactList() {
        // Empties the caller-owned list in place. No change notification is sent here, so the
        // RecyclerView learns of it only when the caller notifies it.
        contactList.clear();
    }

    /**
     * 标题VIEW HOLDER
     */
    public static class ContactSearchTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        /**
         * Views are looked up once when the holder is created, so each bind reuses them.
         */
        public ContactSearchTitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.hwmconf_contact_search_title);
        }
    }

    /**
     * 内容VIEW HOLDER
     */
    public static class ContactSearchContentViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public TextView external;
        public ImageView meImage;
        public ImageView avatarImage;
        public ImageView startCallImage;

        /**
         * Fields are public so the adapter can bind and wire the icon directly; startCallImage
         * keeps the layout's visibility unless the row is a phone-number row.
         */
        public ContactSearchContentViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.hwmconf_contact_search_result_item_name);
            description = itemView.findViewById(R.id.hwmconf_contact_search_result_item_description);
            avatarImage = itemView.findViewById(R.id.hwmconf_contact_search_result_item_avatar);
            meImage = itemView.findViewById(R.id.hwmconf_contact_search_result_item_me);
            startCallImage = itemView.findViewById(R.id.hwmconf_contact_search_result_item_image);
            external = itemView.findViewById(R.id.hwmconf_contact_search_result_item_external);
        }
    }

    /**
     * 查看全部VIEW HOLDER
     */
    public static class ContactSearchRootViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public View splitLine;
        public View divider;

        /**
         * splitLine is the top divider and divider the bottom one, each toggled by the root
         * model's flags in initRootView.
         */
        public ContactSearchRootViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.hwmconf_contact_search_root_description);
            splitLine = itemView.findViewById(R.id.hwmconf_contact_search_splitline);
            divider = itemView.findViewById(R.id.hwmconf_contact_search_root_divider);
        }
    }
}
