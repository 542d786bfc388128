/*
 * A Switch that also serves as an IConfMenu entry: the image and the checked and unchecked text
 * ids are all fixed at 0, and only the text resource can vary.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

public class ConfSettingSwitch extends Switch implements IConfMenu {
    public ConfSettingSwitch(Context context) {
        super(context);
    }
    public ConfSettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ConfSettingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Public and 0 until setTextRes assigns it; getTextRes returns it unchanged.
     */
    public int textRes;
    @Override
    public int getImage(){return 0;}
    @Override
    public int getCheckedText(){return 0;}
    @Override
    public int getUnCheckedText(){return 0;}
    
    @Override
    public int getTextRes() {return textRes;}
    
    public void setTextRes(int textRes) {this.textRes = textRes;}
}
