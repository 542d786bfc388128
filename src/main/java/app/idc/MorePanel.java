/*
 * Slide-in "more" menu with up to three grids of icon-and-title items: live controls shown only to
 * the host user, room settings, and share targets. refresh rebuilds every item list from the
 * current room state and preferences, and each ItemAdapter redraws its grid from the list it is
 * handed. refresh runs when the views are bound and again each time the panel is shown, so labels
 * and icons match toggles made since the menu was last opened. Most menu commands go to the
 * MoreActions receiver set in onPreInit, and QaManager comes in through onPrepareData. refresh
 * reads both of them straight away, so they must be assigned before onBindViews calls it. Tapping
 * any grid item hides the panel and then runs that item's own listener.
 */
package app.idc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.LiveCardDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ToastUtils;
import app.animation.ViewAnimations;
import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.live.room.RoomManager;
import app.qa2.QaManager;
import app.event.RxBus;
import app.event.RxEvents;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

import java.util.ArrayList;
import java.util.List;

public class MorePanel extends BaseView {

    /**
     * Space outside the menu; onClick closes the panel when this view is tapped.
     */
    private View blankArea;
    private GridView liveControlGrid;
    private GridView roomSetGrid;
    private GridView shareGrid;
    private View shareTitleView;
    /**
     * Each grid has its own adapter, and the build methods push a refilled list into it with
     * notifyData.
     */
    private ItemAdapter liveControlAdapter;
    private ItemAdapter roomSetAdapter;
    private ItemAdapter shareAdapter;
    /**
     * Wrapper around the live-control grid; refresh shows it only for the host user and hides it
     * for everyone else.
     */
    private View liveControlLayout;

    private boolean enabled = true;
    /**
     * Each list is created on the first build and then cleared and refilled on later builds, so
     * the adapter always receives the same list instance.
     */
    private List<MenuItem2> liveControlItems;
    private List<MenuItem2> roomSetItems;
    private List<MenuItem2> shareItems;
    /**
     * Taken from obs[0]. Host builds read it to choose the Q&A item's icon and label, and that
     * item's click reads it again to flip the state.
     */
    private QaManager qaManager;
    private ChatAvatarListener sharedHelper;
    /**
     * Receiver of most menu commands, cast from the constructor data. buildRoomSetItems also
     * queries it while building.
     */
    private MoreActions actions;

    /**
     * data must be a MoreActions. obs must hold a QaManager followed by a ChatAvatarListener,
     * which matches the casts in onPreInit and onPrepareData.
     */
    public MorePanel(View parent, Object data, Object... obs) {
        super(parent, data, obs);
    }

    /**
     * Resolves an item's icon id through the panel's context; the view holder calls it on every
     * bind.
     */
    private Drawable loadDrawable(int resId) {
        return getContext2().getResources().getDrawable(resId);
    }

