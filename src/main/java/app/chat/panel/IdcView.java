/*
 * Shows a picker of the live room's IDC entries and switches the room to the chosen one. showList
 * rebuilds one text row per entry, preselects the room's current IDC and keeps the user's pick in
 * selectedId. The confirm button applies the pick only when it differs from the current one, then
 * hides the panel. The close icon, the confirm button and a tap on the panel's background each
 * hide it.
 */
package app.chat.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.routine.IDCInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;

public class IdcView extends BaseView {

    public ImageView closeIv;
    public LinearLayout contentLy;
    public LinearLayout noDataLy;
    public Button sureBtn;
    /**
     * An empty string means no choice. It is reset from the room's current IDC each time showList
     * runs, so an unconfirmed pick is dropped when the list is reopened.
     */
    public String selectedId = "";

    public IdcView(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object data) {
        closeIv = findView(R.id.idc_close_iv);
        closeIv.setOnClickListener(this);

        contentLy = findView(R.id.idc_content_ly);
        noDataLy = findView(R.id.idc_no_data_ly);

        sureBtn = findView(R.id.idc_sure_btn);
        sureBtn.setOnClickListener(this);

        // Taps that land on a child with its own click listener are consumed there, so only taps
        // on the panel's uncovered area reach this listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.idc_close_iv) {
            hideView();
        } else if (id == R.id.idc_sure_btn) {
            submitSelection();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示模式列表
     */
    public void showList() {
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            // bringToFront runs only when the panel was hidden, putting it above its siblings in
            // the parent.
            rootView.bringToFront();
        }

        final IDCInfo[] idcList = RtLiveRoom.getInstance().getIdcs();
        // Rows from a previous call are removed first, so child index j lines up with idcList[j]
        // in the row click handler.
        contentLy.removeAllViews();
        if (idcList != null && idcList.length > 0) {
            noDataLy.setVisibility(View.GONE);
            sureBtn.setVisibility(View.VISIBLE);

            String curIdc = RtLiveRoom.getInstance().getCurIdc();
            selectedId = (curIdc == null ? "" : curIdc);

            for (int i = 0; i < idcList.length; i++) {
                TextView itemView = (TextView) LayoutInflater.from(getContext2()).inflate(R.layout.gl_idc_item_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    // Only rows after the first get the top margin, which spaces the rows apart
                    // without adding space above the list.
                    params.topMargin = getContext2().getResources().getDimensionPixelSize((R.dimen.gl_idc_content_item));
                }
                itemView.setText(idcList[i].getName());
                itemView.setTag(i);
                itemView.setSelected(!"".equals(selectedId) && selectedId.equals(idcList[i].getId()));
                final int position = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Works like a radio group: it walks every row, selects only the tapped
                        // one and records its id. This relies on the rows having been added in the
                        // same order as idcList.
                        int count = contentLy.getChildCount();
                        for (int j = 0; j < count; j++) {
                            TextView item = (TextView) contentLy.getChildAt(j);
                            if (position == j) {
                                item.setSelected(true);
                                selectedId = idcList[j].getId();
                            } else {
                                item.setSelected(false);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                contentLy.addView(itemView, params);
            }
        } else {
            noDataLy.setVisibility(View.VISIBLE);
            sureBtn.setVisibility(View.GONE);
        }
    }

    private void hideView() {
        if (rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
        }
    }

    private void submitSelection() {
        // setIdc is skipped for an empty pick or one equal to getCurIdc(); the panel closes either
        // way.
        if (!"".equals(selectedId) && !selectedId.equals(RtLiveRoom.getInstance().getCurIdc())) {
            RtLiveRoom.getInstance().setIdc(selectedId);
        }
        hideView();
    }
}
