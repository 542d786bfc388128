/*
 * A LinearLayout acting as an IMenuAction container that finds built-in menu entries among its
 * children by view id. The index lookups return the position of a direct child, or -1 when there
 * is none.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hwmconf.presentation.dependency.inmeeting.BuildInMenuType;
import com.huawei.hwmconf.presentation.dependency.inmeeting.IMenuAction;

public class ConfTitlebarPopwindow extends LinearLayout implements IMenuAction {
    public ConfTitlebarPopwindow(Context context) {
        super(context);
    }

    public ConfTitlebarPopwindow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfTitlebarPopwindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int findViewIndex(BuildInMenuType id) {
        return findViewIndex(id.getId());
    }

    @Override
    public int findViewIndex(int id) {
        // findViewById also searches nested views and this layout itself; such a match is not a
        // direct child, so indexOfChild returns -1 for it.
        View view = findViewById(id);
        if (view != null) {
            return indexOfChild(view);
        }
        return -1;
    }

    @Override
    public View findView(BuildInMenuType id) {
        return findViewById(id.getId());
    }

    @Override
    public int findViewIndex(View view) {
        // Returns -1 when the view is not a direct child.
        return indexOfChild(view);
    }
}
