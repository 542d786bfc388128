/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the
 * option and date pickers the app builds, with only the members its code calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Handed the view inflated from a custom picker layout, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
