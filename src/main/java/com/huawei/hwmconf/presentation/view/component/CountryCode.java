/*
 * Scrollable country calling-code picker with a letter index sidebar. The adapter, the section
 * decoration and the scroll listener all read the one mAllCountryList, so the list must be changed
 * in place and never replaced. init only wires up an empty list. getCountryList fills it from
 * resources, sorts it with CountryComparator, rebuilds the sidebar letters and refreshes the
 * adapter. setListener stores the selection callback and also hooks sidebar touches to list
 * scrolling, so it must be called before any row is clicked.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.adapter.CountryAdapter;
import com.huawei.hwmconf.presentation.model.CountrySortModel;
import com.huawei.hwmconf.presentation.util.CountryComparator;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmpinyin.HWMPinYin;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国家区号选择
 */

public class CountryCode extends FrameLayout {
    public static final String TAG = CountryCode.class.getSimpleName();

    public interface Listener {
        void onSelectCountryCode(String countryCode);
    }

    public List<CountrySortModel> mAllCountryList;
    public CountryComparator pinyinComparator;
    public SideBar mSideBar; //右侧索引
    public RecyclerView mCountryListView;
    public CountryAdapter countryAdapter;
    public LinearLayoutManager linearLayoutManager;

    public ComponentHelper componentHelper = new ActualHelper(this);

    public Listener mListener;

    public CountryCode(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CountryCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountryCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountryCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_country_code_layout, this, false);
        addView(view);
        mCountryListView = findViewById(R.id.conf_country_list);
        mSideBar = findViewById(R.id.hwmconf_sidebar);

        // 初始化国家区号列表
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountryComparator();
        countryAdapter = new CountryAdapter(mAllCountryList);
        mCountryListView.setAdapter(countryAdapter);
        linearLayoutManager = new LinearLayoutManager(context);
        mCountryListView.setLayoutManager(linearLayoutManager);
        //初始化边栏分区显示
        mCountryListView.addItemDecoration(new SectionDecoration(context, DensityUtil.dp2px(context, 30),
                DensityUtil.sp2px(context, 14), DensityUtil.dp2px(context, 16),
                new SectionDecoration.GroupListener() {
                    @Override
                    public String groupName(int index) {
                        // An index outside the list yields an empty group name instead of an
                        // IndexOutOfBoundsException.
                        if (index >= 0 && index <= mAllCountryList.size() - 1) {
                            return mAllCountryList.get(index).sortLetters;
                        }
                        return "";
                    }
                }));
        countryAdapter.setOnItemClickListener((v, position) -> {
            // position indexes the shared list directly, so adapter rows must keep the same order
            // as mAllCountryList. mListener is used here without a check, so setListener must
            // already have run.
            String countryCode = mAllCountryList.get(position).countryNumber;
            mListener.onSelectCountryCode(countryCode);
        });

        mCountryListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the sidebar highlight on the first letter of the topmost visible row. The
                // range check skips the -1 that is returned when no row is visible.
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (findFirstVisibleItemPosition >= 0 && findFirstVisibleItemPosition < mAllCountryList.size()) {
                    mSideBar.setChooseLetter(mAllCountryList.get(findFirstVisibleItemPosition).sortLetters.charAt(0) + "");
                }
            }
        });
    }

    private void refreshSideBar() {
        if (mSideBar == null)
            return;

        // Collects each distinct first letter in list order. After sorting, the letters A, A, B,
        // C, C give [A, B, C].
        List<String> letterList = new ArrayList<>();
        for (int i = 0; i < mAllCountryList.size(); ++i) {
            char letter = mAllCountryList.get(i).sortLetters.charAt(0);
            if (!letterList.contains(letter + "")) {
                letterList.add(letter + "");
            }
        }

        // The letters are applied on the main thread, and an error is logged rather than thrown.
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((unused) -> {
                    mSideBar.setAlphabetArray(letterList);
                }, e -> HCLog.e(TAG, e.toString()));
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    /**
     * Appends to the existing list, then sorts it and refreshes the view; the list stays empty
     * until this method is called.
     */
    public void getCountryList() {
        String[] countryList = getResources()
                .getStringArray(com.huawei.cloudlink.permission.R.array.hwmconf_country_code_list);
        CountrySortModel model;
        for (String country : countryList) {
            // Each resource entry has the form name*number, and an entry without a '*' is skipped.
            // For "Xyz* 12", name is "Xyz" and the trimmed number is "12". The sort letter is the
            // first character of the pinyin of the name's first character.
            String[] countryData = country.split("\\*");
            if (countryData.length > 1) {
                String name = countryData[0];
                String countryNumber = countryData[1].trim();
                String pinYin = HWMPinYin.toPinyin(name.charAt(0));
                model = new CountrySortModel(pinYin.substring(0, 1), name, countryNumber);
                mAllCountryList.add(model);
            }
        }

        // 常用国家区号
        String[] countryList2 = new String[]{
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_china) + "+86",
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hongkong) + "+852",
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_taiwan) + "+886",
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_america) + "+1"
        };
        // These entries go through the same '*' split, so each is added only if its built string
        // contains a '*'. Their sortLetters is the localized common-use label rather than a
        // letter, and the decoration and the sidebar read that label as their group.
        for (String country : countryList2) {
            String[] countryData = country.split("\\*");
            if (countryData.length > 1) {
                String name = countryData[0];
                String countryNumber = countryData[1];

                model = new CountrySortModel(
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_common_use_country),
                        name, countryNumber);
                mAllCountryList.add(model);
            }
        }

        // The adapter holds this same list, so sorting in place and then calling
        // notifyDataSetChanged redraws the rows in sorted order. refreshSideBar must run after the
        // sort because it takes the letters in list order.
        Collections.sort(mAllCountryList, pinyinComparator);
        refreshSideBar();
        countryAdapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
        mSideBar.setOnTouchingLetterChangedListener(letter -> {
            // A result of -1 counts as no match and leaves the list where it is. Otherwise the
            // first row of that section is scrolled to the top with zero offset.
            int position = countryAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mCountryListView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    public class ActualHelper extends ComponentHelper {

        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            return Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_select_country_code);
        }
    }
}
