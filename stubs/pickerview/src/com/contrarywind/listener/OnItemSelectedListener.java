/*
 * Stand-in for Android-PickerView's wheel library (com.contrarywind), which no registry here
 * serves: what the app's pickers call, written from their calls.
 */
package com.contrarywind.listener;

/** Told the index a wheel settled on after the user moved it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
