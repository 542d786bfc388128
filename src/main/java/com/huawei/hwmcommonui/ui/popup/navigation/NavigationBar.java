/*
 * Builds a top navigation bar view for an activity, with setters for its back control, its confirm
 * text and image, its background and a row of icon menus. createView must run first: it inflates
 * the layout and stores each sub-view in a field, and the other methods act on those fields, so
 * methods without a null check require it. Back and confirm clicks go to a NavigationCallback, and
 * menu icon clicks go to each NavigationMenu's own listener. Back and menu clicks are also passed
 * to the click tracking helper.
 */
package com.huawei.hwmcommonui.ui.popup.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * APP上方的导航条
 *
 */
public class NavigationBar {

    public static final String TAG = NavigationBar.class.getSimpleName();

    public TextView backTextView;

    public TextView sureTxtView;

    public ImageView sureImgView;

    public LinearLayout sureImgViewContainer;

    public View backView;

    public View backImage;

    /**
     * Taken from the weak reference in createView; later used to resolve colors and dimensions and
     * to create menu image views.
     */
    public Context mContext;

    public View mNavigationView;

    public NavigationBar() {
        HCLog.i(TAG, "NavigationBar");
    }


    /**
     * 创建导航条视图
     *
     * @param contextReference weak context
     *
     * @return naviagtion view
     */
    @SuppressLint("InflateParams")
    public View createView(WeakReference<Context> contextReference) {
        // A null reference yields a null view and leaves every field unset.
        if (contextReference == null) {
            return null;
        }
        mContext = contextReference.get();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        FrameLayout container = null;
        // Only an Activity supplies the content frame; for other contexts the layout is inflated
        // without a parent.
        if (mContext instanceof Activity) {
            container = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        // Passing the container with attachToRoot false lets the inflater build layout params from
        // the parent's attributes without adding the bar to the frame; the caller places the
        // returned view.
        View navigationBar = inflater.inflate(R.layout.hwmconf_navigation_view_layout, container, false);
        backView = navigationBar.findViewById(R.id.navigation_back);
        backImage = navigationBar.findViewById(R.id.navigation_back_btn);
        backTextView = navigationBar.findViewById(R.id.navigatin_back_txt);
        sureTxtView = navigationBar.findViewById(R.id.navigation_sure_txt);
        sureImgView = navigationBar.findViewById(R.id.navigation_sure_img);
        sureImgViewContainer = navigationBar.findViewById(R.id.navigation_sure_img_layout);
        mNavigationView = navigationBar;
        return navigationBar;
    }

    /**
     * backView
     *
     * @param visibility visibility
     */
    public void setBackViewVisibility(int visibility) {
        if (null != backView) {
            backView.setVisibility(visibility);
        }
    }

    /**
     * sure text view
     *
     * @param visibility visibility
     */
    public void setSureTextVisibility(int visibility) {
        if (null != sureTxtView) {
            sureTxtView.setVisibility(visibility);
        }
    }

    /**
     * set sure text view
     *
     * @param sure sure
     */
    public void setSureTextView(String sure) {
        // There is no null check here, so createView must have run first; setting the text also
        // makes it visible.
        sureTxtView.setText(sure);
        sureTxtView.setVisibility(View.VISIBLE);
    }

    /**
     * get sure img view
     *
     * @return sure img view
     */
    public ImageView getSureImgView() {
        return sureImgView;
    }

    /**
     * set sure img view bg
     *
     * @param bgRes bg res
     */
    public void setSureTextBgImg(int bgRes) {
        // A resource id of 0 means no image, so the image is hidden instead of given a background.
        if (bgRes == 0) {
            sureImgView.setVisibility(View.GONE);
        } else {
            sureImgView.setBackgroundResource(bgRes);
            sureImgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set sure text color
     *
     * @param color color
     */
    public void setSureTextColor(int color) {
        if (null != sureTxtView) {
            sureTxtView.setTextColor(color);
        }
    }

    /**
     * set sure text size
     *
     * @param textSize textSize
     */
    public void setSureTextSize(int textSize) {
        if (null != sureTxtView) {
            sureTxtView.setTextSize(textSize);
        }
    }

    /**
     * set back image background
     *
     * @param backgroundResource backgroundResource
     */
    public void setBackImageBackground(Drawable backgroundResource) {
        if (null != backImage) {
            backImage.setBackground(backgroundResource);
        }
    }

    /**
     * get backTextView
     *
     * @return get backTextView
     */
    public TextView getBackTextView() {
        return backTextView;
    }

    /**
     * 设置返回文字并显示
     *
     * @param backTextStr text
     */
    public void setBackTextView(String backTextStr) {
        backTextView.setText(backTextStr);
        backTextView.setVisibility(View.VISIBLE);
    }

    /**
     * set NavigationCallback
     *
     * @param mNavigationCallback callback
     */
    public void setNavigationCallback(final NavigationCallback mNavigationCallback) {
        // A null callback leaves all three click listeners as they were.
        if (null != mNavigationCallback) {
            backView.setOnClickListener(v -> {
                mNavigationCallback.onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Both confirm views call the same onSureClick, so the text and the image act as one
            // button.
            sureTxtView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mNavigationCallback.onSureClick();
                }
            });
            sureImgView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mNavigationCallback.onSureClick();
                }
            });
        }
    }

    /**
     * alignSureImgToTextStart
     */
    public void alignSureImgToTextStart() {
        if (null != sureImgViewContainer) {
            // The cast requires the container's parent to be a RelativeLayout. The image is
            // detached from the parent's end edge and placed at the start of the confirm text,
            // with a 5 pixel right margin between them.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sureImgViewContainer.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.START_OF, sureTxtView.getId());
            params.rightMargin = 5;
            sureImgViewContainer.setLayoutParams(params);
        }
    }

    /**
     * get getmNavigationView
     *
     * @return get getmNavigationView
     */
    public View getmNavigationView() {
        return mNavigationView;
    }

    /**
     * set background color
     *
     * @param color color
     */
    public void setBackgroundColor(@ColorRes int color) {
        if (null != mNavigationView) {
            // The argument is a color resource id, resolved through the resources of the context
            // from createView, not a color value.
            mNavigationView.setBackgroundColor(mContext.getResources().getColor(color));
        }
    }

    /**
     * set menu list
     *
     * @param menuList menuList
     */
    public void setMenuList(List<NavigationMenu> menuList) {
        if (null == mNavigationView) {
            return;
        }
        LinearLayout menuLayout = mNavigationView.findViewById(R.id.navigation_menu_list);
        // Existing menu views are cleared first, so each call replaces the row; a null or empty
        // list leaves it empty.
        menuLayout.removeAllViews();
        if (null == menuList || menuList.isEmpty()) {
            return;
        }
        for (final NavigationMenu menu : menuList) {
            ImageView menuView = new ImageView(mContext);
            menuView.setId(menu.getMenuId());
            menuView.setBackgroundResource(menu.getIconResId());
            menuView.setOnClickListener(v -> {
                // The listener gets the clicked view plus the menu's own id, which is also set as
                // the view id.
                menu.getClickListener().onClick(v, menu.getMenuId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            menuView.setScaleType(ImageView.ScaleType.CENTER);
            menuView.setTag(menu.getTag());
            menuLayout.addView(menuView);
            // Layout params exist only after addView, which fills them with the LinearLayout
            // defaults, so the end margin is applied after adding.
            ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) menuView.getLayoutParams();
            viewParams.setMarginEnd(mContext.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_16));
            menuView.setLayoutParams(viewParams);
        }
    }
}
