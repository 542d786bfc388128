/*
 * Shows the same line list as IdcSelectPanel, in white text with its own divider color, for a
 * panel with a dark background. Only showIdcList is overridden: it reads the lines and current id
 * from RtLiveRoom, rebuilds the rows and makes the panel visible. Row taps still go through the
 * inherited commitSelection, and blank-area taps through the inherited onClick. Unlike the parent,
 * it never sets a fixed height on the outer container, so long lists keep whatever layout height
 * they already have.
 */
package app.chat.panel;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.routine.IDCInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;

/**
 * 白色文字的线路列表面板
 */

public class PureIdcSelectPanel extends IdcSelectPanel {

	public PureIdcSelectPanel(View view, Object arg) {
		super(view, arg);
	}

	/**
	 * 显示切换线路列表的界面
	 */
	@Override
	public void showIdcList() {
		IDCInfo[] idcList = RtLiveRoom.getInstance().getIdcs();
		contentLayout.removeAllViews();
		// A null or empty line array shows the empty view and still opens the panel.
		if (idcList == null || (idcList != null && idcList.length <= 0)) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			String curId = RtLiveRoom.getInstance().getCurIdc();
			// A null current id is replaced by "" so that no row matches it and no row turns red.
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
				// Rows that are not the current line are white; the current line uses the same red
				// as the parent panel.
				if (("").equals(selectedId) || !selectedId.equals(idcList[i].getId())) {
					idcItem.setTextColor(Color.WHITE);
				} else {
					idcItem.setTextColor(Color.parseColor("#e43e36"));
				}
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
				if (i != 0) {
					// 第一个不添加分线
					View line = new View(getContext2());
					// The divider color comes from a separate resource; each divider is 2px high
					// and the first row has none.
					line.setBackgroundResource(R.color.gl_pure_idc_line_color);
					LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 2);
					contentLayout.addView(line, lineParams);
				}
				contentLayout.addView(idcItem, idcItemParams);
			}
		}
		setVisible(true);
	}
}
