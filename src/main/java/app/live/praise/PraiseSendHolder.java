/*
 * Drives the praise-send panel of a live room. It binds a send button, a remaining-count text and
 * a countdown overlay, and sets their enabled state from the host flag, the remaining count and a
 * sending flag. A click registers the current user with the controller, sets sending and starts a
 * 60-tick countdown whose first and last ticks swap the send layout and the countdown layout with
 * 200 ms slides; completion clears sending. Praises for the current user are named and passed on
 * to chatSink. onBindViews must run before setController, because setController at once reads the
 * bound views and data source.
 */
package app.live.praise;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents.PraiseCountEvent;

import live.medal.MedalPraiseHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PraiseSendHolder extends BaseView implements PraiseListener {
    public static final String TAG = "PraiseSendHolder";

    /**
     * Number of countdown ticks after a send; the number shown counts down from this value.
     */
    public static final int PRAISE_COOLDOWN_SECONDS = 60;
    public static final int SEND_ANIMATION_MS = 200;

    public TextView praiseCountView;
    public TextView tmpPraiseText;
    public TextView praiseButton;
    public View praiseLayout;
    public View tmpPraiseLayout;
    public RelativeLayout praiseSendLayout;
    public PraiseManager praiseDataSource;
    /**
     * True from a click until the countdown completes; while true, updateButtonStates keeps
     * praiseSendLayout disabled so a second send cannot start.
     */
    public AtomicBoolean sending = new AtomicBoolean(false);
    public View praiseSendContainer;
    public MedalPraiseHolder chatSink;
    public PraiseUserManager praiseController;
    public PraiseMedalHolder praiseEffect;

    public PraiseSendHolder(View itemView, Object anchor, Object... extras) {
        super(itemView, anchor, extras);
    }

    /**
     * chatSink receives every praise passed on by showPraise and must be set before any praise
     * arrives.
     */
    public void setChatSink(MedalPraiseHolder chatSink) {
        this.chatSink = chatSink;
    }

    public void setController(PraiseUserManager praiseController) {
        // Buttons are refreshed at once, so praiseDataSource and the views must already be bound.
        this.praiseController = praiseController;
        updateButtonStates();
    }

    @Override
    public void onRemainUpdated(int remain) {
        // The value is wrapped in a one-item Observable observed on the main thread, so this
        // callback can be called from any thread before it touches views.
        Observable.fromArray(remain)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        updateButtonStates();
                        praiseCountView.setText(integer + "");
                    }
                });
    }

    @Override
    public void onPraiseListUpdated(List<PraiseUserInfo> praiseUsers) {
    }

    @Override
    public void onPraiseUserUpdated(PraiseUser user) {
        // Only a praise for the current user, while this side is host, reaches the chat; others
        // are ignored.
        if (user.getUserId() == praiseController.getCurrentUserId() && praiseController.isSelfHost()) {
            showPraise(user);
        }
    }

    @Override
    public String buildPraiseText(long userId, String userName, long remainUserId, String remainName) {
        // With no self user, neither id counts as self. Each side becomes the localized "me"
        // string when its id matches self, otherwise a truncated name; the format string gets the
        // sender first, then the target.
        UserInfo self = RtLiveRoom.getInstance().getSelfUser();

        boolean isSelf = self != null && userId == self.getId();
        boolean isRemainSelf = self != null && remainUserId == self.getId();

        String fromName = isSelf
                ? getString2(R.string.gl_chat_me)
                : GenseeUtils.truncateName(userName);

        String toName = isRemainSelf
                ? getString2(R.string.gl_chat_me)
                : GenseeUtils.truncateName(remainName);

        return String.format(getString2(R.string.gl_praise_chat_msg), fromName, toName);
    }

    private void showPraise(PraiseUser user) {
        // The name from the controller's user lookup wins over the praise's own name; the chosen
        // name is written back into the same PraiseUser before it goes to chatSink.
        String displayName = user.getName();
        if (praiseController != null) {
            UserInfo info = praiseController.getUserById(user.getUserId());
            if (info != null) {
                displayName = info.getName();
            }
        }
        user.setName(displayName);
        chatSink.onPraiseUserChanged(user);
    }

    @SuppressLint({"WrongViewCast", "WrongConstant"})
    @Override
    public void onBindViews(Object rtab) {
        // 获取点赞界面管理
        if (rtab != null && rtab instanceof PraiseManager)
            praiseDataSource = (PraiseManager) rtab;
        // praiseDataSource is assigned above only when rtab is a PraiseManager; otherwise it keeps
        // its earlier value, and updateButtonStates needs it non-null.
        tmpPraiseText = (TextView) findView(R.id.tmp_praise_tv);
        tmpPraiseLayout = findView(R.id.tmp_praise_ly);
        praiseLayout = findView(R.id.praise_ly);
        praiseSendLayout = (RelativeLayout) findView(R.id.praiseSendRl);
        praiseSendContainer = findView(R.id.praise_send_ly);
        praiseCountView = (TextView) findView(R.id.praise_count_tv);
        praiseButton = (TextView) findView(R.id.praise_tv);
        // Clicks on the send layout go to onClick, which acts only on this id.
        praiseSendLayout.setOnClickListener(this);


        praiseEffect = new PraiseMedalHolder(findView(R.id.praise_effect_rl),null);

        // Every PraiseCountEvent refreshes the button states and pushes any pending praise. The
        // subscription is kept in DisposableManager so it can be released there.
        Disposable subscribe = RxBus.getInstance().toObservable(PraiseCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PraiseCountEvent>() {
                    @Override
                    public void accept(PraiseCountEvent event) throws Exception {
                        updateButtonStates();
                        sendPendingPraise();
                    }
                });
        DisposableManager.getInstance().add(subscribe);
    }

    @Override
    public void onPreInit(Object rtab) {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The count text and the countdown text share one text-colour selector; the button and the
        // countdown text share one background selector.
        ResManager.setTextColorSkin(praiseCountView, "gl_selector_praise_count_tv");
        ResManager.setTextColorSkin(tmpPraiseText, "gl_selector_praise_count_tv");
        ResManager.setBackgroundSkin(praiseButton, "gl_selector_praise_iv");
        ResManager.setBackgroundSkin(tmpPraiseText, "gl_selector_praise_iv");
    }

    private void sendPendingPraise() {
        // Acts only for a positive current user id and a host. A stored praise that already has a
        // positive user id is shown as it is; otherwise it is stamped with the current id, shown,
        // and the user is then removed from the controller.
        long userId = praiseController.getCurrentUserId();
        if (userId > 0) {
            PraiseUser praiseUser = praiseDataSource.getUserPraise(userId);
            boolean isHost = praiseController.isSelfHost();
            if (praiseUser.getUserId() > 0 && isHost) {
                showPraise(praiseUser);
            } else if (isHost) {
                praiseUser.setUserId(userId);
                showPraise(praiseUser);
                praiseController.removeUser(userId);
            }
        }
    }

    private void updateButtonStates() {
        praiseController.isPraiseAllowed();
        boolean isHost = praiseController.isSelfHost();

        boolean hasRemain = praiseDataSource.hasRemain();

        // Sending is enabled only for a host with praises left; the count's visibility follows the
        // send layout, so it turns INVISIBLE, keeping its space, both when disabled and during a
        // send.
        boolean buttonEnabled = isHost && hasRemain;

        if (praiseController.getCurrentUser() != null) {
            praiseController.getCurrentUser().isHost();
        }
        praiseController.isAttendee();

        praiseButton.setEnabled(buttonEnabled);
        praiseCountView.setEnabled(buttonEnabled);

        praiseSendLayout.setEnabled(buttonEnabled && !sending.get());

        praiseCountView.setVisibility(praiseSendLayout.isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onCountdownTick(long seconds) {
        // Called with -1 at the click, then with ticks 0 to 59. -1 maps to 0 and runs the hide
        // animation, showing 60 - (0 + 1) = 59; tick 0 also shows 59, tick 58 shows 1, and tick 59
        // plays the show animation with remaining 0, which the floor below shows as 1.
        if (seconds == -1) {
            seconds = 0;
            playSendHideAnimation();
        } else if (seconds == PRAISE_COOLDOWN_SECONDS - 1) {
            playSendShowAnimation();
        }
        long remaining = PRAISE_COOLDOWN_SECONDS - (seconds + 1);

        long displaySeconds = remaining > 1 ? remaining : 1;

        tmpPraiseText.setText(displaySeconds + "");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A send starts only for praiseSendRl, with a controller that knows the current user; a
        // missing user only logs an error.
        if (view.getId() == R.id.praiseSendRl) {
            if (praiseController != null) {
                long userId = praiseController.getCurrentUserId();
                UserInfo userInfo = praiseController.getUserById(userId);
                if (userInfo != null) {
                    praiseController.addUser(userInfo);
                    // sending is set before the refresh so the send layout is disabled at once;
                    // the -1 tick then shows the countdown without waiting a second.
                    sending.set(true);
                    updateButtonStates();
                    onCountdownTick(-1);

                    // interval(1, 1, SECONDS) emits 0, 1, 2 and so on, starting one second after
                    // subscribing; take(60) stops after tick 59, about 60 s after the click. Ticks
                    // are handled on the main thread, and completion clears sending and refreshes
                    // the buttons; the error handler only prints the trace.
                    Disposable countdown = Observable.interval(1, 1, TimeUnit.SECONDS)
                            .take(PRAISE_COOLDOWN_SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    tick -> onCountdownTick(tick),
                                    e -> e.printStackTrace(),
                                    () -> {
                                        sending.set(false);
                                        updateButtonStates();
                                    }
                            );
                    DisposableManager.getInstance().add(countdown);
                } else {
                    GenseeLog.e(TAG, "onRtPraiseSend userInfo is NULL");
                }
            }
        }
        // Tracking runs for every click, whatever the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SuppressLint("WrongConstant")
    private void playSendHideAnimation() {
        // The countdown layout is made visible so its slide down from one tmp height above can be
        // seen; praiseLayout moves down by the send height without fillAfter and is hidden when
        // the countdown's 200 ms slide ends.
        tmpPraiseLayout.setVisibility(View.VISIBLE);
        int sendHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_praise_send_height_tv);
        int tmpSendHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_praise_tmp_send_height_tv);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                sendHeight);
        translateAnimation.setDuration(SEND_ANIMATION_MS);
        praiseLayout.startAnimation(translateAnimation);

        TranslateAnimation tmpTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -tmpSendHeight,
                Animation.ABSOLUTE, 0);
        tmpTranslateAnimation.setDuration(SEND_ANIMATION_MS);
        tmpTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationEnd(Animation animation) {
                praiseLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tmpPraiseLayout.startAnimation(tmpTranslateAnimation);
    }


    @SuppressLint("WrongConstant")
    private void playSendShowAnimation() {
        // Mirror of the hide animation: praiseLayout becomes visible and drops in from one send
        // height above while the countdown layout slides down by its own height; the countdown
        // layout is hidden when praiseLayout's 200 ms slide ends.
        int sendHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_praise_send_height_tv);
        int tmpSendHeight = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_praise_tmp_send_height_tv);

        praiseLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                tmpSendHeight);
        translateAnimation.setDuration(SEND_ANIMATION_MS);
        tmpPraiseLayout.startAnimation(translateAnimation);

        TranslateAnimation tmpTranslateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -sendHeight,
                Animation.ABSOLUTE, 0);
        tmpTranslateAnimation.setDuration(SEND_ANIMATION_MS);
        tmpTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tmpPraiseLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        praiseLayout.startAnimation(tmpTranslateAnimation);
    }
}
