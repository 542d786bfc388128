/*
 * Lists country names with their dialing codes in a RecyclerView. As a SectionIndexer it maps
 * first letters of sortLetters to list positions, so an index bar can jump to the first country
 * for a letter. Row clicks are forwarded with their adapter position to OnItemClickListener.
 */
package com.huawei.hwmconf.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmconf.presentation.model.CountrySortModel;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> implements SectionIndexer{
    public List<CountrySortModel> mList;
    public OnItemClickListener onItemClickListener;

    /**
     * A null list becomes an empty one. A non-null list is kept by reference, so the caller's
     * later changes show after a notify.
     */
    public CountryAdapter(List<CountrySortModel> list) {
        if (list == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = list;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0:mList.size();
    }

    /**
     * No section objects are provided; lookups go through the two position methods below.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * 根据分类的首字母的asll码值 获取第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i=0;i<getItemCount();i++) {
            String sortStr = mList.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return  0;
    }

    /**
     * 根据postion获取分类的首字母的char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        return mList.get(position).sortLetters.charAt(0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        holder.mCountryName.setText(mList.get(position).countryName);
        holder.mCountryNumber.setText(mList.get(position).countryNumber);
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwmconf_country_code_item_layout,parent,false);
        CountryViewHolder holder = new CountryViewHolder(view);
        holder.itemView.setOnClickListener(v-> {
            // Position is read when the click happens, since holders are recycled.
            int position = holder.getAdapterPosition();
            onItemClickListener.onItemClick(v, position);
            // Reports the click to the Sensors Analytics auto-track helper after the listener
            // runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return holder;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView mCountryName;
        public TextView mCountryNumber;

        public CountryViewHolder(View itemView) {
            super(itemView);
            mCountryName = itemView.findViewById(R.id.conf_country_name);
            mCountryNumber = itemView.findViewById(R.id.conf_country_number);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
