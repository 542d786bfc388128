/*
 * A configurable bottom-sheet dialog fragment: callers set mode, ratio, initial state and theme
 * before showing, and onStart applies them. onCreateDialog builds a ProxyBottomSheetDialog with
 * dialogTheme. onStart finds the sheet container, keeps its BottomSheetBehavior, makes it
 * non-hideable and sizes window and sheet by mode. After layout, a posted task sets the peek
 * height to the fragment view's measured height. show is routed through a path that tolerates
 * state loss.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyBottomSheetDialog;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyBottomSheetDialogFragment;

import app.util.CommonUtils;
import app.util.ReflectUtils;

public class BaseFullBottomSheetFragment extends ProxyBottomSheetDialogFragment {

    /**
     * Assigned in onStart once the sheet container is found; null before that.
     */
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    public int offset = 0;
    /**
     * MODE_FULL fills the window, MODE_WRAP wraps the content, and any other value, MODE_DEFAULT
     * included, sizes the sheet by ratio.
     */
    public final static int MODE_DEFAULT = 0;
    public final static int MODE_FULL = 1;
    public final static int MODE_WRAP = 2;
    public int mode = MODE_DEFAULT;
    public double ratio = 0.618;
    /**
     * Applied to the behavior before the mode branch; the peek height later becomes the content's
     * height, so a collapsed sheet still shows the whole view when it fits.
     */
    public int initialState = BottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Read only in onCreateDialog, so changing it after the dialog exists has no effect.
     */
    public int dialogTheme = R.style.TransparentBottomSheetStyle;

    public static int getStatusBarHeight(Context context){
        //获得状态栏高度
        int result = 0;
        // Looks up the platform status_bar_height dimension by name and converts it to pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    public int getDialogTheme() {
        return dialogTheme;
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    public int getInitialState() {
        return initialState;
    }

    public double getRatio() {
        return ratio;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Reads the activity's display metrics, so the fragment must be attached.
     */
    private int getDisplayHeight(){
        return getActivity().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }


        Dialog dialog = new ProxyBottomSheetDialog(getContext(), dialogTheme);

        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    private int getWindowHeight(){
        // Calculate window height for fullscreen use
        int windowHeight = 0;
        windowHeight = getDisplayHeight();
        return windowHeight;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden when the sheet's window takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        BottomSheetDialog d = (BottomSheetDialog) getDialog();

        boolean isMIUINotchScreen = CommonUtils.isNotchScreen(getActivity());
        int notchHeight = CommonUtils.getNotchHeight(getActivity());
        CommonUtils.getNavigationBarHeight(getActivity());

        // If this container is absent, no state, sizing or peek height is applied.
        FrameLayout bottomSheet = (FrameLayout)d.getDelegate().findViewById(R.id.design_bottom_sheet);

        if(null != bottomSheet){

            ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();

            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

            bottomSheetBehavior.setState(this.initialState);
            // With hiding disabled, dragging down cannot remove the sheet by hiding it.
            bottomSheetBehavior.setHideable(false);

            if (mode == MODE_FULL) {
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                final View view = getView();
                // Posted so it runs after measuring. The fragment view's parent is the sheet
                // container, and the peek height is set on that container's behavior.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        View parent = (View) view.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                        CoordinatorLayout.Behavior behavior = params.getBehavior();
                        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                        bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());

                        parent.setBackgroundColor(Color.WHITE);
                    }
                });
            } else if (mode == MODE_WRAP) {
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
                wlp.dimAmount = (float) 0.3;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
                getDialog().getWindow().setAttributes(wlp);
                final View view = getView();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        View parent = (View) view.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                        CoordinatorLayout.Behavior behavior = params.getBehavior();
                        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                        bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());

                        parent.setBackgroundColor(Color.WHITE);
                    }
                });
            } else {
                if(isMIUINotchScreen) {
                    d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, this.getWindowHeight()==0? WindowManager.LayoutParams.MATCH_PARENT:getWindowHeight());
                }
                else{
                    d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, notchHeight== 0 ? WindowManager.LayoutParams.MATCH_PARENT:notchHeight-CommonUtils.getStatusBarHeight(getActivity()));
                }
                d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // The default mode makes the sheet ratio of the display height: 0.618 on a 2340 px
                // display gives int(1446.12) = 1446 px.
                lp.height = (int) (getDisplayHeight() * ratio);
                WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
                wlp.dimAmount = (float) 0.3;
                getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
                getDialog().getWindow().setAttributes(wlp);
                final View view = getView();
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        View parent = (View) view.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                        CoordinatorLayout.Behavior behavior = params.getBehavior();
                        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                        bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());

                        // Unlike the other two modes, the container is made transparent here, so
                        // only the content's own background is drawn.
                        parent.setBackgroundColor(Color.TRANSPARENT);
                    }
                });
            }

            // With skip-collapsed off, a downward drag from the expanded state can stop at the
            // peek height instead of going past it.
            bottomSheetBehavior.setSkipCollapsed(false);

        }
    }

    public int getMode() {
        return mode;
    }

    public void setDialogTheme(int dialogTheme) {
        this.dialogTheme = dialogTheme;
    }

    public void setInitialState(int initialState) {
        this.initialState = initialState;
    }

    /**
     * Every show call goes through showAllowingStateLoss. Showing after the host has saved its
     * state then does not throw, but the added fragment can be lost if that state is restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        this.showAllowingStateLoss(manager, tag);
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Asks ReflectUtils to set the DialogFragment fields named mDismissed and mShownByMe,
        // which show() itself would set, before adding this fragment with commitAllowingStateLoss.
        ReflectUtils.setFieldOfObject(this, "mDismissed", false);
        ReflectUtils.setFieldOfObject(this, "mShownByMe", true);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
