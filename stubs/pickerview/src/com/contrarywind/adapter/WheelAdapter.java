/*
 * Stand-in for Android-PickerView's wheel library (com.contrarywind), which no registry here
 * serves: what the app's pickers call, written from their calls.
 */
package com.contrarywind.adapter;

/** The items one wheel scrolls through. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