    /**
     * The three grids get their adapters before refresh fills them. The two legal links are set up
     * after that, and their titles are wrapped in 《》 brackets.
     */
    @Override
    public void onBindViews(Object data) {
        blankArea = findView(R.id.morePageBlankArea);
        blankArea.setOnClickListener(this);

        liveControlGrid = (GridView) findView(R.id.moreLiveControlGv);
        liveControlAdapter = new ItemAdapter();
        liveControlGrid.setAdapter(liveControlAdapter);
        liveControlLayout = findView(R.id.rlLiveControl);

        roomSetGrid = (GridView) findView(R.id.moreRoomSetGv);
        roomSetAdapter = new ItemAdapter();
        roomSetGrid.setAdapter(roomSetAdapter);
        shareTitleView = findView(R.id.tvMoreShare);
        shareGrid = (GridView) findView(R.id.moreShareGv);
        shareAdapter = new ItemAdapter();
        shareGrid.setAdapter(shareAdapter);

        refresh();

        TextView privacyPolicyTv = (TextView) findView(R.id.privacy_policy_live_tv);
        privacyPolicyTv.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The panel is hidden even when no legal helper is registered, in which case the
                // tap only closes the menu.
                setVisible(false);
                if (null != ShareManager.getLegalHelper()) {
                    ShareManager.getLegalHelper().showPrivacyPolicy(getContext2());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        privacyPolicyTv.setText("《" + getString2(R.string.gl_privacy_policy) + "》");

        TextView serviceAgreementTv = (TextView) findView(R.id.service_agreement_live_tv);
        serviceAgreementTv.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setVisible(false);
                if (null != ShareManager.getLegalHelper()) {
                    ShareManager.getLegalHelper().showServiceAgreement(getContext2());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        serviceAgreementTv.setText("《" + getString2(R.string.gl_service_agreement) + "》");
    }

    /**
     * The first three items go in at fixed indices 0 to 2: network, diagnosis and skin. Non-host
     * users also get the red packet record item inserted at index 3, but only when it is enabled,
     * and the settings item is appended last. For example, a non-host user with red packets
     * disabled gets four items: network, diagnosis, skin, settings. A host gets only the first
     * three.
     */
    private void buildRoomSetItems() {
        if (null == roomSetItems) {
            roomSetItems = new ArrayList<MenuItem2>();
        } else {
            roomSetItems.clear();
        }

        roomSetItems.add(0, new MenuItem2(R.drawable.ic_more_choose_idc, R.string.gl_switch_net, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                actions.switchNetwork();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        roomSetItems.add(1, new MenuItem2(R.drawable.ic_more_report_diagnose, R.string.gl_diagnosis, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                actions.openDiagnosis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        // A missing "key_skin_is_day" preference counts as false, which selects the day-mode icon
        // and label; true selects the night-mode pair.
        boolean change = WebcastPrefs.getInstance().getBooleanOrDefault("key_skin_is_day", false);
        roomSetItems.add(2, new MenuItem2(change ? R.drawable.ic_more_night_mode : R.drawable.ic_more_day_mode,
                change ? R.string.gl_pop_more_skin_night : R.string.gl_pop_more_skin_day, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                actions.toggleSkin();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        if (!(RtLiveRoom.getInstance().isHostUser())) {
            if (RtLiveRoom.getInstance().isHongbaoEnabled()) {
                // add(3, ...) is valid here because the list holds exactly three items at this
                // point. isHbRecordEnabled only picks which record icon variant is shown.
                boolean newRecord = actions.isHbRecordEnabled();
                roomSetItems.add(3, new MenuItem2(newRecord ?
                        R.drawable.ic_more_hb_record_new : R.drawable.ic_more_hb_record, R.string.gl_hognbao_rec, new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        actions.openHongbaoRecord();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }));
            }

            roomSetItems.add(new MenuItem2(R.drawable.ic_phoe_more_setting, R.string.gl_setting, new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    actions.openSettings();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }));
        }

        // The adapter must be notified after the clear and refill, or the grid keeps showing the
        // old items.
        roomSetAdapter.notifyData(roomSetItems);
    }

    /**
     * Returns early for non-host users and leaves any earlier list untouched. The host gets, in
     * order, the live state, beauty, chat-all and Q&A-all items, then desk share when its
     * preference allows it, then roll call: five or six items.
     */
    private void buildLiveControlItems() {
        if (!RtLiveRoom.getInstance().isHostUser()) {
            return;
        }

        if (null == liveControlItems) {
            liveControlItems = new ArrayList<MenuItem2>();
        } else {
            liveControlItems.clear();
        }

        // The icon and label are fixed when the list is built, but the click handler below reads
        // the live state again at click time.
        boolean isLiving = RtLiveRoom.getInstance().isLiveRunning();
        liveControlItems.add(new MenuItem2(isLiving ? R.drawable.ic_more_start_or_resume_live : R.drawable.ic_more_pause_live, isLiving ? R.string.gl_resume_live : R.string.gl_pause_live, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // If live has not started, only a warning toast appears and nothing is sent.
                // Otherwise publish and record always receive the same state value, one after the
                // other.
                if (!RtLiveRoom.getInstance().isLiveStarted()) {
                    ToastUtils.showToastWithBackground(getContext2(), getString2(R.string.gl_live_not_start), true, R.drawable.warming_bg, 0);
                } else if (RtLiveRoom.getInstance().isLiveRunning()) {
                    RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
                    RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
                } else {
                    RtLiveRoom.getInstance().publishRoom(State.S_PAUSED.getValue());
                    RtLiveRoom.getInstance().recordRoom(State.S_PAUSED.getValue());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        // The beauty state comes from the "is.beauty.open" preference, which counts as on when
        // unset.
        boolean beautyOpen = WebcastPrefs.getInstance().getBooleanOrDefault("is.beauty.open",true);
        liveControlItems.add(new MenuItem2(beautyOpen ? R.drawable.ic_more_beauty_open : R.drawable.ic_more_beauty_close,
                beautyOpen ? R.string.gl_beauty_close : R.string.gl_beauty_open, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                actions.toggleBeauty();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        // Chat mode 1 selects one icon and label pair, and any other value selects the other pair.
        boolean forbidAll = RtLiveRoom.getInstance().getRtSdk().getChatMode() == 1;
        liveControlItems.add(new MenuItem2(forbidAll ? R.drawable.ic_more_allow_chat_all : R.drawable.ic_more_forbid_chat_all, forbidAll ? R.string.gl_more_chat_forbid : R.string.gl_more_chat_allow, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The click switches only between modes 1 and 0; any other mode value is left
                // unchanged.
                if (RtLiveRoom.getInstance().getRtSdk().getChatMode() == 1) {
                    RtLiveRoom.getInstance().getRtSdk().setChatMode(0);
                } else if (RtLiveRoom.getInstance().getRtSdk().getChatMode() == 0) {
                    RtLiveRoom.getInstance().getRtSdk().setChatMode(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        boolean allowQaAll = qaManager.isEnabled();
        liveControlItems.add(new MenuItem2(allowQaAll?R.drawable.ic_more_allow_qa_all:R.drawable.ic_more_forbid_qa_all,allowQaAll?R.string.gl_more_qa_forbid:R.string.gl_more_qa_allow, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The auto-dispatch and auto-publish flags are passed through unchanged, and only
                // the enabled flag is inverted.
                RtLiveRoom.getInstance().setQaState(qaManager.isAutoDispatch(),qaManager.isAutoPublish(),!qaManager.isEnabled());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        // 演示
        if (WebcastPrefs.getInstance().getBooleanOrDefault("glive.pub.video.encode.type", true)) {
            // This item is added only while "glive.pub.video.encode.type" is true, which is also
            // the default when unset. Whether the user's own desk share is playing decides between
            // the end and start labels.
            boolean isPlaying = RTRoom.getIns().getAsEvent().isSelfAsPlaying();

            liveControlItems.add(new MenuItem2(isPlaying ? R.drawable.ic_more_desk_share_open : R.drawable.ic_more_desk_share_close,
                    isPlaying ? R.string.gl_as_end : R.string.gl_as_start, new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // While isLodPlaying is true, a message dialog appears instead of toggling
                    // desk share. The dialog needs getContext2 to be a BaseActivity, or the cast
                    // fails.
                    if (RtLiveRoom.getInstance().isLodPlaying()) {
                        ((BaseActivity)getContext2()).showMessage(getString2(R.string.gl_lod_playing_no_desk_share), getString2(R.string.gl_i_known));
                    } else {
                        actions.toggleDeskShare();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }));
        }

        // 点名
        liveControlItems.add(new MenuItem2(R.drawable.ic_more_roll_call, R.string.gl_rollcall_text, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The roll call item only posts a RollCallEndEvent on the RxBus; any reaction is
                // left to that event's subscribers.
                RxBus.getInstance().post(new RxEvents.RollCallEndEvent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        liveControlAdapter.notifyData(liveControlItems);
    }

    /**
     * Six items in a fixed order: live card, four social share targets, then copy link. Each
     * social target does nothing when ShareManager.getInstance() returns null.
     */
    private void buildShareItems() {
        if (null == shareItems) {
            shareItems = new ArrayList<MenuItem2>();
        } else {
            shareItems.clear();
        }

        // isFirstClickLiveCard true selects the plain live card icon and false selects the red
        // one. The click handler calls markFirstClickLiveCard before anything else.
        shareItems.add(new MenuItem2(WebcastPrefs.getInstance().isFirstClickLiveCard() ?
                R.drawable.ic_more_share_live_card : R.drawable.ic_more_share_live_card_red,
                R.string.gl_share_live_card, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                WebcastPrefs.getInstance().markFirstClickLiveCard();
                // setVisible(false) here repeats the hide that the item wrapper already did before
                // calling this listener.
                setVisible(false);
                actions.shareLiveCard();
                // The live card dialog opens 300 ms after the panel is hidden, not in the same
                // tap.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new LiveCardDialog(getContext2()).show();
                    }
                }, 300);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        shareItems.add(new MenuItem2(R.drawable.ic_more_share_wx, R.string.gl_share_wx, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToWechat(getContext2());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        shareItems.add(new MenuItem2(R.drawable.ic_more_share_quan, R.string.gl_share_friend, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToMoments(getContext2());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));
        shareItems.add(new MenuItem2(R.drawable.ic_more_share_qq, R.string.gl_share_qq, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToQQ(getContext2());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));


        shareItems.add(new MenuItem2(R.drawable.ic_more_share_weibo, R.string.gl_share_wb, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    // Unlike the other share targets, this one also passes the panel itself to the
                    // share call.
                    ShareManager.getInstance().shareToWeibo(getContext2(), MorePanel.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        shareItems.add(new MenuItem2(R.drawable.ic_more_share_link, R.string.gl_share_copy, new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Copying the link does not depend on ShareManager, and a confirmation toast
                // follows the copy.
                GenseeUtils.copyPreviewUrl(getContext2());
                ToastUtils.showWarningToast(getContext2(), getString2(R.string.gl_share_copied));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }));

        shareAdapter.notifyData(shareItems);
    }

    /**
     * If data is not a MoreActions, this cast throws ClassCastException.
     */
    @Override
    public void onPreInit(Object data) {
        actions = (MoreActions)data;
    }

    /**
     * obs needs at least two elements in this order. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
     */
    @Override
    public void onPrepareData(Object... obs) {
        qaManager = (QaManager)obs[0];
        sharedHelper = (ChatAvatarListener)obs[1];
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the blank area closes the panel; taps on any other view id are just tracked.
        if (v.getId() == R.id.morePageBlankArea) {
            setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVisible(boolean value) {
        // The lists are rebuilt before the panel becomes visible, so a freshly opened menu
        // reflects the current state. Hiding skips the rebuild.
        if (value) {
            refresh();
        }

        super.setVisible(value);

        if (value) {
            // The slide animation runs after the base class has applied the visibility.
            ViewAnimations.slideInFillAfter(rootView);
        } else {
            ViewAnimations.slideRightAndHide(rootView);
        }
    }

    @SuppressLint("WrongConstant")
    public void refresh() {
        // Records whether the live-control section is shown, so the privacy row below can use the
        // same decision.
        int liveControlVisible = View.VISIBLE;
        if (RtLiveRoom.getInstance().isHostUser()) {
            liveControlLayout.setVisibility(View.VISIBLE);
            buildLiveControlItems();
        } else {
            liveControlVisible = View.GONE;
            liveControlLayout.setVisibility(View.GONE);
        }

        // the privacy links are only shown to non-host users
        int shareVisible = liveControlVisible == View.GONE && ShareManager.isShareEnabled() ? View.VISIBLE : View.GONE;
        // Besides being non-host, the user also needs ShareManager.isShareEnabled() to be true.
        // For example, a host never sees the row, and a non-host sees it only while sharing is
        // enabled.
        findView(R.id.privacy_ly).setVisibility(shareVisible);

        buildRoomSetItems();
        // When RoomManager.showShare is false, the share list is not rebuilt and its title is
        // hidden.
        if (RoomManager.showShare) {
            buildShareItems();
        } else {
            shareTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Plain holder pairing an icon resource, a title resource and the action to run when the item
     * is tapped.
     */
    public class MenuItem2 {
        public int iconRes;
        public int titleRes;
        public OnClickListener clickListener;

        public MenuItem2(int iconRes, int titleRes, OnClickListener listener) {
            super();
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.clickListener = listener;
        }
    }

    /**
     * Each row is a gl_more_page_item view bound through ItemViewHolder.
     */
    public class ItemAdapter extends AbstractAdapter {

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the row gets no layout params from the grid at inflate
            // time.
            return LayoutInflater.from(context).inflate(R.layout.gl_more_page_item, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View v) {
            return new ItemViewHolder(v);
        }

        public class ItemViewHolder extends AbstractViewHolder {
            private ImageView iconView;
            private TextView titleView;

            public ItemViewHolder(View v) {
                super(v);
            }

            @Override
            public void initView(View v) {
                iconView = (ImageView) v.findViewById(R.id.moreItemIv);
                titleView = (TextView) v.findViewById(R.id.moreItemTv);
            }

            @Override
            public void initValue(int position) {
                // getItem returns entries from the list last given to notifyData; all three panel
                // lists contain only MenuItem2 objects.
                final MenuItem2 menuItem = (MenuItem2) getItem(position);
                iconView.setImageDrawable(loadDrawable(menuItem.iconRes));
                // The tap target is the title's parent, which must be a LinearLayout or the cast
                // fails. Rebinding a recycled row replaces its listener, so the listener always
                // captures the item now shown in that row.
                titleView.setText(menuItem.titleRes);
                ((LinearLayout) titleView.getParent()).setOnClickListener(new OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The panel hides before the item's action runs. The item listener
                        // receives iconView, not the tapped wrapper, as its view argument.
                        setVisible(false);
                        menuItem.clickListener.onClick(iconView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

    }

    /**
     * Commands the menu sends out. isHbRecordEnabled is queried while items are built, and the
     * other methods are called only from item clicks.
     */
    public interface MoreActions {
        void shareLiveCard();
        void openDiagnosis();
        void toggleSkin();
        void switchNetwork();
        void toggleBeauty();
        void openHongbaoRecord();
        void openSettings();
        boolean isHbRecordEnabled();
        void toggleDeskShare();
    }

}
