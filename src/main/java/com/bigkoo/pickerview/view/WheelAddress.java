/*
 * Drives three linked WheelViews that show a region tree: top-level areas, their children and
 * their grandchildren. setPicker stores the tree and fills the wheels from the first branch. It
 * also installs listeners: turning wheel one rebuilds wheel two and then runs wheel two's
 * listener, which rebuilds wheel three and reports the three indices. getCurrentItems and
 * setCurrentItems read and restore positions against the same tree. The styling setters store a
 * value and apply it to all three wheels. Linkage and the change listener are read when setPicker
 * runs, so they must be set before it.
 */
package com.bigkoo.pickerview.view;

import android.graphics.Typeface;
import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.AddressWheelAdapter;
import com.bigkoo.pickerview.bean.AreaDataBean;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * The type parameter is never used in the body; every item comes from addressItems.
 */
public class WheelAddress<T> {
    public View view;
    public WheelView wv_option1;
    public WheelView wv_option2;
    public WheelView wv_option3;
    public int textColorOut;
    public int textColorCenter;
    public int dividerColor;
    public WheelView.DividerType dividerType;
    public float lineSpacingMultiplier;
    public OnItemSelectedListener wheelListener_option1;
    public OnItemSelectedListener wheelListener_option2;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    /**
     * The region tree: wheel two always shows the children of the item selected on wheel one, and
     * wheel three shows the children of that child.
     */
    public List<AreaDataBean.AreaDataDTO> addressItems;
    /**
     * When true, a change on a higher wheel resets the lower wheels to index 0; when false, it
     * keeps their index, clamped to the new list's last item.
     */
    public boolean isRestoreItem;
    public boolean linkage = true;

    /**
     * The given view must contain the options1, options2 and options3 wheels, because every later
     * method uses all three without checking them.
     */
    public WheelAddress(View view, boolean isRestoreItem) {
        super();
        this.isRestoreItem = isRestoreItem;
        this.view = view;
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
    }

    /**
     * Rebuilds the adapters top down, because wheel three's list depends on the selection in wheel
     * two. Indices go straight to List.get, so an index outside the tree throws instead of being
     * clamped.
     */
    private void itemSelected(int option1, int option2, int option3) {
        if (addressItems != null) {
            wv_option1.setCurrentItem(option1);
        }

        if (addressItems != null && addressItems.get(option1) != null &&
                addressItems.get(option1).getChildren() != null) {
            wv_option2.setAdapter(new AddressWheelAdapter(addressItems.get(option1).getChildren()));
            wv_option2.setCurrentItem(option2);
        }

        if (addressItems != null && addressItems.get(option1) != null &&
                addressItems.get(option1).getChildren() != null &&
                addressItems.get(option1).getChildren().get(option2) != null &&
                addressItems.get(option1).getChildren().get(option2).getChildren() != null) {
            wv_option3.setAdapter(new AddressWheelAdapter(addressItems.get(option1).getChildren().get(option2).getChildren()));
            wv_option3.setCurrentItem(option3);
        }
    }

    private void setDividerColor() {
        wv_option1.setDividerColor(dividerColor);
        wv_option2.setDividerColor(dividerColor);
        wv_option3.setDividerColor(dividerColor);
    }

    private void setDividerType() {
        wv_option1.setDividerType(dividerType);
        wv_option2.setDividerType(dividerType);
        wv_option3.setDividerType(dividerType);
    }

    private void setLineSpacingMultiplier() {
        wv_option1.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_option2.setLineSpacingMultiplier(lineSpacingMultiplier);
        wv_option3.setLineSpacingMultiplier(lineSpacingMultiplier);
    }

    private void setTextColorCenter() {
        wv_option1.setTextColorCenter(textColorCenter);
        wv_option2.setTextColorCenter(textColorCenter);
        wv_option3.setTextColorCenter(textColorCenter);
    }

    private void setTextColorOut() {
        wv_option1.setTextColorOut(textColorOut);
        wv_option2.setTextColorOut(textColorOut);
        wv_option3.setTextColorOut(textColorOut);
    }

