/*
 * A bottom-sheet dialog fragment whose sheet height is a fraction of the display height and which
 * opens fully expanded. The ratio is set before showing, saved in onSaveInstanceState and read
 * back in onCreate. onStart finds the sheet container in the dialog, sets its height from
 * computeSheetHeight, then keeps its BottomSheetBehavior for subclasses.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyBottomSheetDialogFragment;

public class BaseBottomSheetFragment2 extends ProxyBottomSheetDialogFragment {

    /**
     * Assigned in onStart only when the sheet container is found; null until then.
     */
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * Defaults to 0, so set it before onStart or the sheet is laid out 0 px tall. A sheet that the
     * system recreates keeps it through its saved state.
     */
    public double ratio ;
    public int extraFlag = 0;

    /**
     * Returns the display height in pixels times ratio, truncated: 2000 px at 0.579 gives 1158.
     * Without a context or window service it returns 1920 whatever the ratio.
     */
    private int computeSheetHeight(){
        if(null != getContext()){
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();

            if(null != wm){
                wm.getDefaultDisplay().getSize(point);
                return (int)(point.y * ratio);
            }
        }
        return 1920;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field value serves as the default, so a missing key keeps what was
            // already set.
            ratio = savedInstanceState.getDouble("ratio", ratio);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("ratio", ratio);
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        // Builds a plain BottomSheetDialog with TransparentBottomSheetStyle rather than the proxy
        // dialog the parent would create, so its listeners are not passed through ListenerProxy.
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the Material library's id for the sheet container. Its layout
        // params must be CoordinatorLayout params for the cast to hold.
        FrameLayout bottomSheet = (FrameLayout)d.getDelegate().findViewById(R.id.design_bottom_sheet);

        if(null != bottomSheet){
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            lp.height = computeSheetHeight();

            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

            // The state is expanded after the height is set, so the sheet opens at the computed
            // height.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        }
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
