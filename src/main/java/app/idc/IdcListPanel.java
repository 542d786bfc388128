/*
 * Builds a slide-in list of the room's data centers, read from the RtLiveRoom singleton, and marks
 * the one in use. showIdcList rebuilds every row, sets selectedId from the room's current data
 * center, and wires each row so a tap stores that entry's id before calling commitSelection. It
 * ends by calling setVisible, which adds a slide animation to the parent's visibility change, so
 * building the list also opens the panel.
 */
package app.idc;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.routine.IDCInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ViewAnimations;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.IdcSelectPanel;

/**
 * Side panel that lists the room's data centers and switches the room to the one the user taps.
 */
public class IdcListPanel extends IdcSelectPanel {

    public IdcListPanel(View rootView, Object owner) {
        super(rootView, owner);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            ViewAnimations.slideInFillAfter(rootView);
        } else {
            ViewAnimations.slideRightAndHide(rootView);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void showIdcList() {
        LinearLayout.LayoutParams itemLp;
        IDCInfo[] idcList = RtLiveRoom.getInstance().getIdcs();
        // Old rows and dividers are removed first so repeated calls do not stack duplicates.
        contentLayout.removeAllViews();
        if (null != idcList && idcList.length > 0) {
            noDataLayout.setVisibility(View.GONE);
            String idcID = RtLiveRoom.getInstance().getCurIdc();
            // A null current id becomes an empty string so the equals check below cannot fail on
            // null; with an empty id every row is drawn white.
            this.selectedId = idcID != null ? idcID : "";
            for (int i = 0, n = idcList.length; i < n; i++) {
                TextView item = new TextView(getContext2());
                item.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                // getDimensionPixelSize already returns pixels, so the size is set in pixel units;
                // the default unit of setTextSize is sp and would scale the value a second time.
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext2().getResources().
                        getDimensionPixelSize(R.dimen.gl_idc_item_text_size_16));
                item.setSingleLine();
                item.setEllipsize(TextUtils.TruncateAt.END);
                itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        getContext2().getResources().
                                getDimensionPixelSize(R.dimen.gl_idc_item_height));
                item.setText(idcList[i].getName());
                // highlight the currently selected data center
                if (("".equals(selectedId) || !selectedId.equals(idcList[i].getId())
                )) {
                    item.setTextColor(Color.WHITE);
                } else {
                    item.setTextColor(Color.parseColor("#e43e36"));
                }
                // The index is copied to a final local so the listener can read its entry from the
                // array fetched when this list was built, not from a fresh query.
                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // A tap commits at once, as the sibling panels do.
                        selectedId = idcList[index].getId();
                        commitSelection();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Dividers go only between rows: three entries give two dividers, placed before
                // the second and third rows.
                if (i != 0) {
                    View divide = new View(getContext2());
                    divide.setBackgroundResource(R.color.gl_pure_idc_line_color);
                    LinearLayout.LayoutParams divideVLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    contentLayout.addView(divide, divideVLp);
                }
                contentLayout.addView(item, itemLp);
            }
        } else {
            // A null or empty list shows the no-data view, and the panel still opens below.
            noDataLayout.setVisibility(View.VISIBLE);
        }
        setVisible(true);
    }
}
