/*
 * Holds a layered large-view display mode: a first-layer value plus three SubDisplayMode pairs
 * giving a large-view and a small-view mode for layers two, three and four, typed by
 * LargeViewDisplayStrategyImpl's SecondLayerMode, ContentDisplayMode and FourthLayerMode. All four
 * fields start null and are filled through setters.
 */
package com.huawei.hwmconf.presentation.model;

import com.huawei.hwmconf.presentation.interactor.LargeViewDisplayStrategyImpl;

public class LargeViewDisplayMode {
    public LargeViewDisplayStrategyImpl.FirstLayerMode firstLayerMode;

    public SubDisplayMode<LargeViewDisplayStrategyImpl.SecondLayerMode> secondLayerMode;
    /**
     * The third layer is typed by ContentDisplayMode, while its getter and setter are named after
     * the layer number.
     */
    public SubDisplayMode<LargeViewDisplayStrategyImpl.ContentDisplayMode> thirdLayerMode;
    public SubDisplayMode<LargeViewDisplayStrategyImpl.FourthLayerMode> fourthLayerMode;

    public LargeViewDisplayStrategyImpl.FirstLayerMode getFirstLayerMode() {
        return firstLayerMode;
    }

    public SubDisplayMode<LargeViewDisplayStrategyImpl.FourthLayerMode> getFourthLayerMode() {
        return fourthLayerMode;
    }

    public SubDisplayMode<LargeViewDisplayStrategyImpl.SecondLayerMode> getSecondLayerMode() {
        return secondLayerMode;
    }

    public SubDisplayMode<LargeViewDisplayStrategyImpl.ContentDisplayMode> getThirdLayerMode() {
        return thirdLayerMode;
    }

    public void setFirstLayerMode(LargeViewDisplayStrategyImpl.FirstLayerMode firstLayerMode) {
        this.firstLayerMode = firstLayerMode;
    }

    public void setFourthLayerMode(SubDisplayMode<LargeViewDisplayStrategyImpl.FourthLayerMode> fourthLayerMode) {
        this.fourthLayerMode = fourthLayerMode;
    }

    public void setSecondLayerMode(SubDisplayMode<LargeViewDisplayStrategyImpl.SecondLayerMode> secondLayerMode) {
        this.secondLayerMode = secondLayerMode;
    }

    public void setThirdLayerMode(SubDisplayMode<LargeViewDisplayStrategyImpl.ContentDisplayMode> thirdLayerMode) {
        this.thirdLayerMode = thirdLayerMode;
    }

    /**
     * Reads both views of every SubDisplayMode, so the second, third and fourth layer modes must
     * all be set before this is called.
     */
    @Override
    public String toString() {
        return "LargeViewDisplayMode{" +
                " 1 layer = " + firstLayerMode +
                ", 2 layer = " + "[largeView : " + secondLayerMode.getLargeViewMode() + " smallView : " + secondLayerMode.getSmallViewMode() + "]" +
                ", 3 layer = " + "[largeView : " + thirdLayerMode.getLargeViewMode() + ", smallView : " + thirdLayerMode.getSmallViewMode() + "]" +
                ", 4 layer = " + "[largeView : " + fourthLayerMode.getLargeViewMode() + ", smallView : " + fourthLayerMode.getSmallViewMode() + "]" +
                '}';
    }
}
