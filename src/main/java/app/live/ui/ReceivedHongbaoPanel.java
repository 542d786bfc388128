/*
 * Shows the red packets the current user has grabbed. showLoading switches to the loading view,
 * makes the panel visible and asks the live room to query the user's grab list; the result arrives
 * in onHongbaoQuerySelfGrabList. That callback fills a summary (name, total money, count,
 * best-luck count) and hands the grabs to a list adapter whose holders render one grab per row.
 * onBindViews must have run before showLoading or the callback touch any view.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.hongbao.HongbaoController;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.hongbao.UserGrabInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 说明：已收红包面板
 * <p>
 */
public class ReceivedHongbaoPanel extends BaseView implements HongbaoController.SelfGrabListener {
    public boolean loaded;

    //无数据提示
    public View emptyView;
    //主内容
    public View listLayout;
    public TextView myNameView;
    public TextView myTotalMoneyView;
    public TextView receivedNumView;
    public TextView bestNumView;
    public ListView listView;
    public HongbaoAdapter adapter;
    //加载中
    public View loadingView;

    public HongbaoController presenter;

    public ReceivedHongbaoPanel(View contentView, Object extraObject) {
        super(contentView, extraObject);
    }

    public void setPresenter(HongbaoController presenter) {
        this.presenter = presenter;
        // Registers this panel with the controller as its self-grab listener, the interface whose
        // callback fills the list.
        presenter.setSelfGrabListener(this);
    }

    /**
     * 发送请求获取数据
     */
    @SuppressLint("WrongConstant")
    public void showLoading() {
        // Only the loading view shows while the query is pending; the list and empty views stay
        // hidden until the result chooses between them.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        setVisible(true);
        RtLiveRoom.getInstance().querySelfGrabList();
    }

    @Override
    public void onPreInit(Object extraObject) {
    }

    @Override
    public void onBindViews(Object extraObject) {
        emptyView = findView(R.id.received_hb_empty_ll);
        listLayout = findView(R.id.received_hb_ll);
        myNameView = (TextView) findView(R.id.my_name);
        myTotalMoneyView = (TextView) findView(R.id.my_total_money);
        receivedNumView = (TextView) findView(R.id.received_hongbao_num);
        bestNumView = (TextView) findView(R.id.best_num);
        listView = (ListView) findView(R.id.received_hb_list);
        loadingView = findView(R.id.data_loading_ly);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onHongbaoQuerySelfGrabList(final UserGrabInfo grabs[]) {
        // The UI work is deferred through post; the loading view is hidden in every case before
        // the list or empty state is chosen.
        post(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                loadingView.setVisibility(View.GONE);
                // A null array and an empty array both fall to the empty-state branch.
                if (grabs != null && grabs.length > 0) {
                    listLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    myNameView.setText(RtLiveRoom.getInstance().getSelfUser().getName() + " ");
                    int totalMoney = 0, best = 0;
                    // One pass sums the money and counts best grabs; for example, three grabs of
                    // 5, 10 and 20 with one marked best show total 35, received 3 and best 1.
                    for (int i = 0; i < grabs.length; i++) {
                        totalMoney += grabs[i].getMoney();
                        if (grabs[i].isBest()) best++;
                    }
                    myTotalMoneyView.setText("" + totalMoney);
                    receivedNumView.setText(grabs.length + "");
                    bestNumView.setText(best + "");
                    // A fresh adapter is built for every result, so earlier rows are replaced, not
                    // merged.
                    adapter = new HongbaoAdapter();
                    listView.setAdapter(adapter);
                    adapter.notifyData(Arrays.asList(grabs));
                } else {
                    listLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public class HongbaoAdapter extends AbstractAdapter {
        @Override
        public View createView(Context context) {
            // Inflated with no parent, so the row root's layout parameters from XML are not
            // applied.
            return LayoutInflater.from(context).inflate(R.layout.gl_pad_received_hb_list_item_layout, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View convertView) {
            return new HongbaoViewHolder(convertView);
        }

        public class HongbaoViewHolder extends AbstractViewHolder {
            public TextView nameView;
            public TextView timeView;
            public TextView moneyView;

            public HongbaoViewHolder(View convertView) {
                super(convertView);
            }

            @Override
            public void initValue(int position) {
                UserGrabInfo info = (UserGrabInfo) getItem(position);
                nameView.setText(info.getUserName());
                // A new formatter is created for each row and uses the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Grab time is taken as seconds and multiplied by 1000 for Date's milliseconds;
                // for example, 60 becomes 60000 ms, one minute after the epoch.
                String time = sdf.format(new Date(Long.valueOf(info.getGrabTime()) * 1000));
                timeView.setText(time);
                moneyView.setText(info.getMoney() + "");
            }

            @Override
            public void initView(View view) {
                nameView = (TextView) view.findViewById(R.id.received_hb_item_name);
                timeView = (TextView) view.findViewById(R.id.received_hb_item_time);
                moneyView = (TextView) view.findViewById(R.id.received_hb_item_money);
            }
        }
    }
}
