/*
 * A dialog that shows a title and a grid of MenuEntry items, each with a top icon, a title and a
 * click action. The constructor sets the content view, wires the close button and installs an
 * adapter over the given list. show() builds one with the gl_dialog style that can be cancelled by
 * back or an outside touch. onCreate then stretches the window to fill its parent in both
 * directions. Tapping an item runs the entry's listener and then dismisses. Every click is also
 * reported to Sensors Data tracking.
 */
package com.live.genseelib.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.menu.MenuEntry;

import java.util.List;

public class GsGridDialog extends Dialog {
    public GridView gridView;

    /**
     * The adapter reads menuEntries directly on each call, so getCount and getItem reflect the
     * list as it is when the grid asks.
     */
    public GsGridDialog(@NonNull Context context, int themeResId, String title, final List<MenuEntry> menuEntries) {
        super(context, themeResId);
        setContentView(R.layout.gl_gs_grid_dialog);
        ((TextView)findViewById(R.id.dialogTitleTv)).setText(title);
        gridView =  findViewById(R.id.gvOperate);
        findViewById(R.id.dialogCloseIv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        gridView.setAdapter(new BaseAdapter() {

            @Override
            public MenuEntry getItem(int position) {
                return menuEntries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getCount() {
                return menuEntries.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled convertView keeps its holder in the tag. bind resets the text, icon,
                // listener and selected state, so no stale data carries over.
                if (convertView == null){
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.gl_grid_dialog_list_item, null);
                    convertView.setTag(new GridItemHolder(convertView));
                }
                GridItemHolder holder = (GridItemHolder) convertView.getTag();
                holder.bind(getItem(position));
                return convertView;
            }
        });

    }

    public static void show(Context context, String title, List<MenuEntry> menuEntries){
        Dialog dialog = new GsGridDialog(context, R.style.gl_dialog, title, menuEntries);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown, after the constructor has set the content view.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = FrameLayout.LayoutParams.MATCH_PARENT;   //宽度设置为屏幕宽度
        p.height =  FrameLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);     //设置生效
    }


    /**
     * Non-static so bind can call the dialog's getContext and dismiss.
     */
    public class GridItemHolder {
        public TextView operateView;

        public GridItemHolder(View parent) {
            operateView = parent.findViewById(R.id.tvOperate);
        }

        public void bind(final MenuEntry entry) {
            operateView.setText(entry.titleResId);
            // The icon is drawn above the text at its intrinsic size.
            operateView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources().getDrawable(entry.iconResId), null, null);
            operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The entry's listener runs before dismiss, and clickListener must be
                    // non-null.
                    entry.clickListener.onClick(v);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The enabled flag only sets the selected state for styling. The item stays clickable
            // either way.
            operateView.setSelected(entry.enabled);
        }
    }
}
