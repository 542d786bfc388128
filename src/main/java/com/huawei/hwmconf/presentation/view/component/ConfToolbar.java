/*
 * Builds and drives the in-meeting toolbar overlay: a top bar with meeting ID, subject, signal and
 * exit controls, an expandable meeting-detail panel, a bottom menu bar whose buttons come from the
 * toolbar menu proxy, and several bubble tips. Construction inflates one layout and wires most
 * sub-areas to this view as click listener, so a shared routine maps each view id to a
 * ConfToolbarListener call and otherwise hands IConfMenu views to the custom menu item listener.
 * Visibility lives in isToolbarShow and changes through showOrHideToolbar, which reposts the
 * autoHidden runnable on every show so the bar hides itself after a quiet period. Callers push
 * state in through update and set methods, most of which look their button up by id each time and
 * do nothing when the proxy supplied no such menu.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.model.BubbleUsageType;
import com.huawei.hwmconf.presentation.model.CallInfoModel;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakOutConfHelper;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutCountDownTipView;
import com.huawei.hwmconf.presentation.view.drawable.MicImageDrawable;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfShareMode;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Collections;
import java.util.List;

@SuppressLint("WrongViewCast")
public class ConfToolbar extends FrameLayout implements View.OnClickListener {
    public static final String TAG = ConfToolbar.class.getSimpleName();

    public Context mContext;
    public ViewGroup mExitArea;
    public ImageView mBtnExit;
    public TextView mBtnLeave;
    public ImageView mBtnSpeaker;
    public ImageView mConfLockImg;
    public TextView mTitle;
    public ViewGroup mTopBar;
    public ConfToolbarLayout mConfMenuContainer;
    public LinearLayout mConfSubjectArea;
    public LinearLayout mConfGuestPwdArea;
    public LinearLayout mChairManPwdArea;
    public LinearLayout mConfEncryptionArea;
    public LinearLayout mConfPicEnhancedArea;
    public LinearLayout mConfLockArea;
    public ConstraintLayout mConfIdArea;
    public TextView mConfId;
    public ImageView mConfBtnCopy;
    public ImageView mEncryptionImg;
    public TextView mConfTopSubject;
    public TextView mConfSubject;
    /**
     * Starts muted; updateMicBtn stores the latest value and updateMicImage reads it to skip
     * volume-level icons while muted.
     */
    public boolean isSelfMute = true;
    /**
     * Last non-empty subject taken from meeting info; calculateTextSize measures this string, not
     * the TextView's current text.
     */
    public String confSubject;
    public ScrollView mConfDetailExpand;
    public TextView mConfGuestPwd;
    public View mConfQrImage;
    public TextView mConfChairPwd;
    public View mConfChairPwdShowSwitch;
    /**
     * Raw passwords are kept so setChairPwdShow can switch between plain and masked host password
     * without fetching meeting info again.
     */
    public String mChairPwdStr, mGuestPwdStr;
    public LinearLayout mBtnConfDetail;
    public FrameLayout mSpeakerArea;
    public View mContextView;

    /**
     * Written only by showOrHideToolbar; the no-argument toggle flips it and updateMicImage stops
     * animating the mic icon when it is false.
     */
    public boolean isToolbarShow = true;
    /**
     * Default auto-hide delay in milliseconds; showVoteBubbleTips doubles it to 10000 so the vote
     * bubble stays on screen longer.
     */
    public static final int TOOLBAR_SHOWING_PERIOD = 5000;

    public ConfToolbarListener mListener;
    /**
     * Field initializers run after the FrameLayout constructor returns, so getContext() is already
     * set here; only getMicImageResource is used from it.
     */
    public MicImageDrawable micImageDrawable = new MicImageDrawable(getContext(), 0);
    public ImageView mSignalImg, mSignalImg2;
    public Animation enterTopAnim;
    public Animation exitTopAnim;
    /**
     * Cached orientation that picks landscape (slide from the right) or other (slide from the top)
     * animations for the detail panel; refreshed by onOrientationChanged.
     */
    public int orientation;
    public Animation enterRightAnim;
    public Animation exitRightAnim;
    public Animation enterAlphaAnim;
    public Animation exitAlphaAnim;
    public View mMulchView;
    public ConfTitlebarPopwindow titleBarPopWindow;
    public RelativeLayout mBtnShowQos;
    public LinearLayout mExtTitleBarMenuArea;
    // bottom bubble
    public FrameLayout mBubbleArea;
    public TextView mBubbleText;
    /**
     * True between showBubbleTips and hideBubbleTips; it is only changed when the bubble views
     * were found.
     */
    public boolean isBubbleTipsShowing = false;
    public LinearLayout mParticipantBubbleArea;
    public LinearLayout mVoteBubbleArea;
    public ViewGroup toolbarContainer;

    public BreakoutCountDownTipView mCountDownTipView;

    /**
     * startAutoHide posts and stopAutoHide removes this exact instance, since removeCallbacks
     * matches by identity; replacing the field while a hide is pending would leave the old one
     * armed.
     */
    public Runnable autoHidden = () -> showOrHideToolbar(false);
    public Runnable autoShow = () -> showOrHideToolbar(true);


    /**
     * Each constructor ends in init, so all child views are inflated, looked up and wired before
     * the toolbar is attached.
     */
    public ConfToolbar(Context context) {
        super(context);
        init(context);
    }

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated against this view with attachToRoot false, so its root gets
     * FrameLayout params, and is then added explicitly; every later findViewById in init depends
     * on this running first.
     */
    public void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContextView = inflater.inflate(R.layout.hwmconf_toolbar_layout, this, false);
        addView(mContextView);
    }

    /**
     * Order matters: the detail panel must be looked up before initTopBar, which sets the lock
     * area visibility, and before configConfDetailLayoutParams, which dereferences
     * mConfDetailExpand. initTopBar also runs before initBottomBar, so its updateParticipantBtn
     * call finds no participant button yet and changes nothing.
     */
    private void init(Context context) {
        this.mContext = context;
        inflateLayout(context);
        initConfDetailLayout();

        initTopBar(context);
        // 气泡
        initBubbleArea();

        initBottomBar();

        initSpeakerLayout();

        initTipsLayout();

        toolbarContainer = mContextView.findViewById(R.id.toolbar_container);

        // All six animations are loaded once from the application context and reused; listeners
        // set on them later replace earlier ones on the same shared object.
        enterTopAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_enter_top);
        exitTopAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_exit_top);
        enterRightAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_enter_right);
        exitRightAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_exit_right);
        enterAlphaAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_enter_alpha);
        exitAlphaAnim = AnimationUtils.loadAnimation(Utils.getApp(), R.anim.hwmconf_exit_alpha);

        // The mulch overlay is only made GONE after its fade-out finishes, so it stays visible
        // during the exit animation instead of vanishing at once.
        exitAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMulchView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Orientation is read once here; after that only onOrientationChanged updates it.
        orientation = mContext.getResources().getConfiguration().orientation;
        configConfDetailLayoutParams(orientation);

        initParticipantBubbleArea();
        initVoteBubbleArea();
    }

    /**
     * The breakout countdown tip is shown only in breakout-conference UI mode when breakout auto
     * stop is on; in every other case, including other modes, it is GONE.
     */
    private void initCountDownTipView() {
        if (mCountDownTipView != null) {
            if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_BREAK_OUT_CONF) {
                if (BreakOutConfHelper.isBreakoutAutoStop()) {
                    mCountDownTipView.setVisibility(VISIBLE);
                } else {
                    mCountDownTipView.setVisibility(GONE);
                }
            } else {
                mCountDownTipView.setVisibility(GONE);
            }
        }
    }

    /**
     * Static join point part describing onClick's signature, built once in the static block and
     * reused by every click.
     */
    public static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("ConfToolbar.java", ConfToolbar.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfToolbar", "android.view.View", "v", "", "void"), 1323);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook.aspectOf().aroundJoinClickPoint(new ConfToolbar$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does no runtime check and the original throwable, checked or
        // not, propagates without wrapping; the RuntimeException return type lets callers write
        // throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * Takes the same three values that onClick packs into its closure array. Every click handled
     * here first restarts the 5000 ms auto-hide, then tries the three id dispatchers in order and
     * stops at the first that returns true; when mListener is null all three return false, so
     * every click falls through to the custom menu path.
     */
    public static final void onClick_aroundBody0(ConfToolbar confToolbar, View v, JoinPoint joinPoint) {
        confToolbar.startAutoHide(TOOLBAR_SHOWING_PERIOD);
        if (confToolbar.onTopBarClick(v)) {
            return;
        }
        if (confToolbar.onBottomBarPartOneClick(v)) {
            return;
        }
        if (confToolbar.onBottomBarPartTwoClick(v)) {
            return;
        }
        // Meeting info is converted on each fall-through click; the custom listener is called only
        // when one is registered and the clicked view implements IConfMenu.
        ConfInfo info = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
        OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
        if (onMenuItemClickListener != null && v instanceof IConfMenu) {
            onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) v, info);
        }
    }

    /**
     * Returns true only when mListener exists and the id matched one of the top-bar or
     * detail-panel controls; false tells the caller to try the next dispatcher.
     */
    private boolean onTopBarClick(View view) {
        int id = view.getId();
        if (mListener == null) {
            return false;
        }
        if (id == R.id.hwmconf_inmeeting_conf_info) {
            mListener.onClickConfDetail();
        } else if (id == R.id.hwmconf_inmeeting_window_minimize) {
            mListener.onClickExit();
        } else if (id == R.id.hwmconf_inmeeting_check_network) {
            mListener.onClickQos();
        } else if (id == R.id.hwmconf_inmeeting_leave_btn) {
            mListener.onClickLeave();
        } else if (id == R.id.hwmconf_inmeeting_host_password) {
            // The listener receives the opposite of the current selected state, but the switch
            // itself is not changed here; it becomes selected only when setChairPwdShow is called
            // back, e.g. unselected sends true and setChairPwdShow(true) then selects it.
            boolean isSelected = view.isSelected();
            mListener.onClickShowOrHideChairmanPwd(!isSelected);
        } else if (id == R.id.hwmconf_inmeeting_meeting_ID_copy) {
            // The copied content is the formatted ID as displayed, or null when the ID view is
            // absent.
            String content = null;
            if (mConfId != null) {
                content = mConfId.getText().toString();
            }
            mListener.onClickCopy(content);
        } else if (id == R.id.hwmconf_conf_detail_qr) {
            mListener.onClickQrShare();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same contract as onTopBarClick for camera switch, mic, participants and video-to-audio
     * buttons.
     */
    private boolean onBottomBarPartOneClick(View view) {
        int id = view.getId();
        if (mListener == null) {
            return false;
        }
        if (id == R.id.hwmconf_more_menu_switch_camera) {
            mListener.onClickSwitchCamera();
        } else if (id == R.id.hwmconf_inmeeting_mic_btn) {
            mListener.onClickMic();
        } else if (id == R.id.hwmconf_inmeeting_participants_btn) {
            mListener.onClickParticipant();
        } else if (id == R.id.hwmconf_more_menu_video_to_audio) {
            mListener.onClickVideoToAudio();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same contract for the remaining bottom-bar and bubble ids; chat and AR chat share one
     * action, as do the two hands ids.
     */
    private boolean onBottomBarPartTwoClick(View view) {
        int id = view.getId();
        if (mListener == null) {
            return false;
        }
        if (id == R.id.hwmconf_menu_invite) {
            mListener.onClickInvite();
        } else if (id == R.id.hwmconf_inmeeting_chat_btn
                || id == R.id.hwmconf_inmeeting_ar_chat_btn) {
            mListener.onClickChat();
        } else if (id == R.id.hwmconf_menu_hands
                || id == R.id.hwmconf_ar_menu_hands) {
            mListener.onClickHands();
        } else if (id == R.id.hwmconf_menu_share_conf_link) {
            mListener.onClickShareConfLink();
        } else if (id == R.id.hwmconf_menu_audience_join) {
            mListener.onClickAudienceJoin();
        } else if (id == R.id.conf_bubble_layout) {
            // The generic bubble is hidden before the listener runs, so the listener already sees
            // isBubbleTipsShowing as false.
            hideBubbleTips();
            mListener.onClickBubbleTips();
        } else if (id == R.id.hwmconf_toolbar_participant_invite_bubble) {
            mListener.onClickInviteBubbleTips();
            // Hiding the whole toolbar also hides the invite bubble itself, through
            // hideConfToolbar.
            showOrHideToolbar(false);
        } else if (id == R.id.hwmconf_inmeeting_vote_btn) {
            hideBubbleTips();
            mListener.onClickVoteBtn();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Any pending hide is removed before posting, so only one is ever queued; e.g. with 5000 ms,
     * calls at 0 s and 3 s leave a single hide at 8 s.
     */
    public void startAutoHide(int millisecond) {
        stopAutoHide();
        postDelayed(autoHidden, millisecond);
    }

    public void stopAutoHide() {
        removeCallbacks(autoHidden);
    }

    /**
     * Buttons get wrap-content size and the menu's id, which is what every later
     * findViewById(R.id...) lookup for menu buttons relies on.
     */
    private ConfToolbarButton buildToolBarBtn(int id, int imgResId, int strResId){
        ConfToolbarButton mBtn = new ConfToolbarButton(getContext());
        mBtn.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        mBtn.setFocusable(true);
        mBtn.setId(id);
        mBtn.setImageResource(imgResId);
        mBtn.setText(strResId);
        return mBtn;
    }


    /**
     * An empty ID leaves the title, detail ID and ID area untouched; otherwise both the title
     * format string and the detail field show the formatted ID.
     */
    private void setConfId(String confId) {
        if (!TextUtils.isEmpty(confId)) {
            mTitle.setText(String.format(Utils.getResContext().getString(
                    com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id), StringUtil.formatConfId(confId)));
            mConfId.setText(StringUtil.formatConfId(confId));
            if (mConfIdArea != null) {
                mConfIdArea.setVisibility(VISIBLE);
            }
            mTitle.requestLayout();
        }
    }

    /**
     * The raw guest password is stored even when empty; the field then shows the no-password text,
     * and the area is made visible either way.
     */
    private void setConfGuestPwd(MeetingInfo meetingInfo) {
        mGuestPwdStr = meetingInfo.getGuestPwd();
        if (!TextUtils.isEmpty(meetingInfo.getGuestPwd())) {
            mConfGuestPwd.setText(StringUtil.formatConfId(meetingInfo.getGuestPwd()));
        } else {
            mConfGuestPwd.setText(com.huawei.cloudlink.permission.R.string.hwmconf_no_pwd);
        }
        if (mConfGuestPwdArea != null) {
            mConfGuestPwdArea.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns false while the subject view has no width yet or no subject is known, which keeps
     * the global-layout listener in initConfDetailLayout waiting. The subject is measured at 22sp
     * and lines are estimated as ceil(text width / view width); more than two lines selects 16sp.
     * Example: 700 px text in a 300 px view gives ceil(2.33) = 3, so 16sp; 600 px gives 2, so
     * 22sp.
     */
    private boolean calculateTextSize() {
        if (mConfSubject.getWidth() == 0 || TextUtils.isEmpty(confSubject)) {
            return false;
        }
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                22, mContext.getResources().getDisplayMetrics()));
        textPaint.getTextBounds(confSubject, 0, confSubject.length(), bounds);
        //根据bounds的宽度与TextView的宽度计算占多少行
        int lineCount = (int) Math.ceil((float) bounds.width() / (float) (mConfSubject.getWidth()));
        HCLog.i(TAG, "max lines: "+ lineCount + " width: " + mConfSubject.getWidth() +
                " bounds: " + bounds.width());

        float textSize = lineCount > 2 ? 16 : 22;
        mConfSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return true;
    }

    /**
     * Bubble clicks go through the shared click routine, which hides the bubble and notifies
     * onClickBubbleTips.
     */
    private void initBubbleArea() {
        mBubbleArea = (FrameLayout) findViewById(R.id.conf_bubble_layout);
        mBubbleText = (TextView) findViewById(R.id.conf_bubble_text);
        if (mBubbleArea != null) {
            mBubbleArea.setOnClickListener(this);
        }
    }

    private void hideParticipantInviteBubbleTips() {
        if (mParticipantBubbleArea != null) {
            mParticipantBubbleArea.setVisibility(View.GONE);
        }
    }

    private void initParticipantBubbleArea() {
        mParticipantBubbleArea = (LinearLayout) findViewById(R.id.hwmconf_toolbar_participant_invite_bubble);
        if (mParticipantBubbleArea != null) {
            mParticipantBubbleArea.setOnClickListener(this);
        }
    }


    private void initVoteBubbleArea() {
        mVoteBubbleArea = (LinearLayout) findViewById(R.id.hwmconf_toolbar_vote_bubble);
        if (mVoteBubbleArea != null) {
            mVoteBubbleArea.setOnClickListener(this);
        }
    }


    /**
     * The speaker button gets its own throttled listener instead of this, so its clicks skip the
     * shared routine, including the auto-hide restart.
     */
    private void initSpeakerLayout() {
        mSpeakerArea = (FrameLayout) findViewById(R.id.conf_toolbar_speaker_area);
        mBtnSpeaker = (ImageView) findViewById(R.id.btn_speaker);
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setOnClickListener(new OnThrottleClickListener() {
                @Override
                public void onThrottleClick(View view) {
                    if (mListener != null) {
                        mListener.onClickSpeaker();
                    }
                }
            });
        }
    }

    /**
     * The pop window, subject, copy button and host-password switch are dereferenced without null
     * checks, so the inflated layout must contain them.
     */
    public void initConfDetailLayout() {
        mConfDetailExpand = (ScrollView) findViewById(R.id.toolbar_conf_detail);
        mMulchView = findViewById(R.id.toolbar_mulch);
        titleBarPopWindow = (ConfTitlebarPopwindow) findViewById(R.id.conf_titlebar_popwindow_content);
        // Top padding equal to the status bar height keeps the pop window content below it;
        // onOrientationChanged sets it to zero in landscape.
        titleBarPopWindow.setPadding(0, LayoutUtil.getStatusBarHeight(Utils.getApp()), 0, 0);

        mConfSubject = (TextView) findViewById(R.id.conf_subject);
        // The listener removes itself only after a successful measurement, so it runs on every
        // layout pass until the subject view has a width and a subject has been set.
        mConfSubject.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isCalculateSuccess = calculateTextSize();
                if (isCalculateSuccess) {
                    mConfSubject.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The QR entry starts hidden; qrImageVisibilityLogic can only make it visible, never hide
        // it again.
        mConfQrImage = findViewById(R.id.hwmconf_conf_detail_qr);
        if (mConfQrImage != null) {
            mConfQrImage.setVisibility(GONE);
            mConfQrImage.setOnClickListener(this);
        }
        mConfSubjectArea = (LinearLayout) findViewById(R.id.conf_subject_layout);
        mConfEncryptionArea = (LinearLayout) findViewById(R.id.conf_encryption_layout);
        mConfPicEnhancedArea = (LinearLayout) findViewById(R.id.conf_pic_enhanced_layout);
        // Must follow the lookup above, since showOrHidePicEnhancedArea uses mConfPicEnhancedArea
        // without a null check.
        showOrHidePicEnhancedArea();
        mConfIdArea = (ConstraintLayout) findViewById(R.id.conf_id_layout);
        mConfId = (TextView) findViewById(R.id.conf_id);
        mConfBtnCopy = findViewById(R.id.hwmconf_inmeeting_meeting_ID_copy);
        mConfBtnCopy.setOnClickListener(this);
        mConfChairPwd = (TextView) findViewById(R.id.conf_chairman_pwd);
        mConfChairPwdShowSwitch = findViewById(R.id.hwmconf_inmeeting_host_password);
        mConfChairPwdShowSwitch.setOnClickListener(this);
        mChairManPwdArea = (LinearLayout) findViewById(R.id.conf_chairman_pwd_layout);
        mConfGuestPwd = (TextView) findViewById(R.id.conf_pwd);
        mConfGuestPwdArea = (LinearLayout) findViewById(R.id.conf_pwd_layout);
        mConfLockArea = (LinearLayout) findViewById(R.id.conf_lock_layout);
        mBtnShowQos = findViewById(R.id.hwmconf_inmeeting_check_network);
        if (mBtnShowQos != null) {
            mBtnShowQos.setOnClickListener(this);
        }
        mSignalImg2 = findViewById(R.id.signal_image_2);
    }

    /**
     * The enhanced-picture row shows only when the device reports super resolution enabled and the
     * meeting is a video meeting; with no meeting info yet the meeting counts as video, so only
     * the device flag decides.
     */
    private void showOrHidePicEnhancedArea() {
        boolean isEnableSuperResolution = PrivateNativeSDK.getPrivateDeviceMgrApi().getIsEnableSuperResolution();
        HCLog.i(TAG, "getEnableSuperResolution: " + isEnableSuperResolution);
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isVideoConf = true;
        if (confBaseInfo != null) {
            isVideoConf = confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        }
        boolean isShow = isVideoConf && isEnableSuperResolution;
        mConfPicEnhancedArea.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void initTipsLayout() {
        HCLog.d(TAG, " initTipsLayout do nothing ");
    }

    /**
     * Looks up the top-bar views, appends any extra title-bar menu views supplied by ConfUI, wires
     * click handling, sizes the bar, and sets the initial lock, title and countdown state.
     */
    private void initTopBar(Context context) {
        mTopBar = (ViewGroup) findViewById(R.id.top_bar);
        mBtnConfDetail = (LinearLayout) findViewById(R.id.hwmconf_inmeeting_conf_info);
        mBtnExit = (ImageView) findViewById(R.id.hwmconf_inmeeting_window_minimize);
        mExitArea = (ViewGroup) findViewById(R.id.hwmconf_minimize_layout);
        mBtnLeave = (TextView) findViewById(R.id.hwmconf_inmeeting_leave_btn);
        mExtTitleBarMenuArea = (LinearLayout) findViewById(R.id.conf_ext_area);

        if (ConfUI.getInMeetingTitleBarMenu() != null) {
            // When a title-bar menu provider exists, mExtTitleBarMenuArea is used without a null
            // check, so the layout must contain it.
            List<View> otherExtMenu = ConfUI.getInMeetingTitleBarMenu().getOtherExtMenu(context);
            for (View view : otherExtMenu) {
                mExtTitleBarMenuArea.addView(view);
            }
        }

        mSignalImg = (ImageView) findViewById(R.id.signal_image);

        if (mBtnConfDetail != null) {
            mBtnConfDetail.setOnClickListener(this);
        }
        if (mBtnExit != null) {
            mBtnExit.setOnClickListener(this);
        }
        if (mBtnLeave != null) {
            mBtnLeave.setOnClickListener(this);
        }
        setLayoutParams(context);
        mConfLockImg = (ImageView) findViewById(R.id.conf_lock_image);
        // The initial lock icon follows the shared ConfUIConfig lock flag; later changes arrive
        // through updateLockImageVisibility.
        if (ConfUIConfig.getInstance().isConfLocked()) {
            updateLockImageVisibility(VISIBLE);
        } else {
            updateLockImageVisibility(GONE);
        }
        mTitle = (TextView) findViewById(R.id.conf_title);
        // The title starts as the ID format string filled with an empty ID until meeting info
        // arrives.
        mTitle.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id, ""));

        mCountDownTipView = findViewById(R.id.breakout_title_countdown_tip_view);
        initCountDownTipView();
        mConfTopSubject = (TextView) findViewById(R.id.hwmconf_conf_subject);
        mEncryptionImg = (ImageView) findViewById(R.id.conf_encryption_image);

        if (mTopBar != null) {
            mTopBar.setOnClickListener(this);
        }
    }

    /**
     * Top bar height is 50dp in portrait or 45dp otherwise, plus the status bar height; e.g. 50dp
     * at density 2 is 100 px, plus a 48 px status bar gives 148 px. With a non-Activity context
     * the existing params are set back unchanged; mTopBar must exist and use RelativeLayout
     * params.
     */
    private void setLayoutParams(Context context) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
        if (getResources() != null && context instanceof Activity) {
            if (LayoutUtil.getOrientation((Activity) context) == Configuration.ORIENTATION_PORTRAIT) {
                params.height = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_50);
                params.height += LayoutUtil.getStatusBarHeight(context);
            } else {
                params.height = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_45);
                params.height += LayoutUtil.getStatusBarHeight(context);
            }
        }
        mTopBar.setLayoutParams(params);
    }

    /**
     * Builds the menu buttons, then keeps the generic bubble and the participant invite bubble
     * aligned with their buttons whenever those buttons move or resize.
     */
    public void initBottomBar() {
        mConfMenuContainer = (ConfToolbarLayout) findViewById(R.id.bottom_bar);
        addMenu();
        // 添加观察者
        final View view = mConfMenuContainer.getChildAt(mConfMenuContainer.getChildCount() - 1);
        if (view != null) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    boolean isPositionChange = left != oldLeft || top != oldTop;
                    boolean isSizeChange = right != oldRight || bottom != oldBottom;
                    if (mBubbleArea == null || (!isPositionChange && !isSizeChange)) {
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBubbleArea.getLayoutParams();
                    // Right margin is half the last button's width minus 32dp; e.g. a 240 px
                    // button at density 2 gives 120 - 64 = 56 px.
                    int marginRight = (int) (view.getWidth() / 2 - ConfToolbar.this.getContext().getResources().getDisplayMetrics().density * 32);
                    layoutParams.rightMargin = marginRight;
                    mBubbleArea.setLayoutParams(layoutParams);
                }
            });
        }
        View participantBtn = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (participantBtn != null) {
            participantBtn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    boolean isPositionChange = left != oldLeft || top != oldTop;
                    boolean isSizeChange = right != oldRight || bottom != oldBottom;
                    if (mParticipantBubbleArea != null && (isPositionChange || isSizeChange)) {
                        // measure(0, 0) uses UNSPECIFIED specs, so the bubble gets its natural
                        // width even while GONE and before it has ever been laid out.
                        mParticipantBubbleArea.measure(0, 0);
                        // Centres the bubble over the participant button using the button's left
                        // and right in its parent; e.g. left 300, right 420, bubble 200 gives x =
                        // 260. The sum is divided as an int before becoming a float.
                        float participantPositionX = (left + right - mParticipantBubbleArea.getMeasuredWidth()) / 2;
                        mParticipantBubbleArea.setX(participantPositionX);
                    }
                }
            });
        }
    }

    /**
     * A null or empty menu list adds nothing. Video, share, more and speaker buttons get a
     * throttled listener that reports only the id through onClickThrottleMenuItem; all others use
     * the shared click routine. The vote button starts GONE until setVoteBtnVisibility shows it.
     */
    private void addMenu() {
        List<IConfMenu> menus = getConfMenuList();
        if (menus == null || menus.size() <= 0) {
            return;
        }
        for (IConfMenu menu : menus) {
            ConfToolbarButton mBtn = buildToolBarBtn(menu.getId(), menu.getImage(), menu.getTextRes());
            if (menu.getId() == R.id.hwmconf_inmeeting_video_btn
                    || menu.getId() == R.id.hwmconf_inmeeting_share_screen
                    || menu.getId() == R.id.hwmconf_inmeeting_more_btn
                    || menu.getId() == R.id.hwmconf_inmeeting_speaker_btn) {
                setThrottleOnclickListener(mBtn);
            } else {
                mBtn.setOnClickListener(this);
            }
            if (menu.getId() == R.id.hwmconf_inmeeting_vote_btn) {
                mBtn.setVisibility(GONE);
            }
            mBtn.setClickable(true);
            handleArConf(menu, mBtn);
            mConfMenuContainer.addView(mBtn);
        }
    }

    /**
     * The three AR menus are visible only while AR assistance is active, and only the AR camera
     * menu shows its extension view; other menus are left as built.
     */
    private void handleArConf(@NonNull IConfMenu menu, ConfToolbarButton mBtn) {
        if (menu.getId() == R.id.hwmconf_inmeeting_ar_camera_menu
                || menu.getId() == R.id.hwmconf_inmeeting_ar_chat_btn
                || menu.getId() == R.id.hwmconf_ar_menu_hands) {
            if (!ArUtil.isArAssisting()) {
                mBtn.setVisibility(GONE);
            } else {
                mBtn.setVisibility(VISIBLE);
                mBtn.setExtensionVisibility(menu.getId() == R.id.hwmconf_inmeeting_ar_camera_menu ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Menus are rebuilt by the proxy on each call; without a proxy an immutable empty list is
     * returned.
     */
    public List<IConfMenu> getConfMenuList() {
        if (ConfUI.getToolBarMenuProxy() != null) {
            return ConfUI.getToolBarMenuProxy().buildMenuItems();
        }
        return Collections.emptyList();
    }

    /**
     * The more-menu list counts only for non-audience users, while the main menu list always
     * counts; both lists are rebuilt on each call.
     */
    public static boolean isHasChatMenu() {
        if (ConfUI.getToolBarMenuProxy() == null) {
            return false;
        }
        List<IConfMenu> moreMenus = ConfUI.getToolBarMenuProxy().buildMoreMenuItems();
        List<IConfMenu> menus = ConfUI.getToolBarMenuProxy().buildMenuItems();
        if (moreMenus != null && !ConfUIConfig.getInstance().isAudience()) {
            for (IConfMenu menu : moreMenus) {
                if (menu.getId() == R.id.hwmconf_inmeeting_chat_btn) {
                    return true;
                }
            }
        }
        if (menus != null) {
            for (IConfMenu menu : menus) {
                if (menu.getId() == R.id.hwmconf_inmeeting_chat_btn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the main menu list is searched here, not the more menu.
     */
    public static boolean isHasParticipantMenu() {
        if (ConfUI.getToolBarMenuProxy() == null) {
            return false;
        }
        List<IConfMenu> menus = ConfUI.getToolBarMenuProxy().buildMenuItems();
        if (menus != null) {
            for (IConfMenu menu : menus) {
                if (menu.getId() == R.id.hwmconf_inmeeting_participants_btn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the top bar unless AR assistance is active and fades the bottom bar in unless the user
     * is in a waiting state, then refreshes the speaker area and may show the one-time invite
     * bubble.
     */
    public void showConfToolbar() {
        if (mTopBar != null) {
            mTopBar.setVisibility(VISIBLE);
        }
        if (ArUtil.isArAssisting()) {
            mTopBar.setVisibility(View.GONE);
        }
        if (mConfMenuContainer != null) {
            if (isInWaitingRoomOrWaitingBeforeConf()) {
                mConfMenuContainer.setVisibility(GONE);
            } else {
                mConfMenuContainer.setVisibility(VISIBLE);
                // setListener(null) removes the hide listener that hideConfToolbar left on this
                // view's shared animator; without it the end of this fade-in would set the bar
                // GONE.
                mConfMenuContainer.animate()
                        .alpha(1f)
                        .setDuration(250)
                        .setListener(null);

            }
        }

        ConfBaseInfo meetInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        boolean isVideoConf = true;
        if (meetInfo != null) {
            isVideoConf = meetInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
        }

        // The speaker area follows the speak state only for video calls or video meetings;
        // otherwise its visibility is left as it was.
        if (PrivateNativeSDK.getPrivateCallApi().isVideoCall() || isVideoConf) {
            setSpeakerAreaVisibility(NativeSDK.getDeviceMgrApi().getSpeakState() ? VISIBLE : View.GONE);
        }
        // The invite bubble is tried at most once, for a host who is the only attendee; the flag
        // is set even when showParticipantInviteBubbleTips returns early, so a skipped bubble is
        // not tried again.
        if (ConfUIConfig.getInstance().isHasInviteBubbleShowed()) {
            return;
        }

        boolean isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
        if (ConfUIConfig.getInstance().getAttendeeSize() == 1 && isHost) {
            HCLog.i(TAG, " showConfToolbar isHost and attendeeSize is 1");
            showParticipantInviteBubbleTips();
            ConfUIConfig.getInstance().setHasInviteBubbleShowed(true);
        }
    }

    /**
     * Both the waiting room and waiting before the conference start count as waiting, in which the
     * bottom bar stays hidden.
     */
    private boolean isInWaitingRoomOrWaitingBeforeConf() {
        JoinStatusType joinStatusType = NativeSDK.getConfStateApi().getJoinStatus();
        HCLog.i(TAG, "isInWaitingRoomOrWaitingBeforeConf joinStatusType: " + joinStatusType);
        return joinStatusType == JoinStatusType.JOIN_STATUS_WAITINGROOM
                || joinStatusType == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF;
    }

    /**
     * Passing GONE also closes an open detail panel at once, without animation; VISIBLE or
     * INVISIBLE leave the panel as it is.
     */
    public void showConfTopBar(int visibility) {
        if (mTopBar != null) {
            mTopBar.setVisibility(visibility);
        }

        if (mConfDetailExpand != null && mConfDetailExpand.getVisibility() == View.VISIBLE) {
            if (visibility == View.GONE) {
                mConfDetailExpand.setVisibility(View.GONE);
            }
        }
    }

    public void hideConfToolbar() {
        hideConfToolbar(true);
    }

    public void hideToolbar(boolean needAnimation) {
        showOrHideToolbar(false, needAnimation);
    }

    /**
     * The top bar hides at once; the bottom bar fades to transparent over 200 ms and becomes GONE
     * at the end, or at once without animation. The speaker area and all three bubbles are hidden
     * too.
     */
    public void hideConfToolbar(boolean isNeedAnimation) {
        if (mTopBar != null) {
            mTopBar.setVisibility(GONE);
        }
        if (mConfMenuContainer != null) {
            if (isNeedAnimation) {
                mConfMenuContainer.animate()
                        .alpha(0)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mConfMenuContainer.setVisibility(GONE);
                            }
                        });
            } else {
                mConfMenuContainer.setVisibility(GONE);
            }
        }

        setSpeakerAreaVisibility(View.GONE);
        hideBubbleTips();
        hideParticipantInviteBubbleTips();
        hideVoteBubbleTips();
    }

    /**
     * Refreshes only the title ID and the top-bar subject from the strategy's view of the meeting;
     * the VMR ID is preferred when non-empty, and the detail panel is not touched.
     */
    public void updateMeetingInfo(MeetingInfo meetingInfo) {
        ConfBaseInfo meetInfo = ConfUiStrategyFactory.getConfUiStrategy().getConfDetailMeetingInfo(meetingInfo);
        if (meetInfo == null) {
            HCLog.e(TAG, "updateMeetingInfo, meetingInfo is null");
            return;
        }
        HCLog.i(TAG, "updateMeetingInfo");
        String confId = TextUtils.isEmpty(meetInfo.getVmrConfId())
                ? meetInfo.getConfId() : meetInfo.getVmrConfId();
        if (!TextUtils.isEmpty(confId)) {
            mTitle.setText(String.format(Utils.getResContext().getString(
                    com.huawei.cloudlink.permission.R.string.hwmconf_tool_bar_conf_id), StringUtil.formatConfId(confId)));
            mTitle.requestLayout();

        }
        if (!TextUtils.isEmpty(meetInfo.getConfSubject())) {
            confSubject = meetInfo.getConfSubject();
            mConfTopSubject.setText(ConfUiStrategyFactory.getConfUiStrategy().getConfTopSubject(confSubject));
        }

    }

    /**
     * Fills the detail panel from the strategy's view of the meeting: ID (VMR ID preferred),
     * subject with size fitting, guest and host passwords, encryption row, enhanced-picture row
     * and QR entry.
     */
    public void updateConfInfo(MeetingInfo meetingInfo) {
        MeetingInfo meetInfo = ConfUiStrategyFactory.getConfUiStrategy().getConfDetailMeetingInfo(meetingInfo);
        if (meetInfo == null) {
            HCLog.e(TAG, "meetingInfo is null");
            return;
        }
        HCLog.i(TAG, "updateConfInfo");
        setConfId(TextUtils.isEmpty(meetInfo.getVmrConfId())
                ? meetInfo.getConfId() : meetInfo.getVmrConfId());
        if (!TextUtils.isEmpty(meetInfo.getConfSubject())) {
            confSubject = meetInfo.getConfSubject();
            mConfSubject.setText(confSubject);
            mConfTopSubject.setText(ConfUiStrategyFactory.getConfUiStrategy().getConfTopSubject(confSubject));
            calculateTextSize();
            if (mConfSubjectArea != null) {
                mConfSubjectArea.setVisibility(VISIBLE);
            }
        }

        setConfGuestPwd(meetInfo);
        mChairPwdStr = meetInfo.getHostPwd();
        if (!TextUtils.isEmpty(meetInfo.getHostPwd())) {
            mChairManPwdArea.setVisibility(VISIBLE);
            // Every digit of the host password is masked before formatting; e.g. "123456" becomes
            // "******" and is then grouped by formatConfId.
            mConfChairPwd.setText(StringUtil.formatConfId(
                    meetInfo.getHostPwd().replaceAll("\\d", "*")));
        } else {
            mChairManPwdArea.setVisibility(GONE);
        }

        if (mConfEncryptionArea != null) {
            mConfEncryptionArea.setVisibility(VISIBLE);
        }
        if (mEncryptionImg != null) {
            mEncryptionImg.setVisibility(VISIBLE);
        }
        if (mConfPicEnhancedArea != null) {
            showOrHidePicEnhancedArea();
        }
        qrImageVisibilityLogic(meetInfo);
    }

    /**
     * Updates the switch state and, when a host password is stored, shows it in plain form or with
     * digits masked.
     */
    public void setChairPwdShow(boolean showPwd) {
        if (mConfChairPwdShowSwitch != null) {
            mConfChairPwdShowSwitch.setSelected(showPwd);
        }

        if (mConfChairPwd != null && !TextUtils.isEmpty(mChairPwdStr)) {
            mConfChairPwd.setText(StringUtil.formatConfId(showPwd ? mChairPwdStr
                    : mChairPwdStr.replaceAll("\\d", "*")));
        }
    }

    public void setGuestPwdShow(boolean showPwd) {
        HCLog.d(TAG, " setGuestPwdShow do nothing ");
    }

    /**
     * The optional duration is in milliseconds; only its first element is used and an empty array
     * means the default period.
     */
    public void showOrHideToolbar(boolean show, int... duration) {
        showOrHideToolbar(show, true, duration);
    }

    /**
     * Does nothing while the activity is finishing or during a connected audio-only call; a
     * connected video call or no connected call shows the toolbar.
     */
    public void showToolbar(int... duration) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            HCLog.i(TAG, "showToolbar activity isFinishing return");
            return;
        }
        if (PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            if (PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
                showOrHideToolbar(true, duration);
            } else {
                HCLog.i(TAG, "is audio call");
            }
        } else {
            showOrHideToolbar(true, duration);
        }

    }

    /**
     * Showing rearms auto-hide with the given or default period; hiding cancels it. The listener
     * is told the requested state every time, even when nothing changed.
     */
    public void showOrHideToolbar(boolean show, boolean needAnimation, int... duration) {
        if (show) {
            startAutoHide(duration.length == 0 ? TOOLBAR_SHOWING_PERIOD : duration[0]);
            isToolbarShow = true;
            showConfToolbar();
        } else {
            stopAutoHide();
            isToolbarShow = false;
            hideConfToolbar(needAnimation);
        }

        if (mListener != null) {
            mListener.onToolbarVisibilityChanged(show);
        }
    }

    /**
     * With the detail panel open, a toggle closes the panel with animation and shows the toolbar
     * when it ends, instead of flipping the toolbar; otherwise the toolbar visibility is flipped.
     */
    public void showOrHideToolbar() {

        if (mConfDetailExpand.getVisibility() == View.VISIBLE) {
            Animation animation = getConfDetailAnimation(orientation, View.GONE);
            // The listener is set on a shared animation instance, replacing any listener that
            // setConfDetailVisibility left on it.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mConfDetailExpand.setVisibility(View.GONE);
                    showOrHideToolbar(true);
                    if (mListener != null) {
                        mListener.onDetailBarVisibilityChanged(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mConfDetailExpand.startAnimation(animation);
            mMulchView.startAnimation(exitAlphaAnim);
        } else {
            showOrHideToolbar(!isToolbarShow);
        }
    }

    public boolean isToolbarShow() {
        return isToolbarShow;
    }

    /**
     * Turns the bar into call mode: with a caller name the top subject reads connected or calling
     * out and the title is cleared, the leave button reads hang up, and every meeting-only detail
     * row and the encryption icon are hidden.
     */
    public void updateCallInfo(CallInfoModel callInfo) {
        if (!TextUtils.isEmpty(callInfo.getCallName())) {
            int titleId = callInfo.isCallConnected() ? com.huawei.cloudlink.permission.R.string.hwmconf_call_title
                    : com.huawei.cloudlink.permission.R.string.hwmconf_call_title_callout;
            mConfTopSubject.setText(Utils.getResContext().getString(titleId, callInfo.getCallName()));
            mTitle.setText("");
        }
        mBtnLeave.setText(com.huawei.cloudlink.permission.R.string.hwmconf_hang_up);
        if (mConfSubjectArea != null) {
            mConfSubjectArea.setVisibility(View.GONE);
        }
        if (mConfGuestPwdArea != null) {
            mConfGuestPwdArea.setVisibility(View.GONE);
        }
        if (mChairManPwdArea != null) {
            mChairManPwdArea.setVisibility(View.GONE);
        }
        if (mConfLockArea != null) {
            mConfLockArea.setVisibility(View.GONE);
        }

        if (mConfIdArea != null) {
            mConfIdArea.setVisibility(View.GONE);
        }

        if (mConfEncryptionArea != null) {
            mConfEncryptionArea.setVisibility(View.GONE);
        }
        if (mEncryptionImg != null) {
            mEncryptionImg.setVisibility(View.GONE);
        }
    }

    /**
     * During a call the title view shows the elapsed call time in place of the meeting ID.
     */
    public void updateCallTime(String callTime) {
        if (mTitle != null) {
            mTitle.setText(callTime);
        }
    }

    /**
     * update mic button ui
     * @param isSelfMute isSelfMute
     */
    public void updateMicBtn(boolean isSelfMute) {
        // The steps run in order: the plain mute or mic icon first, then the howling-mute icon and
        // enable-audio text when muted with speak state off, and last the incoming SIM call text,
        // which wins over both.
        HCLog.i(TAG, " updateMicBtn " + isSelfMute);
        this.isSelfMute = isSelfMute;
        // bottom bar
        ConfToolbarButton mBtnMic = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_mic_btn);
        if (mBtnMic != null) {
            mBtnMic.setImageResource(isSelfMute ? R.drawable.hwmconf_toolbar_btn_mic_mute
                    : R.drawable.hwmconf_toolbar_btn_mic);
            mBtnMic.setImageContentDescription(isSelfMute ? "mute" : "unMute");
            mBtnMic.setText(R.string.hwmconf_toolbar_btn_mic_str);
            if (isSelfMute && !NativeSDK.getDeviceMgrApi().getSpeakState()) {
                mBtnMic.setImageResource(R.drawable.hwmconf_toolbar_btn_howling_mic_mute);
                mBtnMic.setText(com.huawei.cloudlink.permission.R.string.hwmconf_enable_audio);
            }

            if (ConfUIConfig.getInstance().isSimInComing()) {
                mBtnMic.setText(R.string.hwmconf_sep_97);
            }
        }
    }

    public void updateCameraBtn(boolean isOpenCamera) {
        ConfToolbarButton mBtnCamera = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_video_btn);
        if (mBtnCamera != null) {
            mBtnCamera.setImageResource(isOpenCamera ? R.drawable.hwmconf_toolbar_btn_camera
                    : R.drawable.hwmconf_toolbar_btn_camera_close);
            mBtnCamera.setImageContentDescription(isOpenCamera ? "openCamera" : "closeCamera");
        }
    }

    public void updateHandsBtn(boolean isHandsUp) {
        ConfToolbarButton mBtnHands = findViewById(R.id.hwmconf_menu_hands);
        if (mBtnHands != null) {
            mBtnHands.setImageResource(isHandsUp ? R.drawable.hwmconf_toolbar_btn_hands_down
                    : R.drawable.hwmconf_toolbar_btn_hands_up);
            mBtnHands.setImageContentDescription(isHandsUp ? "HandsUp" : "HandsDown");
            mBtnHands.setText(isHandsUp ? R.string.hwmconf_put_hands_down : R.string.hwmconf_handup);
        }
    }

    public void updateShareBtn(boolean isSharing) {
        ConfToolbarButton mBtnShare = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (mBtnShare == null) {
            return;
        }
        if (isSharing) {
            mBtnShare.setImageResource(R.drawable.hwmconf_toolbar_btn_sharing);
            mBtnShare.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_stop_share_str);
        } else {
            boolean isNotSupportShare = NativeSDK.getConfStateApi().getSelfShareMode()
                    == ConfShareMode.MODE_NOT_SUPPORT_SHARE;
            mBtnShare.setImageResource(isNotSupportShare ? R.drawable.hwmconf_toolbar_btn_sharing_locked
                    : R.drawable.hwmconf_toolbar_btn_share);
            mBtnShare.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_share_str);
        }
    }
    public void updateParticipantBtn(boolean isLocked) {
        HCLog.i(TAG, "conf tool participant lock : " + isLocked);
        ConfToolbarButton mBtnParticipants = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (mBtnParticipants != null) {
            mBtnParticipants.setImageResource(isLocked ? R.drawable.hwmconf_toolbar_btn_participan_lock
                    : R.drawable.hwmconf_toolbar_btn_participant);
        }
    }

    public void updateChatMenuStatus(boolean isEnable) {
        HCLog.d(TAG, " updateChatMenuStatus do nothing ");
    }

    /**
     * Levels 0 to 4 map to one to five bars; any other value logs and keeps the five-bar default,
     * e.g. level 7 shows five bars.
     */
    public void updateSignalImg(int level) {
        int bottomNetworkResId = R.drawable.hwmconf_topbar_img_signal_five;
        int topNetworkResId = R.drawable.hwmconf_topbar_img_signal_five_big;
        if (level == 0) {
            bottomNetworkResId = R.drawable.hwmconf_topbar_img_signal_one;
            topNetworkResId = R.drawable.hwmconf_topbar_img_signal_one_big;
        } else if (level == 1) {
            bottomNetworkResId = R.drawable.hwmconf_topbar_img_signal_two;
            topNetworkResId = R.drawable.hwmconf_topbar_img_signal_two_big;
        } else if (level == 2) {
            bottomNetworkResId = R.drawable.hwmconf_topbar_img_signal_three;
            topNetworkResId = R.drawable.hwmconf_topbar_img_signal_three_big;
        } else if (level == 3) {
            bottomNetworkResId = R.drawable.hwmconf_topbar_img_signal_four;
            topNetworkResId = R.drawable.hwmconf_topbar_img_signal_four_big;
        }else if (level == 4) {
            bottomNetworkResId = R.drawable.hwmconf_topbar_img_signal_five;
            topNetworkResId = R.drawable.hwmconf_topbar_img_signal_five_big;
        } else {
            HCLog.i(TAG, " updateSignalImg run else");
        }
        if (mSignalImg != null) {
            mSignalImg.setImageDrawable(getResources().getDrawable(bottomNetworkResId));
        }
        if (mSignalImg2 != null) {
            mSignalImg2.setImageDrawable(getResources().getDrawable(topNetworkResId));
        }
    }

    /**
     * Volume icons are shown only when unmuted and the toolbar is visible; otherwise the icon set
     * by updateMicBtn stays.
     */
    public void updateMicImage(int micLevel) {
        ConfToolbarButton toolbarBtn = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_mic_btn);
        if (toolbarBtn == null || isSelfMute || !isToolbarShow) {
            return;
        }
        // Update mic volume indicator when toolbar is displayed
        if (micImageDrawable != null) {
            toolbarBtn.setImageResource(micImageDrawable.getMicImageResource(micLevel));
        }
    }

    /**
     * The participant button switches to its locked icon exactly when visibility is VISIBLE;
     * INVISIBLE and GONE both count as unlocked.
     */
    public void updateLockImageVisibility(int visibility) {
        HCLog.i(TAG, "updateLockImageVisibility " + " visibility : " + visibility);
        if (mConfLockImg != null) {
            mConfLockImg.setVisibility(visibility);
        }

        if (mConfLockArea != null) {
            mConfLockArea.setVisibility(visibility);
        }

        updateParticipantBtn(visibility == VISIBLE);
    }

    public void setMoreBtnEnable(boolean isEnable) {
        ConfToolbarButton mBtnMore = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_more_btn);
        if (mBtnMore != null) {
            mBtnMore.setEnabled(isEnable);
        }
    }

    public void setExitBtnEnable(boolean isEnable) {
        if (mBtnExit != null) {
            mBtnExit.setEnabled(isEnable);
        }
    }

    public void setLeaveBtnText(String text) {
        mBtnLeave.setText(text);
    }

    public void setMessageNum(int num) {
        ConfToolbarButton mChatBtn = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_chat_btn);
        if (mChatBtn != null) {
            mChatBtn.setNumberView(num);
        }
    }


    /**
     * The red point on the more button shows only when meeting chat is enabled, unread messages
     * exist, the more menu contains chat and checkHasChat passes; isShow false always clears it.
     * The toolbar menu proxy is used here without a null check.
     */
    public void showMoreRedPoint(boolean isShow) {
        boolean isHasRedPonitMenu = false;
        List<IConfMenu> moreMenus = ConfUI.getToolBarMenuProxy().buildMoreMenuItems();
        if (moreMenus != null) {
            for (IConfMenu menu : moreMenus) {
                // red point logic for the 'chat' button in the more menu
                if (menu.getId() == R.id.hwmconf_inmeeting_chat_btn) {
                    isHasRedPonitMenu = checkHasChat();
                }
                // the virtual background menu has no red point handling
                if (menu.getId() == R.id.hwmconf_inmeeting_virtual_bg) {

                }
            }
        }

        boolean showRedPoint = TupConfig.isNeedConfChat()
                && ImChatManager.getInstance().getUnReadCount() > 0 && isHasRedPonitMenu;
        showRedPoint = (showRedPoint && isShow);
        ConfToolbarButton mMoreMenu = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_more_btn);
        if (mMoreMenu != null) {
            mMoreMenu.showRedPoint(showRedPoint);
        }
    }

    /**
     * A missing meeting info, missing or unparsable IM group id all give group id 0, which makes
     * the result false.
     */
    private boolean checkHasChat() {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        long confGroupId = meetingInfo != null ? StringUtil.string2Long(meetingInfo.getImGroupId(), 0) : 0;
        return TupConfig.isNeedConfChat() && NativeSDK.getConfMgrApi().isInConf()
                && confGroupId != 0 && !ConfUIConfig.getInstance().isAudience();
    }

    public void setSpeakerBtnEnable(boolean isEnable) {
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setEnabled(isEnable);
        }
    }

    /**
     * Any route other than speaker or Bluetooth, including null, maps to the earpiece icon;
     * getSpeakerBtnText follows the same rule.
     */
    private int getSpeakerBtnImg(AudioRouteType route) {
        if (route == AudioRouteType.AUDIO_ROUTE_SPEAK) {
            return R.drawable.hwmconf_topbar_btn_speaker;
        }
        if (route == AudioRouteType.AUDIO_ROUTE_BLUETOOTH) {
            return R.drawable.hwmconf_topbar_btn_bluetooth;
        }
        return R.drawable.hwmconf_topbar_btn_earpiece;
    }

    private int getSpeakerBtnText(AudioRouteType route) {
        if (route == AudioRouteType.AUDIO_ROUTE_SPEAK) {
            return com.huawei.cloudlink.permission.R.string.hwmconf_speaker;
        }
        if (route == AudioRouteType.AUDIO_ROUTE_BLUETOOTH) {
            return com.huawei.cloudlink.permission.R.string.hwmconf_bluetooth;
        }
        return com.huawei.cloudlink.permission.R.string.hwmconf_earpiece;
    }


    private void setThrottleOnclickListener(ConfToolbarButton btn) {
        btn.setOnClickListener(new OnThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                if (mListener != null) {
                    mListener.onClickThrottleMenuItem(view.getId());
                }
            }
        });
    }

    /**
     * Keeps the top-bar speaker button and the bottom menu speaker button showing the same route
     * icon and description.
     */
    public void updateSpeakerBtn(AudioRouteType route) {
        String route2Str = route == AudioRouteType.AUDIO_ROUTE_SPEAK ? "speaker" :
                (route == AudioRouteType.AUDIO_ROUTE_BLUETOOTH ? "bluetooth" : "earpiece");
        if (mBtnSpeaker != null) {
            mBtnSpeaker.setImageResource(getSpeakerBtnImg(route));
            mBtnSpeaker.setContentDescription(route2Str);
        }

        ConfToolbarButton mMenu = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_speaker_btn);
        if (mMenu != null) {
            mMenu.setImageResource(getSpeakerBtnImg(route));
            mMenu.setText(getSpeakerBtnText(route));
            mMenu.setImageContentDescription(route2Str);
        }
    }

    /**
     * Showing makes the panel and mulch visible, notifies the listener, fades the mulch in, slides
     * the panel in and lets ConfUI fill the title pop window. Hiding fades the mulch out (made
     * GONE by its listener) and slides the panel out, setting it GONE and notifying the listener
     * only when the slide ends.
     */
    public void setConfDetailVisibility(int viewState) {
        if (mConfDetailExpand == null) {
            return;
        }

        if (viewState == View.VISIBLE) {
            mConfDetailExpand.setVisibility(View.VISIBLE);
            mMulchView.setVisibility(VISIBLE);
            if (mListener != null) {
                mListener.onDetailBarVisibilityChanged(true);
            }
            mMulchView.startAnimation(enterAlphaAnim);
        } else {
            mMulchView.startAnimation(exitAlphaAnim);
        }
        Animation animation = getConfDetailAnimation(orientation, viewState);
        if (viewState == View.VISIBLE) {
            mConfDetailExpand.setVisibility(View.VISIBLE);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (viewState != View.VISIBLE) {
                    mConfDetailExpand.setVisibility(viewState);
                    if (mListener != null) {
                        mListener.onDetailBarVisibilityChanged(false);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mConfDetailExpand.startAnimation(animation);

        if (viewState == View.VISIBLE) {
            if (ConfUI.getConfTitlePopwindowHandle() != null) {
                ConfUI.getConfTitlePopwindowHandle().buildConfTitleBarPopwindow(titleBarPopWindow);
            }
        }
    }

    /**
     * INVISIBLE keeps the bubble's layout space; isInBubbleTipsArea does not check visibility.
     */
    public void hideBubbleTips() {
        if (mBubbleArea != null) {
            isBubbleTipsShowing = false;
            mBubbleArea.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isBubbleTipsShowing() {
        return isBubbleTipsShowing;
    }

    /**
     * The bubble appears only when a more button exists and the text is non-empty; the text
     * parameter is set as a string, not a resource id.
     */
    public void showBubbleTips(String textId, BubbleUsageType usageType) {
        ConfToolbarButton v = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_more_btn);
        if ( v == null || TextUtils.isEmpty(textId)) {
            return;
        }
        if (mBubbleArea != null && mBubbleText != null) {
            isBubbleTipsShowing = true;
            mBubbleArea.setVisibility(View.VISIBLE);
            mBubbleText.setText(textId);
        }
    }

    public void setInviteBtnEnable(boolean isEnable) {
        ConfToolbarButton mMenu = findViewById(R.id.hwmconf_menu_invite);
        if (mMenu != null) {
            mMenu.setEnabled(isEnable);
        }
    }

    public void setAudienceJoinBtnEnable(boolean isEnable) {
    }

    public void updateAudienceJoinBtn(boolean isEnable) {
    }

    public void setParticipantBtnEnable(boolean isEnable) {
        ConfToolbarButton mMenu = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (mMenu != null) {
            mMenu.setEnabled(isEnable);
        }
    }

    public void setParticipantBtnImg(int resId) {
        ConfToolbarButton mMenu = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (mMenu != null) {
            mMenu.setImageResource(resId);
        }
    }

    public void setParticipantBtnVisibility(int visibility) {
        ConfToolbarButton mMenu = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (mMenu != null) {
            mMenu.setVisibility(visibility);
        }
    }

    public void setParticipantBtnText(String resId) {
        ConfToolbarButton mMenu = findViewById(R.id.hwmconf_inmeeting_participants_btn);
        if (mMenu != null) {
            mMenu.setText(resId);
        }
    }

    public void updateWaitingAudienceSize(int size) {
    }

    public void setExitBtnVisibility(int visibility) {
        if (mExitArea != null) {
            mExitArea.setVisibility(visibility);
        }
    }

    public void setSpeakerAreaVisibility(int visibility) {
        if (mSpeakerArea != null) {
            mSpeakerArea.setVisibility(visibility);
        }
    }

    public void setSpeakerMenuVisibility(int visibility) {
        ConfToolbarButton mSpeakerMenu = findViewById(R.id.hwmconf_inmeeting_speaker_btn);
        if (mSpeakerMenu != null) {
            mSpeakerMenu.setVisibility(visibility);
        }
    }

    /**
     * When screen share is disabled by TupConfig the call does nothing, so the share button keeps
     * its current visibility.
     */
    public void setShareBtnVisibility(int visibility) {
        if (!TupConfig.isNeedScreenShare()) {
            return;
        }
        ConfToolbarButton mShareMenu = findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (mShareMenu != null) {
            mShareMenu.setVisibility(visibility);
        }
    }

    public void setShareBtnEnable(boolean isEnable) {
        ConfToolbarButton mShareMenu = findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (mShareMenu != null) {
            mShareMenu.setEnabled(isEnable);
        }
    }

    public void setHandsBtnEnable(boolean isEnable) {
        ConfToolbarButton mHandsMenu = findViewById(R.id.hwmconf_menu_hands);
        if (mHandsMenu != null) {
            mHandsMenu.setEnabled(isEnable);
        }
    }

    public void setVoteBtnEnable(boolean isEnable) {
        ConfToolbarButton mVoteBtn = findViewById(R.id.hwmconf_inmeeting_vote_btn);
        if (mVoteBtn != null) {
            mVoteBtn.setEnabled(isEnable);
        }
    }

    public void setVoteBtnVisibility(int visibility) {
        ConfToolbarButton mVoteBtn = findViewById(R.id.hwmconf_inmeeting_vote_btn);
        if (mVoteBtn != null) {
            mVoteBtn.setVisibility(visibility);
        }
    }

    public void setLeaveBtnEnable(boolean isEnable) {
        if (mBtnLeave != null) {
            mBtnLeave.setEnabled(isEnable);
        }
    }

    public void setChatBtnEnable(boolean isEnable) {
        ConfToolbarButton mChatMenu = findViewById(R.id.hwmconf_inmeeting_chat_btn);
        if (mChatMenu != null) {
            mChatMenu.setEnabled(isEnable);
        }
    }

    public void setCameraBtnEnable(boolean isEnable) {
        ConfToolbarButton mCameraMenu = findViewById(R.id.hwmconf_inmeeting_video_btn);
        if (mCameraMenu != null) {
            mCameraMenu.setEnabled(isEnable);
        }
    }

    public void setCameraBtnImage(int resId) {
        ConfToolbarButton mCameraMenu = findViewById(R.id.hwmconf_inmeeting_video_btn);
        if (mCameraMenu != null) {
            mCameraMenu.setImageResource(resId);
        }
    }

    public void setCameraBtnVisibility(int visibility) {
        ConfToolbarButton mCameraMenu = findViewById(R.id.hwmconf_inmeeting_video_btn);
        if (mCameraMenu != null) {
            mCameraMenu.setVisibility(visibility);
        }
    }

    public void setMicBtnEnable(boolean isEnable) {
        ConfToolbarButton mMicMenu = findViewById(R.id.hwmconf_inmeeting_mic_btn);
        if (mMicMenu != null) {
            mMicMenu.setEnabled(isEnable);
        }
    }

    public void setListener(ConfToolbarListener listener) {
        mListener = listener;
    }


    /**
     * The locked icon is shown when share is not supported at all, or when lock is true and the
     * user is neither host nor cohost; e.g. lock true as cohost still shows the normal icon.
     */
    public void setShareLockStatus(boolean lock) {
        ConfToolbarButton mBtnShare = (ConfToolbarButton) findViewById(R.id.hwmconf_inmeeting_share_screen);
        if (mBtnShare != null) {
            boolean isSharing;
            ConfShareMode confShareMode = NativeSDK.getConfStateApi().getSelfShareMode();
            if (confShareMode == ConfShareMode.MODE_NOT_SUPPORT_SHARE) {
                HCLog.i(TAG, "set share locked cause share mode is MODE_NOT_SUPPORT_SHARE");
                isSharing = true;
            } else {
                boolean isHost = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST
                        || NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST;
                isSharing = lock && !isHost;
            }
            mBtnShare.setImageResource(isSharing ? R.drawable.hwmconf_toolbar_btn_sharing_locked :
                    R.drawable.hwmconf_toolbar_btn_share);
            mBtnShare.setText(com.huawei.cloudlink.permission.R.string.hwmconf_toolbar_btn_share_str);
        }
    }

    /**
     * Returns one of the shared animation instances, chosen by orientation and target visibility.
     */
    private Animation getConfDetailAnimation(int orientation, int viewState) {

        if (viewState == View.VISIBLE) {
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? enterRightAnim : enterTopAnim;
        } else {
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? exitRightAnim : exitTopAnim;
        }
    }

    /**
     * Landscape makes the panel half the screen width, full height and right aligned; other
     * orientations make it full width, wrap height and left aligned. The opposite alignment rule
     * is removed first so the two rules never coexist after a rotation; e.g. a 2400 px wide screen
     * gives a 1200 px panel.
     */
    private void configConfDetailLayoutParams(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConfDetailExpand.getLayoutParams();
        layoutParams.height = isLandscape ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = isLandscape ? LayoutUtil.getScreenWidth(Utils.getApp()) / 2 : RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.removeRule(isLandscape ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(isLandscape ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        mConfDetailExpand.setLayoutParams(layoutParams);

    }

    /**
     * Reapplies the orientation-dependent sizes without needing an Activity context: top bar
     * height, detail panel params, pop window padding (zero in landscape) and top subject width.
     * The 410dp max width set in landscape is not reset in portrait; only the layout width returns
     * to WRAP_CONTENT.
     */
    public void onOrientationChanged(int orientation) {
        if (getResources() == null || mContext == null) {
            return;
        }

        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.orientation = orientation;
        if (mTopBar != null) {
            ViewGroup.LayoutParams params = mTopBar.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_50);
                params.height += LayoutUtil.getStatusBarHeight(mContext);
            } else {
                params.height = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_45);
                params.height += LayoutUtil.getStatusBarHeight(mContext);
            }
            mTopBar.setLayoutParams(params);
        }

        // conf detail
        if (mConfDetailExpand != null) {
            configConfDetailLayoutParams(orientation);
        }

        // confTitle popwindow
        if (titleBarPopWindow != null) {
            int statusBarHeight = isLandscape ? 0 : LayoutUtil.getStatusBarHeight(Utils.getApp());
            titleBarPopWindow.setPadding(0, statusBarHeight, 0, 0);
        }

        if (mConfTopSubject != null) {
            if (isLandscape) {
                mConfTopSubject.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_410));
            } else {
                mConfTopSubject.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Replaces the invite button at its own index with a participant button that uses the shared
     * click routine; with no invite button the lookup returns null, no child matches, and nothing
     * changes.
     */
    public void transInviteToParticipantMenu() {
        int count = mConfMenuContainer.getChildCount();
        ConfToolbarButton mBtn = findViewById(R.id.hwmconf_menu_invite);
        for (int i = 0; i < count; i++) {
            if (mBtn == mConfMenuContainer.getChildAt(i)) {
                mConfMenuContainer.removeViewAt(i);
                IConfMenu participantMenu = new ParticipantMenu();
                ConfToolbarButton mMenuBtn = buildToolBarBtn(participantMenu.getId(), participantMenu.getImage(), participantMenu.getTextRes());
                mMenuBtn.setOnClickListener(this);
                mMenuBtn.setClickable(true);
                mConfMenuContainer.addView(mMenuBtn, i);
            }
        }
    }

    /**
     * The AR camera menu also gets its extension view set to the same visibility.
     */
    public void setToolbarMenuVisibility(int menuId, int visibility) {
        ConfToolbarButton mToolbarButton = findViewById(menuId);
        if (mToolbarButton != null) {
            mToolbarButton.setVisibility(visibility);
            if (menuId == R.id.hwmconf_inmeeting_ar_camera_menu) {
                mToolbarButton.setExtensionVisibility(visibility);
            }
        } else {
            HCLog.e(TAG, "menu is null" + ":" + menuId);
        }
    }

    /**
     * The bubble is shown only when invite is supported and its x is positive, meaning the
     * participant button's layout listener has already positioned it; a usage counter is recorded
     * before showing.
     */
    public void showParticipantInviteBubbleTips() {
        if (mParticipantBubbleArea == null) {
            return;
        }

        // invite bubble tips require participant invite support
        if (!ConfUI.isSupportParticipantInvite()) {
            return;
        }

        float x = mParticipantBubbleArea.getX();
        if (x <= 0) {
            HCLog.i(TAG, "mParticipantBubbleArea position Error");
            return;
        }
        Foundation.getUTHandle().addUTActionCounter("ut_event_show_invite_bubble", "");
        mParticipantBubbleArea.setVisibility(View.VISIBLE);
    }

    /**
     * The lookup is scoped to the bottom menu container, so a view with the same id elsewhere in
     * the toolbar is not used.
     */
    public void setAttendeeMenuBadgeVisibility(int visibility){
        if (mConfMenuContainer != null) {
            ConfToolbarButton mParticipantMenu = mConfMenuContainer.findViewById(R.id.hwmconf_inmeeting_participants_btn);
            if (mParticipantMenu != null) {
                mParticipantMenu.setBadgeViewVisibility(visibility);
            }
        }
    }

    public void setAttendeeMenuBadgeText(String text){
        if (mConfMenuContainer != null) {
            ConfToolbarButton mParticipantMenu = mConfMenuContainer.findViewById(R.id.hwmconf_inmeeting_participants_btn);
            if (mParticipantMenu != null) {
                mParticipantMenu.setBadgeViewText(text);
            }
        }
    }

    public void hideVoteBubbleTips() {
        if (mVoteBubbleArea != null) {
            mVoteBubbleArea.setVisibility(View.GONE);
        }
    }

    public void showVoteBubble() {
        View voteBtn = findViewById(R.id.hwmconf_inmeeting_vote_btn);
        if (voteBtn == null) {
            return;
        }
        // The vote bubble is positioned and shown only on a later layout change of the vote
        // button, not on this call. Each call registers a listener that removes itself once it
        // has positioned the bubble.
        voteBtn.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean isPositionChange = left != oldLeft || top != oldTop;
                boolean isSizeChange = right != oldRight || bottom != oldBottom;
                if (mVoteBubbleArea != null && (isPositionChange || isSizeChange)) {
                    mVoteBubbleArea.measure(0, 0);
                    HCLog.i(TAG, "left:" + left + ";right:" + right + "; measuredWidth:" + mVoteBubbleArea.getMeasuredWidth());
                    // Same centring formula as the participant bubble: e.g. left 500, right 620,
                    // bubble 180 gives x = 470.
                    float position = (left + right - mVoteBubbleArea.getMeasuredWidth()) / 2;
                    mVoteBubbleArea.setX(position);
                    v.removeOnLayoutChangeListener(this);
                    showVoteBubbleTips();
                }
            }
        });
    }

    /**
     * Runs on the main thread; the bubble shows only when positioned at a positive x, and the
     * toolbar is asked to stay up for twice the default period. The bubble is made visible even
     * when showToolbar declines to show the toolbar.
     */
    private void showVoteBubbleTips() {
        HwmContext.getInstance().runOnMainThread(() -> {
            if (mVoteBubbleArea == null) {
                return;
            }
            float x = mVoteBubbleArea.getX();
            if (x <= 0) {
                HCLog.i(TAG, "mVoteBubbleArea position Error");
                return;
            }
            Foundation.getUTHandle().addUTActionCounter("ut_event_show_vote_bubble", "");
            showToolbar(TOOLBAR_SHOWING_PERIOD * 2);
            mVoteBubbleArea.setVisibility(View.VISIBLE);

        });
    }

    /**
     * Swaps the bar between waiting-room and normal form, then updates the title icons for the
     * same state.
     */
    public void switchAttendeeWaitingRoomToolbar(boolean isWaitingRoom) {
        if (isWaitingRoom) {
            switchToAttendeeWaitingRoomToolbar();
        } else {
            switchToNormalToolbar();
        }
        updateTitleArea(isWaitingRoom);
    }

    /**
     * The bottom bar and speaker area are removed from their parents rather than hidden, so show
     * calls cannot bring them back while in the waiting room; the subject loses its expand icon
     * and the detail button stops responding.
     */
    private void switchToAttendeeWaitingRoomToolbar() {
        if (mConfMenuContainer != null && toolbarContainer != null) {
            toolbarContainer.removeView(mConfMenuContainer);
        }
        if (mSpeakerArea != null && mTopBar != null) {
            mTopBar.removeView(mSpeakerArea);
        }
        if (mConfTopSubject != null) {
            mConfTopSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (mBtnConfDetail != null) {
            mBtnConfDetail.setClickable(false);
        }
    }

    /**
     * Views are re-added only when absent, so repeated calls never add them twice; re-added views
     * go to the end of their parent's children.
     */
    private void switchToNormalToolbar() {
        if (mConfMenuContainer != null && toolbarContainer != null
                && toolbarContainer.indexOfChild(mConfMenuContainer) == -1) {
            toolbarContainer.addView(mConfMenuContainer);
        }
        if (mSpeakerArea != null && mTopBar != null && mTopBar.indexOfChild(mSpeakerArea) == -1) {
            mTopBar.addView(mSpeakerArea);
        }
        if (mConfTopSubject != null) {
            mConfTopSubject.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    mContext.getDrawable(R.drawable.hwmconf_topbar_btn_extend), null);
        }
        if (mBtnConfDetail != null) {
            mBtnConfDetail.setClickable(true);
        }
    }

    /**
     * The lock icon shows only outside the waiting room and while the meeting is locked;
     * encryption and signal icons are simply hidden in the waiting room.
     */
    private void updateTitleArea(boolean isWaitingRoom) {
        if (mEncryptionImg != null) {
            mEncryptionImg.setVisibility(isWaitingRoom ? GONE : VISIBLE);
        }
        if (mSignalImg != null) {
            mSignalImg.setVisibility(isWaitingRoom ? GONE : VISIBLE);
        }
        if (mConfLockImg != null) {
            mConfLockImg.setVisibility(!isWaitingRoom && ConfUIConfig.getInstance().isConfLocked() ? VISIBLE : GONE);
        }
    }

    /**
     * Rebuilds all buttons from the proxy; state applied earlier by update and set methods is not
     * reapplied to the new buttons.
     */
    public void reloadMenu() {
        if (mConfMenuContainer != null) {
            mConfMenuContainer.removeAllViews();
            addMenu();
        }
    }

    /**
     * The QR entry becomes visible only when QR share is supported, a guest or audience join URI
     * exists, and both conference ID and subject are non-empty.
     */
    private void qrImageVisibilityLogic(MeetingInfo confInfo) {
        if (confInfo != null && mConfQrImage != null && ConfUI.isSupportQrShare()) {
            if (!TextUtils.isEmpty(confInfo.getGuestJoinUri())
                    || !TextUtils.isEmpty(confInfo.getAudienceJoinUri())) {
                if (!TextUtils.isEmpty(confInfo.getConfId())
                        && !TextUtils.isEmpty(confInfo.getConfSubject())) {
                    mConfQrImage.setVisibility(VISIBLE);
                }
            }
        }
    }

    public boolean isDetailBarShow() {
        return mConfDetailExpand != null && mConfDetailExpand.getVisibility() == View.VISIBLE;
    }

    /**
     * Compares screen coordinates with strict bounds, so edges are outside; e.g. a 300x80 bubble
     * at (100, 1500) accepts x 101 to 399 and y 1501 to 1579. Without the bubble view the result
     * is false.
     */
    public boolean isInBubbleTipsArea(float x, float y) {
        boolean isInArea = false;
        if (mBubbleArea != null) {
            int[] location = new int[2];
            mBubbleArea.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + mBubbleArea.getHeight();
            int right = left + mBubbleArea.getWidth();
            isInArea = (x > left && x < right)
                    && (y > top && y < bottom);
        }
        return isInArea;
    }
}
