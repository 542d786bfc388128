/*
 * Generic pair of modes of any type T, one for the large view and one for the small view; the
 * no-argument constructor leaves both null, and the two-argument constructor sets both at once.
 */
package com.huawei.hwmconf.presentation.model;

public class SubDisplayMode<T> {
    public T largeViewMode;
    public T smallViewMode;

    public SubDisplayMode() {
    }

    public T getLargeViewMode() {
        return largeViewMode;
    }

    public T getSmallViewMode() {
        return smallViewMode;
    }

    public void setLargeViewMode(T largeViewMode) {
        this.largeViewMode = largeViewMode;
    }

    public void setSmallViewMode(T smallViewMode) {
        this.smallViewMode = smallViewMode;
    }

    public SubDisplayMode(T largeViewMode, T smallViewMode) {
        this.largeViewMode = largeViewMode;
        this.smallViewMode = smallViewMode;
    }
}
