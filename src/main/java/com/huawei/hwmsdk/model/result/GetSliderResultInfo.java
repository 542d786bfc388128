package com.huawei.hwmsdk.model.result;

/**
 * GetSliderResultInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class GetSliderResultInfo {
    public int pointY;
    public CharSequence shadowImageName;
    public CharSequence sliderImageName;

    public int getPointY() {
        return pointY;
    }

    public GetSliderResultInfo setPointY(int pointY) {
        this.pointY = pointY;
        return this;
    }

    public CharSequence getShadowImageName() {
        return shadowImageName;
    }

    public CharSequence getSliderImageName() {
        return sliderImageName;
    }
}
