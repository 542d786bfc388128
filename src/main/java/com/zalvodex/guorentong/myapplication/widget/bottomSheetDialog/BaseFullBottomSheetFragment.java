/*
 * Base class for bottom sheets with a configurable theme, starting state and one of three layout
 * modes, all applied when the sheet starts. The setters store the theme, peek state, height ratio
 * and mode. onCreateDialog uses the theme, and onStart reads the rest to size the window and sheet
 * container, set the dim and background, and match the peek height to the content's measured
 * height once the content is laid out. The setters therefore take effect only if called before the
 * dialog is created or started. Subclasses must return a view from onCreateView, because onStart
 * posts work onto getView() without a null check.
 */
package com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog;

import utils.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {
    public BottomSheetBehavior<FrameLayout> behavior;


    public int topOffset = 0;

    /**
     * Selects the branch taken in onStart: MODE_FULLSCREEN fills the screen, MODE_FIXED_HEIGHT
     * wraps the content, and any other value gives a sheet heightRatio times the screen height.
     */
    public int layoutMode = MODE_DEFAULT;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_FIXED_HEIGHT = 2;

    public int theme;
    /**
     * Holds a BottomSheetBehavior state constant; the constructor sets it to STATE_COLLAPSED and
     * onStart applies it.
     */
    public int peekState;
    //height ratio: 0-1
    public double heightRatio = 0.618;


    private int getDialogHeight() {
        return getScreenHeight();

    }

    /**
     * Looks up the system status_bar_height dimension by name in the android package and returns
     * its size in pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Needs an attached activity, since it reads the pixel height from that activity's display
     * metrics.
     */
    private int getScreenHeight() {
        return getActivity().getResources().getDisplayMetrics().heightPixels;
    }

    public int getDialogTheme() {
        return theme;
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }


    public int getPeekState() {
        return peekState;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public BaseFullBottomSheetFragment() {
        this.theme = R.style.TransparentBottomSheetStyle;
        this.peekState = BottomSheetBehavior.STATE_COLLAPSED;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Uses the theme stored by setDialogTheme, which defaults to the transparent sheet style.
        return new BottomSheetDialog(getContext(), theme);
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
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // The full-height check and the window height are used only by the default mode to size
        // the window.
        boolean isNopassHeight = CommonUtils.isFullHeight(getActivity());
        int androidHeight = CommonUtils.getWindowHeight(getActivity());
        CommonUtils.getNavBarHeight(getActivity());
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet);
            // The sheet starts in the configured state and cannot be swiped away to hidden.
            behavior.setState(peekState);
            behavior.setHideable(false);
            if (layoutMode == MODE_FULLSCREEN) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // The sheet container fills the window, so its height equals the screen area given
                // to the dialog.
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                final View contentView = getView();
                // Posting defers the work until after layout, when getMeasuredHeight is no longer
                // 0. The peek height then equals the content height, so a collapsed sheet still
                // shows all of the content.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = (View) contentView.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view.getLayoutParams());
                        final BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                        behavior.setPeekHeight(contentView.getMeasuredHeight());
                        //white background behind the sheet content
                        view.setBackgroundColor(Color.WHITE);

                    }
                });


            } else if (layoutMode == MODE_FIXED_HEIGHT) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // The height follows the content, so the sheet is exactly as tall as its layout
                // needs.
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                WindowManager.LayoutParams WMBottomSheet = getDialog().getWindow().getAttributes();
                // Dims what lies behind the sheet to 30% and clears the window background, so only
                // the white sheet shows.
                WMBottomSheet.dimAmount = 0.3f;
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().setAttributes(WMBottomSheet);

                final View contentView = getView();
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = (View) contentView.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view.getLayoutParams());
                        final BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                        behavior.setPeekHeight(contentView.getMeasuredHeight());
                        //white background behind the sheet content
                        view.setBackgroundColor(Color.WHITE);

                    }
                });
            } else {
                if (isNopassHeight) {
                    // When getDialogHeight is 0 the window falls back to MATCH_PARENT. The other
                    // branch uses the window height minus the offset from CommonUtils.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : getDialogHeight());
                } else {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, androidHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : androidHeight - CommonUtils.getHeightOffset(getActivity()));
                }
                // After this call the window is MATCH_PARENT in both directions, and the sheet's
                // own height, set below, decides how much is visible.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // Takes the screen height times the ratio and truncates it: with the default 0.618
                // and a 2340 px screen, 1446.12 becomes 1446 px.
                int dialogHeight = (int) (getScreenHeight() * heightRatio);
                layoutParams.height = dialogHeight;
                WindowManager.LayoutParams WMBottomSheet = getDialog().getWindow().getAttributes();
                WMBottomSheet.dimAmount = 0.3f;
                // Applies the same dimming as the fixed-height mode, taking the transparent
                // background from a color resource.
                getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
                getDialog().getWindow().setAttributes(WMBottomSheet);

                final View contentView = getView();
                // Sets the same deferred peek height and white background as the other modes, so
                // the collapsed and expanded sheet show the same content height.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        View view = (View) contentView.getParent();
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (view.getLayoutParams());
                        final BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                        behavior.setPeekHeight(contentView.getMeasuredHeight());
                        //white background behind the sheet content
                        view.setBackgroundColor(Color.WHITE);

                    }
                });

            }


            // Keeps the collapsed state reachable, so dragging an expanded sheet down stops at the
            // peek height first.
            behavior.setSkipCollapsed(false);
        }
    }


    public void setDialogTheme(int theme) {
        this.theme = theme;
    }

    public void setPeekState(int peekState) {
        this.peekState = peekState;
    }

    public void setHeightRatio(double ratio) {
        this.heightRatio = ratio;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setTopOffset(int p) {
        topOffset = p;
    }


}
