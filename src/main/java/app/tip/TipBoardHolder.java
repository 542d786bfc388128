/*
 * Shows the tip leaderboard, made of a total amount and a ranked list of tippers. Showing the
 * board while the room is joined asks the room SDK for the total and the top list, and the answers
 * come back through RewardHolder, which calls showTotalAmount and showTopList. showTopList merges
 * repeated users, sorts them by total and posts the list to the adapter; it also ends the
 * first-show loading state and any pull-to-refresh. The refreshing flag is set by onRefresh and
 * cleared by showTopList, so a second pull while one is pending only stops the indicator.
 */
package app.tip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.hongbao.TipInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.xlistview.XListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TipBoardHolder extends BaseView implements XListView.XListViewListener {
    private View backButton;
    private TextView totalMoneyText;
    private XListView listView;
    private View emptyView;
    private View contentView;
    private TipBoardAdapter adapter;
    /**
     * True until the first joined show, which swaps the content for the loading view once.
     */
    private boolean firstShow;
    /**
     * View passed as data to onBindViews. It is made visible again when the board is hidden.
     */
    private View parentView;
    private View loadingView;
    /**
     * Set by onRefresh and cleared when a top list arrives in showTopList.
     */
    private boolean refreshing;

    public TipBoardHolder(View rootView, Object data) {
        super(rootView, data);

    }


    @SuppressLint("WrongConstant")
    private void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPreInit(Object data) {
    }

    @Override
    public void onBindViews(Object data) {
        // data must be a View or null, as it is cast.
        this.parentView = (View) data;
        backButton = findView(R.id.gs_tip_borad_back);
        backButton.setOnClickListener(this);
        totalMoneyText = (TextView) findView(R.id.gs_tip_total_money);
        listView = (XListView) findView(R.id.gs_lv_tip_board);
        listView.setXListViewListener(this);
        emptyView = findView(R.id.tip_empty_view);
        contentView = findView(R.id.gs_ll_tip_content);
        // The XListView shows emptyView whenever the adapter holds no rows.
        listView.setEmptyView(emptyView);
        adapter = new TipBoardAdapter();
        listView.setAdapter(adapter);
        firstShow = true;
        loadingView = findView(R.id.rl_tip_loading);

        // consume touches so they don't reach views underneath the board
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.gs_tip_borad_back) {
            this.setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }

    /**
     * A pull while a request is still pending only stops the indicator and stamps the refresh
     * time. Otherwise it marks the board as refreshing and asks for the total and the top list
     * with the same arguments setVisible uses.
     */
    @Override
    public void onRefresh() {
        if (refreshing) {
            this.stopRefresh();
        } else {
            refreshing = true;
            RtLiveRoom.getInstance().getRtSdk().tipQueryTotalAmount(null);
            RtLiveRoom.getInstance().getRtSdk().tipQueryTopList(50, null);
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Each joined show asks for the total first. Only the first show also hides the content behind
     * the loading view, until showTopList posts its reset. A hide, or a show while not joined,
     * makes parentView visible if there is one.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && RtLiveRoom.getInstance().isJoined()) {
            RtLiveRoom.getInstance().getRtSdk().tipQueryTotalAmount(null);
            if (firstShow) {
                contentView.setVisibility(View.GONE);
                setLoadingVisible(true);
                firstShow = false;

            }
            RtLiveRoom.getInstance().getRtSdk().tipQueryTopList(50, null);
        } else if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false when it closed a visible board and true when the board was already hidden.
     */
    public boolean handleBackPressed() {
        if (this.isVisible3()) {
            this.setVisible(false);
            return false;
        } else {
            return true;
        }
    }


    private class TipBoardAdapter extends AbstractAdapter {
        @Override
        public View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.gl_gs_tip_board_item, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View convertView) {
            return new TipItemHolder(convertView);
        }


        class TipItemHolder extends AbstractViewHolder {

            private ImageView medalImage;
            private TextView nameText;
            private TextView amountText;
            private TextView rankText;

            public TipItemHolder(View itemView) {
                super(itemView);
            }

            /**
             * Rows are recycled, so each branch sets both the medal and the rank visibility. The
             * first three positions get gold, silver and bronze images. From position 3 on, the
             * rank text shows position plus one, so position 3 reads 4. Names are cut to a display
             * width of 12.
             */
            @SuppressLint("WrongConstant")
            @Override
            public void initValue(int position) {
                TipInfo tipInfo = (TipInfo) getItem(position);

                if (position == 0) {
                    medalImage.setImageResource(R.drawable.gs_ic_rank_gold);
                    medalImage.setVisibility(View.VISIBLE);
                    rankText.setVisibility(View.GONE);
                } else if (position == 1) {
                    medalImage.setImageResource(R.drawable.gs_ic_rank_silver);
                    medalImage.setVisibility(View.VISIBLE);
                    rankText.setVisibility(View.GONE);
                } else if (position == 2) {
                    medalImage.setImageResource(R.drawable.gs_ic_rank_bronze);
                    medalImage.setVisibility(View.VISIBLE);
                    rankText.setVisibility(View.GONE);
                } else {
                    medalImage.setVisibility(View.GONE);
                    rankText.setVisibility(View.VISIBLE);
                    rankText.setText(position + 1 + "");
                }

                nameText.setText(GenseeUtils.truncateByDisplayWidth(tipInfo.getUserName(), 12));
                String amount = GenseeUtils.formatPrice(tipInfo.getTotal());
                amountText.setText(amount);
            }

            @Override
            public void initView(View rootView) {
                medalImage = (ImageView) rootView.findViewById(R.id.gs_iv_medal);
                nameText = (TextView) rootView.findViewById(R.id.gs_tv_tip_name);
                amountText = (TextView) rootView.findViewById(R.id.gs_tv_tip_mount);
                rankText = (TextView) rootView.findViewById(R.id.gs_tv_rank);


            }
        }


    }


    public void stopRefresh() {
        listView.stopRefresh();
        updateRefreshTime();

    }

    /**
     * Formats the current time with an English locale as year-month-day hours:minutes:seconds for
     * the list's refresh-time label, building a new formatter on each call.
     */
    public static String currentTimestamp() {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String date = dateFormat.format(now);
        return date;
    }

    public void updateRefreshTime() {
        this.listView.setRefreshTime(currentTimestamp());
    }

    /**
     * The posted reset of the loading and refresh state runs on every call, including a null
     * array.
     */
    public void showTopList(final TipInfo[] tipInfos) {

        this.post(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                TipBoardHolder.this.contentView.setVisibility(View.VISIBLE);
                TipBoardHolder.this.setLoadingVisible(false);
                TipBoardHolder.this.stopRefresh();
                TipBoardHolder.this.refreshing = false;
            }
        });
        if (tipInfos != null) {
            // merge entries of the same user by summing their totals
            Map resultMap = new HashMap();

            TipInfo info;
            for (int tipInfoList = 0; tipInfoList < tipInfos.length; ++tipInfoList) {
                info = tipInfos[tipInfoList];
                if (info != null) {
                    long tipInfo = tipInfos[tipInfoList].getUserId();
                    if (resultMap.containsKey(tipInfo)) {
                        // A repeated user gets a new TipInfo carrying the later name and the
                        // summed total, so the caller's array objects are left unchanged. For
                        // entries (7, 300), (9, 500), (7, 400), the map ends with user 7 at 700
                        // and user 9 at 500.
                        TipInfo tipInfo1 = new TipInfo();
                        tipInfo1.setUserId(tipInfo);
                        tipInfo1.setUserName(tipInfos[tipInfoList].getUserName());
                        tipInfo1.setTotal(((TipInfo) resultMap.get(tipInfo)).getTotal() + tipInfos[tipInfoList].getTotal());
                        resultMap.put(tipInfo, tipInfo1);
                    } else {
                        resultMap.put(tipInfo, tipInfos[tipInfoList]);
                    }
                }
            }

            // An empty or all-null array leaves the adapter's previous rows in place.
            if (resultMap.size() > 0) {
                final List sortedList = new ArrayList(resultMap.values());
                // Sorts by total, highest first. Users with equal totals keep the map's iteration
                // order.
                Collections.sort(sortedList, new Comparator<TipInfo>() {
                    public int compare(TipInfo lhs, TipInfo rhs) {
                        return (new Integer(rhs.getTotal())).compareTo(new Integer(lhs.getTotal()));
                    }
                });
                this.post(new Runnable() {
                    public void run() {
                        TipBoardHolder.this.adapter.notifyData(sortedList);
                    }
                });
            }

        }

    }

    public void showTotalAmount(final int amount) {
        this.setTotalAmountText(amount);

    }

    /**
     * Both the formatting and the label update run on the UI thread through post. A null label, as
     * before onBindViews, is skipped.
     */
    public void setTotalAmountText(final int amount) {
        this.post(new Runnable() {
            public void run() {
                String amountStr = GenseeUtils.formatPrice(amount);
                if (TipBoardHolder.this.totalMoneyText != null) {
                    TipBoardHolder.this.totalMoneyText.setText(amountStr);
                }

            }
        });
    }

}
