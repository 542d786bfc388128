/*
 * Shows a lottery panel to non-host users and switches it between an in-progress view, a winners
 * list and a paused view as lottery events arrive. The constructor registers the panel as the
 * room's lottery listener. Each onLottery callback is posted to run later and then passed to
 * dispatchLottery, which opens the panel and picks the view from the status byte. The winners list
 * is filled through an inner adapter, one name per row.
 */
package app.chat.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;

import java.util.Arrays;

public class LotteryPanel extends BaseView implements RtLiveRoom.LodListener {

    /**
     * These codes are compared against the status byte passed to onLottery.
     */
    public static final int STATE_GOING = 1;
    public static final int STATE_NAME_LIST = 2;
    public static final int STATE_PAUSED = 3;

    public TextView titleView;
    public ImageView closeView;

    public RelativeLayout goingLayout;
    public RelativeLayout finishLayout;
    public ListView finishListView;
    public FinishListAdapter listAdapter;

    public RelativeLayout pauseLayout;
    public TextView pauseTipView;

    public LotteryPanel(View view, Object arg) {
        super(view, arg);
        // The panel is registered with the room singleton as soon as it is built, so events can
        // arrive before the user ever sees it.
        RtLiveRoom.getInstance().setLodListener(LotteryPanel.this);
    }

    @Override
    public void onPreInit(Object arg) {

    }

    @Override
    public void onBindViews(Object arg) {
        titleView = (TextView) findView(R.id.lottery_title_tv);
        closeView = (ImageView) findView(R.id.lottery_close_iv);
        closeView.setOnClickListener(LotteryPanel.this);

        goingLayout = (RelativeLayout) findView(R.id.lottery_going_ly);
        finishLayout = (RelativeLayout) findView(R.id.lottery_finish_ly);
        finishListView = (ListView) findView(R.id.lottery_finish_lv);
        listAdapter = new FinishListAdapter();
        finishListView.setAdapter(listAdapter);

        pauseLayout = (RelativeLayout) findView(R.id.lottery_abort_ly);
        pauseTipView = (TextView) findView(R.id.lottery_abort_tv);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lottery_close_iv) {
            hidePanel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onLottery(final byte status, final String name) {
        // Views are touched only inside the posted Runnable; status and name are captured as final
        // values for it.
        post(new Runnable() {
            @Override
            public void run() {
                dispatchLottery(status, name);
            }
        });
    }

    private void hidePanel() {
        // The close button only hides the root view and leaves the current sub-view as it is, so
        // the next event decides what is shown.
        if (rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
        }
    }

    private void dispatchLottery(byte status, String name) {
        UserInfo userInfo = UserManager.getIns().getMyUserInfo();
        // Hosts never see the lottery panel; when no user info is available the event is shown as
        // for any other user.
        if (userInfo != null && userInfo.IsHost()) {
            return;
        }
        // Any event opens the panel, even one whose status matches none of the three codes, which
        // leaves the earlier sub-view showing.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }

        if (status == STATE_GOING) {
            showGoing(name);
        } else if (status == STATE_NAME_LIST) {
            showNameList(name);
        } else if (status == STATE_PAUSED) {
            showPaused();
        }
    }

    /** 暂停抽奖界面 */
    private void showPaused() {
        titleView.setText(getString2(R.string.gl_lottery_pause));
        goingLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.GONE);
        pauseLayout.setVisibility(View.VISIBLE);
        pauseTipView.setText(getString2(R.string.gl_lottery_pause_tip));
    }

    /** 抽奖进行中 */
    private void showGoing(String nameList) {
        titleView.setText(getString2(R.string.gl_lottery_going));
        goingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.GONE);
        pauseLayout.setVisibility(View.GONE);
    }

    /** 抽奖结束，显示中奖人员名单 */
    private void showNameList(String nameList) {
        titleView.setText(getString2(R.string.gl_lottery_name_list));
        goingLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        pauseLayout.setVisibility(View.GONE);
        // The text is split on CRLF into one winner per row, for example "A\r\nB" gives two rows;
        // nameList must not be null here.
        String[] dataArr = nameList.split("\r\n");
        if (listAdapter != null) {
            listAdapter.notifyData(Arrays.asList(dataArr));
        }
    }

    /** 获奖人员名单 */
    public class FinishListAdapter extends AbstractAdapter {
        public class NameViewHolder extends AbstractViewHolder {

            public TextView nameView;

            public NameViewHolder(View view) {
                super(view);
                // The row holds a name view only when the inflated layout's root is itself a
                // TextView; otherwise initValue writes nothing.
                if (view instanceof TextView) {
                    nameView = (TextView) view;
                }
            }

            @Override
            public void initValue(int position) {
                if (nameView != null) {
                    // Each item is cast to String and shortened by the utility before it is shown.
                    nameView.setText(
                            GenseeUtils.truncateTo12Chars((String) getItem(position)));
                }
            }

            @Override
            public void initView(View view) {

            }
        }

        @Override
        public View createView(Context context) {
            // The passed-in context is not used; inflation uses the panel's context with no parent
            // view.
            return LayoutInflater.
                    from(getContext2()).inflate(R.layout.gl_lottery_finish_item_layout, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View view) {
            return new NameViewHolder(view);
        }

    }

}
