/*
 * One entry of a breadcrumb trail: a text label and an arrow inflated from a layout and bound to a
 * BreadCrumbsView.TabDept. setTabDept fills the label, and it styles the current entry darker with
 * its arrow hidden. The click listener forwards the TabDept of a non-current entry to
 * breadCrumbsItemCallback, so the owner can go back to that level.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwmclink.R;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BreadCrumbsItem extends LinearLayout {
    public ImageView breadCrombsArrow;

    public TextView breadCrombsText;

    public HwmCallback breadCrumbsItemCallback;

    public BreadCrumbsView.TabDept tabDept;

    public BreadCrumbsItem(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public BreadCrumbsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BreadCrumbsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BreadCrumbsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context ctx) {
        // Inflated with no parent and then added as the single child, so layout_ attributes on the
        // item layout's root are not applied.
        View view = View.inflate(ctx, R.layout.hwmconf_breadcrombs_item, null);
        breadCrombsText = view.findViewById(R.id.hwmconf_breadcrombs_text);
        breadCrombsArrow = view.findViewById(R.id.hwmconf_breadcrombs_arrow);
        setOnClickListener(v -> {
            // Clicking the current entry is only tracked; setTabDept must run before the first
            // click because tabDept is read here.
            if (tabDept.isCurrent()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (breadCrumbsItemCallback != null) {
                breadCrumbsItemCallback.onSuccess(tabDept);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addView(view);
    }

    /**
     * 获取TabDept对象
     *
     * @return TabDept
     */
    public BreadCrumbsView.TabDept getTabDept() {
        return tabDept;
    }

    /**
     * 设置面包屑回调事件
     *
     * @param breadCrumbsItemCallback 回调
     */
    public void setBreadCrumbsItemCallback(HwmCallback breadCrumbsItemCallback) {
        this.breadCrumbsItemCallback = breadCrumbsItemCallback;
    }

    /**
     * 为面包屑每一项添加对应数据，并根据TabDept的属性，确定此项的视图显示
     *
     * @param tabDept 面包屑每一项对应value
     */
    public void setTabDept(BreadCrumbsView.TabDept tabDept) {
        // A null argument leaves the previous entry and its styling unchanged.
        if (tabDept == null) {
            return;
        }
        this.tabDept = tabDept;
        if (breadCrombsText != null) {
            breadCrombsText.setText(tabDept.getDeptName());
            // The current entry gets the darker text color and a hidden arrow; other entries get
            // the lighter text color.
            if (tabDept.isCurrent()) {
                breadCrombsText.setTextColor(Color.parseColor("#333333"));
                breadCrombsArrow.setVisibility(GONE);
            } else {
                breadCrombsText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
