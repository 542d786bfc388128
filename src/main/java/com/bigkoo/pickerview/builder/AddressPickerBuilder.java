/*
 * Collects the settings for a three-wheel address picker into one PickerOptions object and then
 * builds the picker from it. The constructor stores the context and the confirm listener, and each
 * setter writes one or more option fields and returns the builder so calls can be chained. build()
 * passes the collected options to a new AddressPickerView. Setters called after build() write to
 * the same options object that the built view was given.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.AddressPickerView;
import com.contrarywind.view.WheelView;

public class AddressPickerBuilder {
    /**
     * Holds every setting collected so far; it is public, so callers can also edit fields directly
     * before build().
     */
    public PickerOptions mPickerOptions;

    public AddressPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // The context and confirm listener are stored here, so only the styling and selection
        // setters are optional.
        mPickerOptions = new PickerOptions(3);
        mPickerOptions.context = context;
        mPickerOptions.optionsSelectListener = listener;
    }


    /**
     * Each call creates a new AddressPickerView, and every view built from this builder shares the
     * same mPickerOptions instance; T is chosen by the caller at build time.
     */
    public <T> AddressPickerView<T> build() {
        return new AddressPickerView<T>(mPickerOptions);
    }

    public AddressPickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    public AddressPickerBuilder isRestoreItem(boolean isRestoreItem) {
        this.mPickerOptions.isRestoreItem = isRestoreItem;
        return this;
    }


    /**
     * Writes the same outSideColor field as setOutSideColor, so whichever of the two is called
     * last decides the value.
     */
    @Deprecated
    public AddressPickerBuilder setBackgroundId(int res) {
        this.mPickerOptions.outSideColor = res;
        return this;
    }

    public AddressPickerBuilder setBgColor(int bgColorWheel) {
        this.mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    public AddressPickerBuilder setCancelColor(int textColorCancel) {
        this.mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public AddressPickerBuilder setCancelText(String textContentCancel) {
        this.mPickerOptions.textContentCancel = textContentCancel;
        return this;
    }

    public AddressPickerBuilder setContentTextSize(int textSizeContent) {
        this.mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    /**
     * Each flag goes to the wheel in the same position, so wheels one, two and three can loop
     * independently.
     */
    public AddressPickerBuilder setCyclic(boolean cyclic_1, boolean cyclic_2, boolean cyclic_3) {
        this.mPickerOptions.cyclic1 = cyclic_1;
        this.mPickerOptions.cyclic2 = cyclic_2;
        this.mPickerOptions.cyclic3 = cyclic_3;
        return this;
    }

    public AddressPickerBuilder setDecorView(ViewGroup decorView) {
        this.mPickerOptions.decorView = decorView;
        return this;
    }

    public AddressPickerBuilder setDividerColor(@ColorInt int dividerColor) {
        this.mPickerOptions.dividerColor = dividerColor;
        return this;
    }

    public AddressPickerBuilder setDividerType(WheelView.DividerType dividerType) {
        this.mPickerOptions.dividerType = dividerType;
        return this;
    }

    /**
     * One label per wheel; a null argument is stored as null.
     */
    public AddressPickerBuilder setLabels(String label_1, String label_2, String label_3) {
        this.mPickerOptions.label1 = label_1;
        this.mPickerOptions.label2 = label_2;
        this.mPickerOptions.label3 = label_3;
        return this;
    }

    /**
     * Stores the layout resource together with the callback, so a caller who supplies a custom
     * layout also supplies the listener for it in the same call.
     */
    public AddressPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.mPickerOptions.layoutRes = res;
        this.mPickerOptions.customListener = customListener;
        return this;
    }

    public AddressPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public AddressPickerBuilder setOnCancelClickListener(View.OnClickListener cancelListener) {
        this.mPickerOptions.cancelListener = cancelListener;
        return this;
    }

    public AddressPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.mPickerOptions.optionsSelectChangeListener = listener;
        return this;
    }

    public AddressPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.mPickerOptions.cancelable = cancelable;
        return this;
    }

    public AddressPickerBuilder setOutSideColor(int outSideColor) {
        this.mPickerOptions.outSideColor = outSideColor;
        return this;
    }

    /**
     * Only option1 is written; option2 and option3 keep whatever an earlier call or the defaults
     * left in them.
     */
    public AddressPickerBuilder setSelectOptions(int option1) {
        this.mPickerOptions.option1 = option1;
        return this;
    }

    /**
     * option3 is left unchanged, so calling setSelectOptions(2, 1) after setSelectOptions(0, 0, 4)
     * gives a selection of 2, 1, 4.
     */
    public AddressPickerBuilder setSelectOptions(int option1, int option2) {
        this.mPickerOptions.option1 = option1;
        this.mPickerOptions.option2 = option2;
        return this;
    }

    public AddressPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.mPickerOptions.option1 = option1;
        this.mPickerOptions.option2 = option2;
        this.mPickerOptions.option3 = option3;
        return this;
    }

    /**
     * Sets one text size that is shared by both the submit and the cancel button.
     */
    public AddressPickerBuilder setSubCalSize(int textSizeSubmitCancel) {
        this.mPickerOptions.textSizeSubmitCancel = textSizeSubmitCancel;
        return this;
    }

    public AddressPickerBuilder setSubmitColor(int textColorConfirm) {
        this.mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    public AddressPickerBuilder setSubmitText(String textContentConfirm) {
        this.mPickerOptions.textContentConfirm = textContentConfirm;
        return this;
    }

    /**
     * 设置选项的文字颜色
     */
    public AddressPickerBuilder setTextColorCenter(int textColorCenter) {
        this.mPickerOptions.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * 设置非选中项的文字颜色
     */
    public AddressPickerBuilder setTextColorOut(@ColorInt int textColorOut) {
        this.mPickerOptions.textColorOut = textColorOut;
        return this;
    }

    /**
     * One horizontal text offset per wheel, in wheel order.
     */
    public AddressPickerBuilder setTextXOffset(int x_offset_one, int x_offset_two, int x_offset_three) {
        this.mPickerOptions.x_offset_one = x_offset_one;
        this.mPickerOptions.x_offset_two = x_offset_two;
        this.mPickerOptions.x_offset_three = x_offset_three;
        return this;
    }

    public AddressPickerBuilder setTitleBgColor(int bgColorTitle) {
        this.mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }

    public AddressPickerBuilder setTitleColor(int textColorTitle) {
        this.mPickerOptions.textColorTitle = textColorTitle;
        return this;
    }

    public AddressPickerBuilder setTitleSize(int textSizeTitle) {
        this.mPickerOptions.textSizeTitle = textSizeTitle;
        return this;
    }

    public AddressPickerBuilder setTitleText(String textContentTitle) {
        this.mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    public AddressPickerBuilder setTypeface(Typeface font) {
        this.mPickerOptions.font = font;
        return this;
    }

    /**
     * Only stores the flag; how it changes the way the picker is shown is decided by the view that
     * reads these options.
     */
    public AddressPickerBuilder isDialog(boolean isDialog) {
        this.mPickerOptions.isDialog = isDialog;
        return this;
    }

}