    /**
     * 设置选项的单位
     *
     * @param label1 单位
     * @param label2 单位
     * @param label3 单位
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null) {
            wv_option1.setLabel(label1);
        }
        if (label2 != null) {
            wv_option2.setLabel(label2);
        }
        if (label3 != null) {
            wv_option3.setLabel(label3);
        }
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    /**
     * 分别设置每个选项是否循环滚动
     */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    /**
     * Indices on the lower wheels that are past the end of the current list are reported as 0. For
     * example, if wheel two still says 5 but the selected area has only 3 children, this returns 0
     * for wheel two. When a list is empty, the raw wheel index is returned unchanged.
     */
    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = wv_option1.getCurrentItem();
        if (addressItems != null && currentItems[0] != -1 && addressItems.get(currentItems[0]).getChildren().size() > 0) {
            currentItems[1] = wv_option2.getCurrentItem() > (addressItems.get(currentItems[0]).getChildren().size() - 1) ?
                    0 : wv_option2.getCurrentItem();
        } else {
            currentItems[1] = wv_option2.getCurrentItem();
        }
        if (addressItems != null && currentItems[0] != -1 && currentItems[1] != -1 &&
                addressItems.get(currentItems[0]).getChildren().get(currentItems[1]).getChildren().size() > 0) {
            currentItems[2] = wv_option3.getCurrentItem() > (addressItems.get(currentItems[0]).getChildren().get(currentItems[1]).getChildren().size() - 1) ?
                    0 : wv_option3.getCurrentItem();
        } else {
            currentItems[2] = wv_option3.getCurrentItem();
        }
        return currentItems;
    }

    /**
     * With linkage on, the lower adapters are replaced to match option1 and option2 before their
     * positions are set; without it, only the positions move.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        if (linkage) {
            itemSelected(option1, option2, option3);
        } else {
            wv_option1.setCurrentItem(option1);
            wv_option2.setCurrentItem(option2);
            wv_option3.setCurrentItem(option3);
        }
    }

    /**
     * The list must be non-empty, and its first item must have at least one child, because the
     * initial wheel two and wheel three lists are read from index 0 without checks.
     */
    public void setPicker(
            List<AreaDataBean.AreaDataDTO> addressItems) {

        this.addressItems = addressItems;

        // 选项1
        wv_option1.setAdapter(new AddressWheelAdapter(addressItems));
        wv_option1.setCurrentItem(0);//初始化时显示的数据


        // 选项2
        wv_option2.setAdapter(new AddressWheelAdapter(addressItems.get(0).getChildren()));

        // Sets the current index again on the wheel that has just received a new adapter, so the
        // wheel displays the item at that index from the new list.
        wv_option2.setCurrentItem(wv_option2.getCurrentItem());
        //选项3
        wv_option3.setAdapter(new AddressWheelAdapter(addressItems.get(0).getChildren().get(0).getChildren()));
        wv_option3.setCurrentItem(wv_option3.getCurrentItem());


        wv_option1.setIsOptions(true);
        wv_option2.setIsOptions(true);
        wv_option3.setIsOptions(true);

        wv_option2.setVisibility(View.VISIBLE);
        wv_option3.setVisibility(View.VISIBLE);

        // Wheel two's index is clamped to the new list, for example index 7 becomes 3 when the
        // newly selected area has 4 children. The listener then calls wheelListener_option2
        // itself, because setting an adapter and position in code does not cascade to wheel three.
        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int wheel2 = 0;
                if (!isRestoreItem) {
                    int option2 = wv_option2.getCurrentItem();
                    if (option2 >= addressItems.get(index).getChildren().size() - 1) {
                        option2 = addressItems.get(index).getChildren().size() - 1;
                    }
                    wheel2 = option2;
                }

                wv_option2.setAdapter(new AddressWheelAdapter(addressItems.get(index).getChildren()));
                wv_option2.setCurrentItem(wheel2);
                wheelListener_option2.onItemSelected(wheel2);
            }
        };


        // wheelListener_option1 calls this field at event time, so the field has to be assigned
        // before any event fires, which it is because both are set inside setPicker.
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int option1 = wv_option1.getCurrentItem();
                // Clamps the incoming index to the last child of the area selected on wheel one,
                // so that wheel three's list is looked up inside that area's range.
                if (index >= addressItems.get(option1).getChildren().size() - 1) {
                    index = addressItems.get(option1).getChildren().size() - 1;
                }
                int wheel3 = 0;//默认分类显示在第1项
                if (!isRestoreItem) {
                    int option3 = wv_option3.getCurrentItem();
                    wheel3 = (option3 >= (addressItems.get(option1).getChildren().get(index).getChildren().size() - 1)) ?
                            addressItems.get(option1).getChildren().get(index).getChildren().size() - 1 : wv_option3.getCurrentItem();
                }

                // Reads wheel one's position again here, which gives the same value as option1
                // above unless wheel one moved in between.
                wv_option3.setAdapter(new AddressWheelAdapter(addressItems.get(wv_option1.getCurrentItem()).getChildren().get(index).getChildren()));
                wv_option3.setCurrentItem(wheel3);
                // Reports the clamped index for wheel two and wheel three's new position, not the
                // raw index that came in.
                if (optionsSelectChangeListener != null) {
                    optionsSelectChangeListener.onOptionsSelectChanged(wv_option1.getCurrentItem(), index, wheel3);
                }
            }
        };


        if (addressItems != null) {
            //联动监听器
            if (linkage) {
                wv_option1.setOnItemSelectedListener(wheelListener_option1);
            }
        }

        wv_option2.setOnItemSelectedListener(wheelListener_option2);

        // Wheel three gets a listener only if a change listener exists when setPicker runs,
        // whereas wheel two's listener reads the field again each time it fires.
        if (optionsSelectChangeListener != null) {
            wv_option3.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    optionsSelectChangeListener.onOptionsSelectChanged(wv_option1.getCurrentItem(),
                            wv_option2.getCurrentItem(), index);
                }
            });
        }
    }

    public void setTextContentSize(int textSize) {
        wv_option1.setTextSize(textSize);
        wv_option2.setTextSize(textSize);
        wv_option3.setTextSize(textSize);
    }

    public void setTextXOffset(int x_offset_one, int x_offset_two, int x_offset_three) {
        wv_option1.setTextXOffset(x_offset_one);
        wv_option2.setTextXOffset(x_offset_two);
        wv_option3.setTextXOffset(x_offset_three);
    }


    /**
     * 设置联动的选项
     *
     * @param linkage 是否联动
     */
    public void setLinkage(boolean linkage) {
        // Affects setCurrentItems on every call, but affects setPicker only if it is set before
        // setPicker runs.
        this.linkage = linkage;
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener optionsSelectChangeListener) {
        this.optionsSelectChangeListener = optionsSelectChangeListener;
    }

    public void setTypeface(Typeface font) {
        wv_option1.setTypeface(font);
        wv_option2.setTypeface(font);
        wv_option3.setTypeface(font);
    }

    /**
     * 设置分隔线的颜色
     *
     * @param dividerColor 分隔线的颜色
     */
    public void setDividerColor(int dividerColor) {
        // Stores the color and then uses the no-argument overload to push it to all three wheels;
        // the following style setters follow the same pattern.
        this.dividerColor = dividerColor;
        setDividerColor();
    }

    /**
     * 设置分隔线的类型
     *
     * @param dividerType 分隔线的类型
     */
    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        setDividerType();
    }

    /**
     * 设置分隔线之间的间隔
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        setLineSpacingMultiplier();
    }

    /**
     * 设置选项的文字颜色
     */
    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        setTextColorCenter();
    }

    /**
     * 设置非选中项的文字颜色
     */
    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        setTextColorOut();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        wv_option1.isCenterLabel(isCenterLabel);
        wv_option2.isCenterLabel(isCenterLabel);
        wv_option3.isCenterLabel(isCenterLabel);
    }

    public View getView() {
        return view;
    }

    /**
     * Only replaces the reference that getView returns; the three wheels found in the constructor
     * stay bound to the original view.
     */
    public void setView(View view) {
        this.view = view;
    }
}
