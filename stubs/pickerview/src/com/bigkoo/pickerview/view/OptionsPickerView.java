/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the
 * option and date pickers the app builds, with only the members its code calls.
 */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * One to three linked wheels: the second lists the children of the first wheel's item, the third
 * the children of the second's. Confirm reports each wheel's index, -1 for a wheel with no items.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private WheelView[] wheels;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews();
        wheels = addWheels(R.id.options1, R.id.options2, R.id.options3);
        String[] labels = {pickerOptions.label1, pickerOptions.label2, pickerOptions.label3};
        boolean[] cyclic = {pickerOptions.cyclic1, pickerOptions.cyclic2, pickerOptions.cyclic3};
        int[] offsets = {pickerOptions.x_offset_one, pickerOptions.x_offset_two, pickerOptions.x_offset_three};
        for (int i = 0; i < 3; i++) {
            if (labels[i] != null) wheels[i].setLabel(labels[i]);
            wheels[i].setCyclic(cyclic[i]);
            wheels[i].setTextXOffset(offsets[i]);
            wheels[i].setIsOptions(true);
        }
        wheels[0].setOnItemSelectedListener(index -> {
            fillSecond(index, mPickerOptions.isRestoreItem ? 0 : wheels[1].getCurrentItem());
            changed();
        });
        wheels[1].setOnItemSelectedListener(index -> {
            fillThird(wheels[0].getCurrentItem(), index, mPickerOptions.isRestoreItem ? 0 : wheels[2].getCurrentItem());
            changed();
        });
        wheels[2].setOnItemSelectedListener(index -> changed());
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(items1));
        wheels[0].setCurrentItem(clamp(mPickerOptions.option1, wheels[0]));
        wheels[1].setVisibility(items2 == null ? android.view.View.GONE : android.view.View.VISIBLE);
        wheels[2].setVisibility(items3 == null ? android.view.View.GONE : android.view.View.VISIBLE);
        fillSecond(wheels[0].getCurrentItem(), mPickerOptions.option2);
        wheels[2].setCurrentItem(clamp(mPickerOptions.option3, wheels[2]));
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        if (items1 != null) {
            wheels[0].setCurrentItem(clamp(option1, wheels[0]));
            fillSecond(wheels[0].getCurrentItem(), option2);
            wheels[2].setCurrentItem(clamp(option3, wheels[2]));
        }
    }

    private void fillSecond(int first, int second) {
        wheels[1].setAdapter(new ArrayWheelAdapter<>(items2 != null && first >= 0 && first < items2.size() ? items2.get(first) : null));
        wheels[1].setCurrentItem(clamp(second, wheels[1]));
        fillThird(first, wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
    }

    private void fillThird(int first, int second, int third) {
        List<List<T>> children = items3 != null && first >= 0 && first < items3.size() ? items3.get(first) : null;
        wheels[2].setAdapter(new ArrayWheelAdapter<>(children != null && second >= 0 && second < children.size() ? children.get(second) : null));
        wheels[2].setCurrentItem(clamp(third, wheels[2]));
    }

    private static int clamp(int index, WheelView wheel) {
        int count = wheel.getItemsCount();
        // A wheel with no items gives -1 here, so listeners hear -1 for it, whereas the library's
        // WheelView reports 0 for an empty or missing adapter.
        return count == 0 ? -1 : Math.min(Math.max(index, 0), count - 1);
    }

    private void changed() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            int[] i = currentItems();
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(i[0], i[1], i[2]);
        }
    }

    private int[] currentItems() {
        int[] items = new int[3];
        for (int i = 0; i < 3; i++) items[i] = clamp(wheels[i].getCurrentItem(), wheels[i]);
        return items;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] i = currentItems();
            mPickerOptions.optionsSelectListener.onOptionsSelect(i[0], i[1], i[2], clickView);
        }
    }
}
