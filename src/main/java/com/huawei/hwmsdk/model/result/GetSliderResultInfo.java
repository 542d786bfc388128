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

    public GetSliderResultInfo setShadowImageName(CharSequence shadowImageName) {
        this.shadowImageName = shadowImageName;
        return this;
    }

    public CharSequence getSliderImageName() {
        return sliderImageName;
    }

    public GetSliderResultInfo setSliderImageName(CharSequence sliderImageName) {
        this.sliderImageName = sliderImageName;
        return this;
    }
}
