/*
 * Base class for bottom sheets whose height is a fraction of the display height and which open
 * fully expanded. onCreateDialog builds the dialog with a transparent sheet style. Once the dialog
 * exists, onStart finds the sheet container, sets its height from computeHeight and expands it.
 * Subclasses set heightRatio before the sheet starts.
 */
package com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalvodex.guorentong.myapplication.R;

public class BaseBottomSheetFragment2 extends BottomSheetDialogFragment {
    public BottomSheetBehavior<FrameLayout> behavior;
    public int state = 0;
    //height ratio: 0-1
    public double heightRatio;

    /**
     * Multiplies the display height in pixels by heightRatio and truncates the result, e.g. 1920 *
     * 0.579 = 1111.68 becomes 1111. It returns 1920 when there is no context or no WindowManager.
     * Because heightRatio starts at 0, a ratio that is never set gives a height of 0.
     */
    private int computeHeight() {
        if (getContext() == null) {
            //no context: fall back to a fixed height
            return 1920;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
            return (int) (size.y * heightRatio);
        }

        return 1920;
    }


    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(double ratio) {
        this.heightRatio = ratio;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // The style is applied to the dialog here, so every subclass sheet shares it; without a
        // context the default dialog is used instead.
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden when the sheet appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the id of the container that BottomSheetDialog wraps the content
        // in; if it is not found, height and state are left as they are.
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            int dialogHeight = computeHeight();
            layoutParams.height = dialogHeight;
            behavior = BottomSheetBehavior.from(bottomSheet);
            // The expanded state shows the whole sheet at the computed height, not a collapsed
            // peek.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
