/*
 * Shows the room's network lines as a tappable list inside a panel and switches the room to the
 * line the user taps. showIdcList reads the lines and the current line id from the RtLiveRoom
 * singleton, rebuilds one row per line, highlights the current one and makes the panel visible. A
 * row tap stores that row's id in selectedId and calls commitSelection, which asks the room to
 * switch only when the id is new, then hides the panel. Tapping the blank area also hides it.
 */
package app.chat.panel;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.routine.IDCInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;

/**
 * idc线路列表面板
 */

public class IdcSelectPanel extends BaseView {
    public static final long INTERVAL_MS = 300L;
    // 内容区域布局
    public LinearLayout contentLayout;
    // 空列表视图
    public LinearLayout noDataLayout;
    public View spareView;
    // 空白区域
    public View blankArea;
    // 所有界面的布局
    public LinearLayout allContentLayout;
    // 选中的线路ID
    public String selectedId = "";

    public IdcSelectPanel(View view, Object arg) {
        super(view, arg);
    }

    @Override
    public void onPreInit(Object arg) {
    }

    @Override
    public void onBindViews(Object arg) {
        contentLayout = (LinearLayout) findView(R.id.gs_idc_content_ly);
        noDataLayout = (LinearLayout) findView(R.id.idc_no_data_ly);
        blankArea = findView(R.id.gs_idc_blank_area);
        // The blank area uses this panel as its listener, so its taps arrive in onClick below.
        blankArea.setOnClickListener(this);
        allContentLayout = (LinearLayout) findView(R.id.gs_idc_all_content);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the blank area is matched here; row taps have their own listeners created in
        // showIdcList.
        if (v.getId() == R.id.gs_idc_blank_area) {
            setVisible(false);
        }
        // The tap is reported to the analytics helper after it has been handled, whichever view
        // was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** 显示线路列表 */
    public void showIdcList() {
        IDCInfo[] idcList = RtLiveRoom.getInstance().getIdcs();
        // Old rows are cleared first so that calling this again does not stack a second copy of
        // the list.
        contentLayout.removeAllViews();
        // A null array and a zero-length array are treated the same: the empty view is shown, the
        // content layout stays empty and the panel still opens.
        if (idcList == null || (idcList != null && idcList.length <= 0)) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            String curId = RtLiveRoom.getInstance().getCurIdc();
            // A null current id becomes "" so the equals calls below cannot fail, and no row is
            // highlighted.
            selectedId = (curId == null ? "" : curId);
            int lineCount = idcList.length;
            for (int i = 0; i < lineCount; i++) {
                TextView idcItem = new TextView(getContext2());
                idcItem.setGravity(Gravity.CENTER);
                idcItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext2().getResources().getDimensionPixelSize(R.dimen.gl_idc_item_text_size));
                idcItem.setSingleLine();
                idcItem.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams idcItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext2().getResources().getDimensionPixelSize(R.dimen.gl_idc_item_height));
                idcItem.setText(idcList[i].getName());
                // A row is red only when there is a current id and it matches this row's id; every
                // other row is black.
                if (("").equals(selectedId) || !selectedId.equals(idcList[i].getId())) {
                    idcItem.setTextColor(Color.BLACK);
                } else {
                    idcItem.setTextColor(Color.parseColor("#e43e36"));
                }
                // The loop index is copied into a final local so the listener can read the
                // matching entry of the array fetched in this call.
                final int index = i;
                idcItem.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(final View v) {
                        selectedId = idcList[index].getId();
                        commitSelection();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Dividers are 2px high and go before every row except the first, so n rows get n
                // - 1 dividers.
                if (i != 0) {
                    // 第一个不添加分线
                    View line = new View(getContext2());
                    line.setBackgroundResource(R.color.gl_pt_idc_line_color);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    contentLayout.addView(line, lineParams);
                }
                contentLayout.addView(idcItem, idcItemParams);
            }

            // With more than four lines the outer container gets a fixed height of five rows plus
            // five dividers, for example (80 + 2) * 5 = 410px for 80px rows. The RelativeLayout
            // params assume the container sits inside a RelativeLayout.
            if (lineCount > 4) {
                int height = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_idc_item_height) + 2;
                RelativeLayout.LayoutParams allParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height * 5);
                allContentLayout.setLayoutParams(allParams);
            }
        }
        setVisible(true);
    }

    /** 提交选择的线路 */
    public void commitSelection() {
        // The room is asked to switch only for a non-empty id that differs from the current one;
        // tapping the line already in use just hides the panel.
        if (!("").equals(selectedId) && !selectedId.equals(RtLiveRoom.getInstance().getCurIdc())) {
            RtLiveRoom.getInstance().setIdc(selectedId);
        }
        setVisible(false);
    }
}
