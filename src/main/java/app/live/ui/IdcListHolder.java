/*
 * Shows a panel listing the IDC entries the live room offers and switches the room to the one the
 * user taps. showPanel loads the list from the RtLiveRoom singleton and marks the current entry; a
 * row click stores its id in selectedId and calls hidePanel. hidePanel applies the choice only
 * when it differs from the current IDC, then hides the panel and its host view. The adapter reads
 * selectedId to colour the chosen row.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.routine.IDCInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;

public class IdcListHolder extends BaseView {
    public static final long DELAY_MS = 300;

    public ListView idcListView;
    public View noDataView;
    public IdcAdapter adapter;
    public LinearLayout panelLayout;
    public View closeView;
    public LinearLayout headerLayout;
    public View tipView;
    public LinearLayout bottomLayout;
    /**
     * Empty means no choice; never null, since showPanel turns a null current IDC into empty.
     */
    public String selectedId = "";
    /**
     * The view passed as data; hidePanel hides it together with the panel.
     */
    public View hostView;

    public IdcListHolder(View rootView, Object data) {
        super(rootView, data);
        this.hostView = (View) data;
    }

    @Override
    public void onPreInit(Object data) {
        // no-op
    }

    @Override
    public void onBindViews(Object arg) {
        idcListView = (ListView) findView(R.id.idc_content_lv);
        noDataView = findView(R.id.idc_no_data_tv);
        // The no-data view appears on its own whenever the adapter holds no rows.
        idcListView.setEmptyView(noDataView);
        adapter = new IdcAdapter();
        idcListView.setAdapter(adapter);
        idcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before hidePanel, which compares it with the current IDC.
                selectedId = ((IDCInfo) adapter.getItem(position)).getId();
                hidePanel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showPanel() {
        IDCInfo[] idcInfos = RtLiveRoom.getInstance().getIdcs();
        if (idcInfos != null && idcInfos.length > 0) {
            String curIdc = RtLiveRoom.getInstance().getCurIdc();
            // Starting from the room's current IDC makes it the highlighted row.
            selectedId = curIdc != null ? curIdc : "";
            adapter.notifyData(Arrays.asList(idcInfos));
        } else {
            // A null or empty array gives an empty list, so the no-data view shows.
            adapter.notifyData(new ArrayList());
        }
        setVisible(true);
    }

    @SuppressLint("WrongConstant")
    public void hidePanel() {
        // Example: current A, tap B calls setIdc(B); tap A, or closing with selectedId empty,
        // makes no call.
        if (!"".equals(selectedId) && !selectedId.equals(RtLiveRoom.getInstance().getCurIdc())) {
            RtLiveRoom.getInstance().setIdc(selectedId);
        }
        setVisible(false);
        // The host view is hidden whether or not the IDC changed.
        hostView.setVisibility(View.GONE);
    }

    public class IdcAdapter extends AbstractAdapter {
        @Override
        public View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.gl_pad_idc_lv_item, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View rootView) {
            return new IdcViewHolder(rootView);
        }

        public class IdcViewHolder extends AbstractViewHolder {
            public TextView titleText;

            public IdcViewHolder(View rootView) {
                super(rootView);
            }

            @Override
            public void initView(View rootView) {
                titleText = rootView.findViewById(R.id.pad_idc_item_tv);
            }

            @Override
            public void initValue(int position) {
                IDCInfo idc = (IDCInfo) IdcAdapter.this.getItem(position);
                titleText.setText(idc.getName());
                if (!"".equals(selectedId) && selectedId.equals(idc.getId())) {
                    // The selected IDC is drawn red, every other row white.
                    titleText.setTextColor(Color.parseColor("#e43e36"));
                } else {
                    titleText.setTextColor(Color.WHITE);
                }
            }
        }
    }
}
