/*
 * The constructor builds the base view and adds the three wheels. It then wraps the wheel
 * container in WheelAddress and copies every look setting from the options onto it. setPicker is
 * called next to load the region tree and move to the start positions. On confirm, returnData
 * hands the three current indexes to the select listener.
 */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.bean.AreaDataBean;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * The province / city / district picker: three linked wheels run by WheelAddress, set up from the
 * options an AddressPickerBuilder gathered. Confirm reports the three indexes to the builder's
 * select listener.
 */
public class AddressPickerView<T> extends BasePickerView {
    private final WheelAddress<T> wheelAddress;

    public AddressPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        // The options are kept so that setPicker and returnData can later read the start positions
        // and the listener.
        mPickerOptions = pickerOptions;
        initViews();
        // The wheels must be in wheelsContainer before WheelAddress wraps it on the next line.
        addWheels(R.id.options1, R.id.options2, R.id.options3);
        wheelAddress = new WheelAddress<>(wheelsContainer, pickerOptions.isRestoreItem);
        wheelAddress.setOptionsSelectChangeListener(pickerOptions.optionsSelectChangeListener);
        wheelAddress.setLabels(pickerOptions.label1, pickerOptions.label2, pickerOptions.label3);
        wheelAddress.setCyclic(pickerOptions.cyclic1, pickerOptions.cyclic2, pickerOptions.cyclic3);
        wheelAddress.setTextXOffset(pickerOptions.x_offset_one, pickerOptions.x_offset_two, pickerOptions.x_offset_three);
        wheelAddress.setTextContentSize(pickerOptions.textSizeContent);
        wheelAddress.setTypeface(pickerOptions.font);
        wheelAddress.isCenterLabel(pickerOptions.isCenterLabel);
        wheelAddress.setDividerColor(pickerOptions.dividerColor);
        wheelAddress.setDividerType(pickerOptions.dividerType);
        wheelAddress.setLineSpacingMultiplier(pickerOptions.lineSpacingMultiplier);
        wheelAddress.setTextColorOut(pickerOptions.textColorOut);
        wheelAddress.setTextColorCenter(pickerOptions.textColorCenter);
    }

    /** Shows the region tree, at the positions the builder's setSelectOptions gave. */
    public void setPicker(List<AreaDataBean.AreaDataDTO> addressItems) {
        wheelAddress.setPicker(addressItems);
        // The positions index into the tree just loaded, so they can only be set after setPicker
        // has it.
        wheelAddress.setCurrentItems(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    @Override
    public void returnData() {
        // Without a listener, confirm reports nothing.
        if (mPickerOptions.optionsSelectListener != null) {
            int[] items = wheelAddress.getCurrentItems();
            // The indexes are province, city and district, in that order.
            mPickerOptions.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], clickView);
        }
    }
}
