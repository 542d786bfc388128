/*
 * Stand-in for Android-PickerView's wheel library (com.contrarywind), which no registry here
 * serves: what the app's pickers call, written from their calls.
 */
package com.contrarywind.interfaces;

/** An item of a wheel: the text the wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
