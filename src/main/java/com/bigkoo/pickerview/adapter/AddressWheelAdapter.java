/*
 * A null list acts as an empty one: the count is 0, getItem returns null and indexOf returns -1.
 */
package com.bigkoo.pickerview.adapter;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * One level of the region tree on a wheel; the wheel shows each region's name.
 */
public class AddressWheelAdapter implements WheelAdapter<AreaDataBean.AreaDataDTO> {
    private final List<AreaDataBean.AreaDataDTO> items;

    public AddressWheelAdapter(List<AreaDataBean.AreaDataDTO> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AreaDataBean.AreaDataDTO getItem(int index) {
        // An index outside the list returns null instead of throwing.
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }

    @Override
    public int indexOf(AreaDataBean.AreaDataDTO o) {
        // Matching uses equals, and AreaDataDTO defines none, so only the same object is found.
        return items == null ? -1 : items.indexOf(o);
    }
}
