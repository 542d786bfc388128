/*
 * Shows the current user's received red packets in a panel that slides in and out. showLoading
 * shows only the loading view, opens the panel and asks the live room for the user's own grab
 * list. The result arrives through onHongbaoQuerySelfGrabList, which either shows the empty layout
 * or fills the summary texts and a fresh list adapter. Tapping the blank area closes the panel.
 * onBindViews fills every view field that showLoading and the callback use, so it must run first.
 */
package app.hongbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.hongbao.UserGrabInfo;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.animation.ViewAnimations;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

/**
 * 领取列表
 */
public class ReceivedHongbaoPage extends BaseView implements HongbaoController.SelfGrabListener, View.OnClickListener {

    private ListView listView;

    private View loadingLayout;

    private HongbaoController presenter;
    private View blankAreaView;
    private View contentLayout;
    private View emptyLayout;


    /**
     * 红包数量
     */
    private TextView hongbaoNumText;
    /**
     * 我的总金额
     */
    private TextView totalMoneyText;
    /**
     * 我的名字
     */
    private TextView nameText;
    private TextView bestNumText;
    private ReceivedListAdapter adapter;

    public ReceivedHongbaoPage(View root, Object param) {
        super(root, param);
    }

    /**
     * Binds each UserGrabInfo to one row inflated from the list-item layout. The page creates a
     * new instance for every non-empty result.
     */
    public class ReceivedListAdapter extends AbstractAdapter {

        @Override
        public View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.gl_received_hb_list_item_layout, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        public class ItemViewHolder extends AbstractViewHolder {

            public TextView nameText;
            public TextView timeText;
            public TextView moneyText;

            public ItemViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initValue(int position) {
                // Items come from the list handed to notifyData in the query callback, so each one
                // is a UserGrabInfo.
                UserGrabInfo item = (UserGrabInfo) getItem(position);
                nameText.setText(item.getUserName());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Grab time is treated as seconds since the epoch and multiplied by 1000 to get
                // milliseconds. For example, 1 becomes 1000 ms, which is then formatted in the
                // default time zone.
                String date = sdf.format(new Date((Long.valueOf(item.getGrabTime()) * 1000)));
                timeText.setText(date);
                moneyText.setText(item.getMoney() + "");

            }

            @Override
            public void initView(View view) {
                // initValue reads these three fields, so they must be looked up from the row view
                // here first.
                nameText = (TextView) view.findViewById(R.id.received_hb_item_name);
                timeText = (TextView) view.findViewById(R.id.received_hb_item_time);
                moneyText = (TextView) view.findViewById(R.id.received_hb_item_money);
            }
        }
    }

    public void setPresenter(HongbaoController presenter) {
        this.presenter = presenter;
        // The controller receives this page through bindView, so the page must be constructed
        // before setPresenter is called.
        this.presenter.bindView(this);
    }

    @SuppressLint("WrongConstant")
    public void showLoading() {
        // Empty and content layouts stay hidden until the query callback decides which one to
        // show.
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        // Besides showing the panel, this plays the slide-in animation through the override below.
        setVisible(true);
        RtLiveRoom.getInstance().querySelfGrabList();
    }

    @Override
    public void onBindViews(Object param) {
        blankAreaView = (View) findView(R.id.rl_hb_blank_area);
        blankAreaView.setOnClickListener(this);

        emptyLayout = (View) findView(R.id.received_hb_empty_ll);
        contentLayout = (View) findView(R.id.rl_hb_content);
        nameText = (TextView) findView(R.id.my_name);
        totalMoneyText = (TextView) findView(R.id.my_total_money);
        hongbaoNumText = (TextView) findView(R.id.received_hongbao_num);
        bestNumText = (TextView) findView(R.id.best_num);

        listView = (ListView) findView(R.id.received_hb_list);
        loadingLayout = (View) findView(R.id.data_loading_ly);
    }


    @Override
    public void onPreInit(Object param) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the blank area outside the content closes the panel; clicks on any other registered
        // view are still tracked.
        if (v.getId() == R.id.rl_hb_blank_area) {
            setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHongbaoQuerySelfGrabList(final UserGrabInfo[] grabInfos) {
        // All view changes run inside the Runnable given to post, not directly in the callback.
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);

                // A null or zero-length array shows only the empty layout and leaves the summary
                // texts and list untouched.
                if (grabInfos == null || grabInfos.length <= 0) {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }

                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // The name always gets a trailing space.
                nameText.setText(RtLiveRoom.getInstance().getSelfUser().getName() + " ");

                // For example, grabs of 3 and 5 where one is best give total 8, count 2 and best
                // count 1.
                int bestNum = 0;
                int totalMoney = 0;
                for (int i = 0; i < grabInfos.length; i++) {
                    totalMoney += grabInfos[i].getMoney();
                    if (grabInfos[i].isBest()) {
                        bestNum++;
                    }
                }
                totalMoneyText.setText(totalMoney + "");
                hongbaoNumText.setText(grabInfos.length + "");
                bestNumText.setText(bestNum + "");

                // A new adapter replaces any list shown by an earlier result.
                adapter = new ReceivedListAdapter();
                listView.setAdapter(adapter);

                // Arrays.asList wraps the array as a fixed-size list without copying it.
                adapter.notifyData(Arrays.asList(grabInfos));
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // The base visibility change runs first, then the slide-in or slide-right-and-hide
        // animation plays on the root view.
        super.setVisible(visible);
        if (visible) {
            ViewAnimations.slideInFillAfter(rootView);
        } else {
            ViewAnimations.slideRightAndHide(rootView);
        }
    }
}
