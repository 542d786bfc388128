/*
 * Shared base for the receiver bars. It binds screen-switch, chat and danmaku buttons, optional
 * content-switch and reward buttons, and a hand controller inside the right bar. It also registers
 * itself as an event listener on the hosting live activity. Clicks go to an ActionListener and,
 * depending on the button, hide the bar with or without animation or restart the hide timer.
 * showAllControls and updateControls switch between a full and a reduced layout, and barShown
 * records which one is active so later danmaku updates follow it.
 */
package app.norroto;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.HandView2;
import danmaku.view.DanmakuManager;

@SuppressLint("WrongConstant")
public abstract class ReceiverVdBar extends AutoHideBar implements DanmakuManager.VisibilityListener, HandView2.HandListener {
    public ImageView btnReward;
    public HandView2 controller;
    public ImageView btnSwitchContent;
    public ImageView btnSwitchScreen;
    public ImageView btnStartChat;
    public ImageView btnDanmaku;
    public View defView;
    public ActionListener listener;
    public boolean barShown;

    public ReceiverVdBar(View barView, Object router) {
        super(barView, router);
    }

    /**
     * The reward button shows only when the caller allows controls and the room has rewards
     * enabled. The button may be absent from the layout.
     */
    private void updateRewardVisibility(boolean hasControls) {
        if (btnReward != null) {
            btnReward.setVisibility(hasControls && RtLiveRoom.getInstance().isDashangEnabled()
                    ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void onContentSwitch();

    public abstract void onScreenSwitch();

    /**
     * Keeps the danmaku button's selection in step with danmaku visibility reported from outside.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        btnDanmaku.setSelected(visible);
    }

    /**
     * The context must be the live activity this bar was added to in onBindViews. Optional buttons
     * are null-checked.
     */
    public void removeListeners() {
        ((BaseLiveActivity) getContext2()).removeEventListener(this);
        if (btnSwitchScreen != null) {
            btnSwitchScreen.setOnClickListener(null);
        }
        if (btnSwitchContent != null) {
            btnSwitchContent.setOnClickListener(null);
        }
        if (btnReward != null) {
            btnReward.setOnClickListener(null);
        }
        if (btnStartChat != null) {
            btnStartChat.setOnClickListener(null);
        }
        if (btnDanmaku != null) {
            btnDanmaku.setOnClickListener(null);
        }
    }

    /**
     * @param screenMode switch the icon for switching screen mode to full or not
     */
    public void setScreenSwitchSelected(boolean screenMode) {
        btnSwitchScreen.setSelected(screenMode);
    }

    /**
     * @param video whether the danmaku button may be shown
     */
    public void updateDanmakuVisibility(boolean video) {
        // Both conditions must hold, so video true with barrage disabled still hides the button.
        if (video && RtLiveRoom.getInstance().isBarrageEnabled()) {
            btnDanmaku.setVisibility(View.VISIBLE);
        } else {
            btnDanmaku.setVisibility(View.GONE);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * @param show whether the content switching button should be displayed
     */
    public void setSwitchContentVisible(boolean show) {
        if (btnSwitchContent != null) {
            btnSwitchContent.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void sendControllerMessage(String message, boolean visible) {
        if (controller != null) {
            controller.setHandRaised(message, visible);
        }
    }

    public void setRewardVisibility(final boolean visible) {
        // Posted to the view's message queue, so the change is applied later, after anything
        // already queued.
        post(new Runnable() {
            @Override
            public void run() {
                if (btnReward != null) {
                    btnReward.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onBindViews(Object router) {
        super.onBindViews(router);
        // The controller is created on the bar view with no router.
        controller = new HandView2(barView, null);

        btnSwitchScreen = (ImageView) barView.findViewById(R.id.imgSwitchScreen);
        btnSwitchScreen.setOnClickListener(this);

        btnSwitchContent = (ImageView) barView.findViewById(R.id.imgSwitchContent);
        // Content-switch and reward buttons are optional in the layout and are null-checked
        // everywhere. Screen, chat and danmaku buttons are required.
        if (btnSwitchContent != null) {
            btnSwitchContent.setOnClickListener(this);
        }

        btnReward = (ImageView) barView.findViewById(R.id.imgReward);
        if (btnReward != null) {
            btnReward.setOnClickListener(this);
        }

        btnStartChat = (ImageView) barView.findViewById(R.id.imgStartChat);
        btnStartChat.setOnClickListener(this);

        btnDanmaku = (ImageView) barView.findViewById(R.id.imgSwitchDanmaku);
        btnDanmaku.setOnClickListener(this);
        // Initial danmaku visibility depends only on the room setting, while later layouts also
        // weigh the video flag.
        btnDanmaku.setVisibility(RtLiveRoom.getInstance().isBarrageEnabled() ? View.VISIBLE : View.GONE);

        // Right after this lookup, the bar registers with the live activity, and removeListeners
        // undoes that registration.
        defView = findView(R.id.relDef);
        ((BaseLiveActivity) getContext2()).addEventListener(this);
    }

    @Override
    public void onPreInit(Object arg0) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Content switch hides at once without animation before telling the listener. Reward calls
        // the activity hook, and both reward and chat use the animated hide. Screen switch
        // restarts the hide timer. Danmaku only flips its own selection and passes on the new
        // value, so a selected button sends false.
        int id = v.getId();
        if (id == R.id.imgSwitchContent) {
            hideBarNow();
            if (listener != null) {
                listener.onContentSwitch();
            }
        } else if (id == R.id.imgReward) {
            ((BaseLiveActivity) getContext2()).onLiveReadyHook();
            hideBar();
        } else if (id == R.id.imgSwitchScreen) {
            if (listener != null) {
                listener.onScreenSwitch();
            }
            scheduleHide();
        } else if (id == R.id.imgStartChat) {
            if (listener != null) {
                listener.onStartChat();
            }
            hideBar();
        } else if (id == R.id.imgSwitchDanmaku) {
            boolean selected = btnDanmaku.isSelected();
            btnDanmaku.setSelected(!selected);
            if (listener != null) {
                listener.onDanmakuToggle(!selected);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHandToggled() {
        // A hand toggle counts as activity and restarts the 3-second countdown.
        scheduleHide();
    }

    /**
     * @param show whether the screen switch button is shown
     */
    public void setScreenSwitchVisible(boolean show) {
        btnSwitchScreen.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateDanmakuIfShown(boolean video) {
        // Danmaku visibility changes only while the full layout is active.
        if (barShown) {
            updateDanmakuVisibility(video);
        }
    }

    public void setControllerVisible(boolean visible) {
        if (controller != null) {
            controller.setHandVisible(visible);
        }
    }

    public void showAllControls() {
        // Marks the full layout so that updateDanmakuIfShown will act.
        barShown = true;

        // The controller is shown only once the live session has started.
        setControllerVisible(RtLiveRoom.getInstance().isLiveStarted());
        if (btnSwitchContent != null) {
            btnSwitchContent.setVisibility(View.VISIBLE);
        }

        updateRewardVisibility(true);

        btnSwitchScreen.setVisibility(View.VISIBLE);
        // The screen switch is selected in the full layout and deselected in the reduced one.
        btnSwitchScreen.setSelected(true);
        btnStartChat.setVisibility(View.VISIBLE);
        updateDanmakuVisibility(true);
    }

    public void showDefaultView(boolean show) {
        GenseeLog.d("ReceiverVDBarHolder showDefView isShow = " + show);
        if (defView != null) {
            if (show) {
                // Visibility is written only when it actually changes.
                if (defView.getVisibility() != View.VISIBLE) {
                    defView.setVisibility(View.VISIBLE);
                }
            } else {
                if (defView.getVisibility() != View.GONE) {
                    defView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateControls(boolean withReward, boolean withDm) {
        // Reduced layout: content switch, reward, chat and danmaku are hidden, and the screen
        // switch stays visible but unselected. The controller appears only when the live session
        // has started and withReward is true.
        barShown = false;

        setControllerVisible(RtLiveRoom.getInstance().isLiveStarted() && withReward);
        if (btnSwitchContent != null) {
            btnSwitchContent.setVisibility(View.GONE);
        }
        updateRewardVisibility(false);
        btnSwitchScreen.setVisibility(View.VISIBLE);
        btnSwitchScreen.setSelected(false);
        btnStartChat.setVisibility(View.GONE);
        updateDanmakuVisibility(false);
    }

    /**
     * Does nothing by default, and subclasses override it to forward the state.
     */
    @Override
    public void notifyVisibility(int visible) {
    }

    /**
     * Receives the bar's button actions and its visibility changes.
     */
    public interface ActionListener {
        void onDanmakuToggle(boolean enabled);

        void onContentSwitch();

        void notifyVisibility(int visible);

        void onStartChat();

        void onScreenSwitch();
    }
}
