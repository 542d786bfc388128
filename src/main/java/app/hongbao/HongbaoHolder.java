/*
 * Shows a hongbao popup and reacts to the HongbaoController callbacks it registers for. Most
 * callbacks hand their view work to post(), inflate the lazy ViewStub on first use, and switch
 * among the grab, success, failure and detail pages. The field state records which page is
 * showing, and grabMode chooses how a grab goes out: either a 15-second CountDownTimer waits for a
 * reply, or the request goes straight to RtLiveRoom. bindController must run before any callback
 * can arrive. setMoreIcon, setChatPanel and setFirstGuideView must be called before a page is
 * closed or a guide click happens.
 */
package app.hongbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.webcast.WebcastPrefs;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.live.ui2.ToolbarHolder;
import app.chat.ChatAvatarListener;
import app.hongbao.HongbaoController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class HongbaoHolder extends BaseView
        implements HongbaoController.HongbaoListener, HongbaoController.HongbaoEventListener {
    public static final String TAG = "HongbaoHolder";
    public HongbaoInfo hongbaoInfo;
    public View getHongbaoLayout;
    public View successLayout;
    public View failLayout;
    public View detailLayout;
    public ImageView grabButton;
    public ImageView animView;

    public ToolbarHolder chatPanel;
    public ImageView moreIcon;
    public View firstGuideView;

    /**
     * Page shown when a grab reply carries result 10105; STATE_DONE through STATE_DIRECT are
     * passed to setPage, and STATE_WAITING and STATE_MANUAL are only stored in grabMode.
     */
    public static final int STATE_DONE = 1;
    /** 红包过期 */
    public static final int STATE_EXPIRED = 2;
    /** 抢到了红包 */
    public static final int STATE_GRABBED = 3;
    /** 直接式 */
    public static final int STATE_DIRECT = 4;

    /**
     * Initial page value, set again by showHongbao each time a new hongbao arrives;
     * restoreGrabButton and showReconnect treat it as "grab button still on screen".
     */
    public static final int STATE_READY = 5;

    public static final int STATE_WAITING = 6;

    public static final int STATE_MANUAL = 7;
    /** 当前的页面状态 */
    public int state;

    /**
     * Holds STATE_WAITING after onWaitGrab and STATE_MANUAL after onGrabFailedCountdown; it starts
     * at 0, in which case grab clicks only start the spinner.
     */
    public int grabMode;

    public HongbaoController hongbaoHandler;
    /**
     * Non-null exactly while the reconnect spinner exists on grabButton; startCountDown reads this
     * to tell whether the user has already pressed grab.
     */
    public RotateAnimation loadingAnimation;
    public CountDownTimer countDownTimer;
    public View detailWaitView;
    /**
     * Amount from the last grab reply, stored as text so setPage and onGrabListUpdate can show it
     * without reformatting.
     */
    public String grabMoney;
    public boolean isBusy;

    public TextView lookOthersText;
    public TextView failReasonText;
    public TextView failEncourageText;
    public ImageView failIconView;

    public HongbaoHolder(View rootView, Object cookie) {
        super(rootView, cookie);
        // Each holder starts on the grab page until a reply or a direct-type hongbao moves it.
        state = STATE_READY;
    }

    @Override
    public void onBindViews(Object cookie) {
    }

    /**
     * Clearing the field after cancel matters, because showReconnect only builds a new animation
     * when the field is null.
     */
    private void cancelRotation() {
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    /**
     * The margin is given in dp and converted to pixels; for example 20 dp on a screen with
     * density 2.0 gives a 40 px bottom margin. Any state other than the two handled keeps a margin
     * of 0.
     */
    private void updateLookLayout(int state) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lookOthersText.getLayoutParams();
        int bottomMargin = 0;
        if (state == STATE_GRABBED) {
            lookOthersText.setText(getString(R.string.gl_hb_look_others));
            lookOthersText.setBackgroundResource(R.drawable.gl_selector_look_others_bg);
            bottomMargin = 20;
        } else if (state == STATE_DIRECT) {
            // The sender name goes through formatName first, so long names are shortened before
            // they enter the format string.
            String format = String.format(getString(R.string.gl_hb_send_from_direct),
                                          formatName(hongbaoInfo.getUserName()));
            lookOthersText.setText(format);
            lookOthersText.setBackgroundResource(0);
            bottomMargin = 25;
        }

        layoutParams.setMargins(0,
                                0,
                                0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                                bottomMargin,
                                                                getContext().getResources().getDisplayMetrics()));
        lookOthersText.setLayoutParams(layoutParams);
    }

    /**
     * Measures the comment by counting two units for each character in the CJK range and one for
     * any other. At 27 units or more, it inserts a newline after the first 13 characters. A
     * comment of 14 CJK characters counts 28 and is split 13 plus 1, while 20 ASCII letters count
     * 20 and stay on one line. Since no character counts more than 2, reaching 27 needs at least
     * 14 characters, so substring(0, 13) stays in range. The comment must not be null.
     */
    private String truncateComment(String comment) {
        int count = 0;
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern patter = Pattern.compile(regex);
        for (int i = 0; i < comment.length(); i++) {
            String temp = comment.substring(i, i + 1);
            if (patter.matcher(temp).matches()) {
                count = count + 2;
            } else {
                count = count + 1;
            }
        }

        String result = "";
        if (count >= 27) {
            result = comment.substring(0, 13) + "\n" + comment.substring(13, comment.length());
        } else {
            result = comment;
        }
        return result;
    }

    /**
     * Delegates to GenseeUtils.truncateByDisplayWidth with a limit of 8.
     */
    private String formatName(String userName) {
        return GenseeUtils.truncateByDisplayWidth(userName, 8);
    }

    /**
     * loadFrames runs first so that the background is certainly an AnimationDrawable before the
     * cast.
     */
    private void startFrameAnim() {
        loadFrames();
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
        animationDrawable.start();
    }

    /**
     * Also builds the frames if needed, because closeHongbao can stop the animation before any
     * grab page has started it.
     */
    private void stopFrameAnim() {
        loadFrames();
        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
        animationDrawable.stop();
    }

    /**
     * A null animView is the sign that the stub has not been inflated yet. Inflating once and then
     * binding all views lets every later entry point call this safely.
     */
    private void inflateStub() {
        if (animView == null) {
            ViewStub viewStub = (ViewStub) findView(R.id.hbViewStub);
            viewStub.inflate();
            bindViews();
        }
    }

    /**
     * Builds the animation only once, when the background is still empty. It resolves drawables
     * ic_hb_arrived0 through ic_hb_arrived5 by name at runtime. Frame 0 lasts 500 ms, frames 1, 2,
     * 3 and 5 last 100 ms, and frame 4 keeps the initial 0, so one pass takes 900 ms.
     */
    private void loadFrames() {
        if (animView.getBackground() == null) {
            AnimationDrawable drawable = new AnimationDrawable();
            BitmapFactory.Options options = new BitmapFactory.Options();
            for (int i = 0; i < 6; i++) {
                String resourceName = "ic_hb_arrived" + String.format("%d", i);
                int time = 0;
                if (i == 0) {
                    time = 500;
                } else if (i == 1 || i == 2 || i == 3 || i == 5) {
                    time = 100;
                }
                int resId = getContext().getResources().getIdentifier(resourceName,
                                                                      "drawable",
                                                                      getContext().getPackageName());
                Drawable frame = new BitmapDrawable(getContext().getResources(),
                                                    BitmapFactory.decodeResource(getContext().getResources(),
                                                                                 resId,
                                                                                 options));
                drawable.addFrame(frame, time);
            }
            animView.setBackground(drawable);
        }
    }

    /**
     * Needs the inflated stub, since every id is looked up in it. All four close buttons and both
     * look-others views route their clicks to onClick here.
     */
    private void bindViews() {
        animView = (ImageView) findView(R.id.hb_anim_iv);
        getHongbaoLayout = findView(R.id.get_hongbao_ly);

        successLayout = findView(R.id.hb_result_succ_ly);
        failLayout = findView(R.id.hb_result_fail_ly);

        detailLayout = findView(R.id.hb_detail_ly);

        failReasonText = (TextView) findView(R.id.hb_fail_reason);
        failEncourageText = (TextView) findView(R.id.hb_fail_encourage);
        failIconView = (ImageView) findView(R.id.hb_fail_iv);

        View closeButton = findView(R.id.hb_result_close2_iv);
        closeButton.setOnClickListener(this);
        closeButton = findView(R.id.hb_result_close1_iv);
        closeButton.setOnClickListener(this);
        closeButton = findView(R.id.get_hb_close_iv);
        closeButton.setOnClickListener(this);
        closeButton = findView(R.id.hb_detail_close_iv);
        closeButton.setOnClickListener(this);

        grabButton = (ImageView) findView(R.id.start_get_hb_iv);
        grabButton.setOnClickListener(this);

        lookOthersText = (TextView) findView(R.id.look_others_tv1);
        lookOthersText.setOnClickListener(this);
        View lookOthersButton = findView(R.id.look_others_tv2);
        lookOthersButton.setOnClickListener(this);

        grabResultText = (TextView) findView(R.id.hb_result_money);
        directHBInfoText = (TextView) findView(R.id.hb_detail_money);
        senderText = (TextView) findView(R.id.hb_detail_sender);
        regardText = (TextView) findView(R.id.hb_detail_regard);
        directHBSenderText = (TextView) findView(R.id.hb_send_by_tv);
        directHBWordText = (TextView) findView(R.id.hb_word_tv);

        detailList = (ListView) findView(R.id.hb_detail_list);
        detailWaitView = findView(R.id.hb_detail_wait_ly);
    }

    /**
     * Only acts while the popup is visible and still on the grab page. It swaps the grab button
     * art for the reconnect art and spins it around its centre, one turn per second, repeating
     * without end. The animation object is created once and restarted on later presses.
     */
    @SuppressLint("WrongConstant")
    private void showReconnect() {
        if (rootView.getVisibility() == View.VISIBLE && state == STATE_READY) {
            grabButton.setImageResource(R.drawable.ic_hb_reconnet);
            grabButton.setBackgroundResource(R.drawable.ic_hb_reconnet_bg);

            if (loadingAnimation == null) {
                loadingAnimation = new RotateAnimation(0,
                                                       359,
                                                       RotateAnimation.RELATIVE_TO_SELF,
                                                       0.5f,
                                                       RotateAnimation.RELATIVE_TO_SELF,
                                                       0.5f);
                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setDuration(1000);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setFillAfter(false);
                grabButton.setAnimation(loadingAnimation);
            }
            loadingAnimation.start();
        }

    }

    /**
     * The work is posted, and the state is read inside the Runnable, so the branch follows the
     * page that is showing when it runs. On the grab page it re-enables the button and removes the
     * spinner. On any other page it re-enables look-others and hides the detail wait view.
     */
    @SuppressLint("WrongConstant")
    private void restoreGrabButton() {
        if (rootView.getVisibility() == View.VISIBLE) {
            post(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (state == STATE_READY) {
                        grabButton.setClickable(true);
                        cancelRotation();
                        grabButton.setImageResource(R.drawable.gl_selector_get_hb);
                    } else {
                        lookOthersText.setClickable(true);
                        detailWaitView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @SuppressLint("WrongConstant")
    private void setPage(int state) {
        // The new state is stored before the views are switched, so updateLookLayout and later
        // callbacks see the new page. Every call resets the grab and detail layouts and the
        // look-others controls.
        this.state = state;
        getHongbaoLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        lookOthersText.setClickable(true);
        detailWaitView.setVisibility(View.GONE);
        switch (state) {
            case STATE_GRABBED:
                successLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                updateLookLayout(STATE_GRABBED);
                grabResultText.setText(grabMoney);
                break;
            case STATE_EXPIRED:
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failReasonText.setText(getString(R.string.gl_hb_result_expired));
                failEncourageText.setText(getString(R.string.gl_hb_result_next_time_come_and_luck));
                failIconView.setImageResource(R.drawable.ic_hb_expired_av);
                break;
            case STATE_DONE:
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                failReasonText.setText(getString(R.string.gl_hb_result_done));
                failEncourageText.setText(getString(R.string.gl_hb_result_zero_point_one_distance));
                failIconView.setImageResource(R.drawable.ic_hb_fail_av);
                break;
            case STATE_DIRECT:
                successLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                updateLookLayout(STATE_DIRECT);
                // The direct amount comes from directCache, keyed by hongbao id, which
                // onHongbaoGrabbedNotify fills when its notice arrives before this page. With no
                // cached value, the text is left as it was.
                Integer resultMoney = null;
                if (directCache != null) {
                    resultMoney = directCache.get(hongbaoInfo.getHongbaoId());
                }
                if (resultMoney != null) {
                    grabResultText.setText(resultMoney + "");
                }
                break;
        }
    }

    public TextView grabResultText;
    public TextView directHBInfoText;
    public TextView senderText;
    public TextView regardText;
    public TextView directHBSenderText;
    public TextView directHBWordText;
    public ListView detailList;
    public HongbaoDetailAdapter detailAdapter;
    public boolean isLandscape;
    /**
     * Created on first use, so it stays null until a direct-type grab notice for this user arrives
     * while another hongbao or page is showing.
     */
    public HashMap<String, Integer> directCache;

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        int id = v.getId();
        // The button is disabled at once so that a double tap cannot send two grabs;
        // restoreGrabButton or a grab reply enables it again.
        if (id == R.id.start_get_hb_iv) {// 抢红包
            grabButton.setClickable(false);
            showReconnect();
            // In waiting mode no request is sent; the timer only bounds how long the spinner waits
            // for a reply.
            if (grabMode == STATE_WAITING) {
                startCountDown();
            } else if (grabMode == STATE_MANUAL){
                RtLiveRoom.getInstance().grabHongbao(hongbaoInfo.getHongbaoId());
            }

        } else if (id == R.id.hb_result_close2_iv
                   || id == R.id.hb_result_close1_iv
                   || id == R.id.get_hb_close_iv
                   || id == R.id.hb_detail_close_iv) {
            closeHongbao();
        } else if (id == R.id.look_others_tv2 || id == R.id.look_others_tv1) {
            // Disabled until a grab list arrives or the countdown ends. On the direct page it
            // stays disabled, because no list is requested there.
            lookOthersText.setClickable(false);
            if (state != STATE_DIRECT) {
                detailWaitView.setVisibility(View.VISIBLE);
                if (grabMode == STATE_WAITING) {
                    startCountDown();
                } else if (grabMode == STATE_MANUAL) {
                    RtLiveRoom.getInstance().queryGrabList(hongbaoInfo.getHongbaoId());
                }

            }

        } else if (id == R.id.first_hb_guide_rl) {
            firstGuideView.setVisibility(View.GONE);
            moreIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The context must be a BaseActivity, or the cast throws inside the posted Runnable.
     */
    private void showNetErrorPost() {
        post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getContext()).showMessage(getString(R.string.gl_hb_net_error),
                                                          getString(R.string.gl_i_known));
            }
        });
    }

    private void showServerErrorPost() {
        post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getContext()).showMessage(getString(R.string.gl_hb_server_error),
                                                          getString(R.string.gl_i_known));
            }
        });
    }

    private void startCountDown() {
        // Ignores waiting-mode signals while the user has not pressed grab, which is when the grab
        // page shows no spinner. From other pages, such as a look-others click, it always
        // proceeds.
        if (state == STATE_READY && loadingAnimation == null) {
            return;
        }
        // Cancels any earlier timer so that only one countdown can fire onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 15000 ms and ticks every 100 ms, but the ticks are ignored; only the end
        // matters.
        countDownTimer = new CountDownTimer(15000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A network error is shown only if the mode is still waiting.
                // onGrabFailedCountdown switches the mode to manual and cancels the timer, so a
                // switched mode reports nothing.
                if (grabMode == STATE_WAITING) {
                    showNetErrorPost();
                }
                restoreGrabButton();
            }
        };
        countDownTimer.start();

    }

    @Override
    public void onGrabListUpdate(String hongbaoId, final GrabInfo[] grabInfoList) {

        // The Runnable reads state when it runs. So the header shows the expired or done text, or
        // the grabbed amount, according to the page reached by the last grab reply. Other states
        // leave the header text unchanged.
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                inflateStub();
                restoreGrabButton();
                successLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);

                String senderFormat = getString(R.string.gl_hb_sender);
                String userName = hongbaoInfo.getUserName();
                // Null or empty names are passed to String.format unchanged; only non-empty names
                // are shortened.
                userName = TextUtils.isEmpty(userName) ? userName : formatName(userName);
                senderFormat = String.format(senderFormat, userName);
                senderText.setText(senderFormat);
                regardText.setText(truncateComment(hongbaoInfo.getComment()));
                if (state == STATE_EXPIRED) {
                    directHBInfoText.setText(getString(R.string.gl_hb_result_expired));
                    directHBInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (state == STATE_DONE) {
                    directHBInfoText.setText(getString(R.string.gl_hb_result_done));
                    directHBInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (state == STATE_GRABBED) {
                    directHBInfoText.setText(grabMoney);
                    directHBInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                }

                // A fresh adapter is set on each update, so rows from an earlier hongbao never
                // stay in the list. An empty array leaves the list empty.
                detailAdapter = new HongbaoDetailAdapter();
                detailList.setAdapter(detailAdapter);
                if (grabInfoList.length > 0) {
                    detailAdapter.notifyData(Arrays.asList(grabInfoList));
                }
                // The orientation is stored in isLandscape and applied at once, so the list height
                // matches the current screen.
                isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                updateListSize(isLandscape);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void closeHongbao() {
        rootView.setVisibility(View.GONE);
        stopFrameAnim();
        String msg = "closeHongbao: nowPage:" + state;
        if (state == STATE_GRABBED
            || state == STATE_DIRECT) {
            showFirstGuideIfNeeded();
            moreIcon.setImageResource(R.drawable.icon_more_red);
            chatPanel.onSharePanelHidden();
        }
    }

    /**
     * Row limits used by updateListSize: 7 rows in portrait and 4 in landscape.
     */
    public final int MAX_LIST_ITEMS_WIDE = 16;
    public final int MAX_LIST_ITEMS = 7;
    public final int MAX_LIST_ITEMS_LANDSCAPE = 4;

    /**
     * Feeds GrabInfo rows into detailList; onGrabListUpdate creates a new one for each list it
     * receives.
     */
    public class HongbaoDetailAdapter extends AbstractAdapter {

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the row layout's root layout parameters are not
            // applied against the list.
            return LayoutInflater.from(context).inflate(R.layout.gl_hb_detail_item_layout,
                                                        null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View convertView) {
            return new DetailItemHolder(convertView);
        }

        public class DetailItemHolder extends AbstractViewHolder {
            public View detailItemView;
            public TextView timeText;
            public ImageView bestIcon;
            public TextView nameText;
            public TextView moneyText;
            public SimpleDateFormat timeFormate;
            public Date recTime;

            public DetailItemHolder(View convertView) {
                super(convertView);
                // Each holder gets its own formatter for hours, minutes and seconds, using the
                // device's default time zone.
                timeFormate = new SimpleDateFormat("HH:mm:ss");
            }

            @Override
            @SuppressLint("WrongConstant")
            public void initValue(final int position) {
                // Rows with no item are left as they are.
                if (getItem(position) == null) {
                    return;
                }
                // Odd positions get the striped background. Even positions clear it explicitly,
                // because recycled rows may carry the stripe from an earlier position.
                if (position % 2 == 1) {
                    detailItemView.setBackgroundResource(R.drawable.ic_hb_detail_item_bg);
                } else {
                    detailItemView.setBackgroundResource(0);
                }
                GrabInfo item = (GrabInfo) getItem(position);
                // The grab time is treated as seconds and multiplied by 1000 for Date. A value of
                // 90 becomes 90000 ms and shows as 00:01:30 when the default zone is UTC.
                long recTimeSeconds = Long.valueOf(item.getGrabTime());
                String timeStr = timeFormate.format(new Date(recTimeSeconds * 1000));
                timeText.setText(timeStr);
                // Both branches set visibility, so a recycled row never keeps the best marker from
                // another item.
                if (item.isBest()) {
                    bestIcon.setVisibility(View.VISIBLE);
                } else {
                    bestIcon.setVisibility(View.GONE);
                }
                nameText.setText(item.getUserName());
                moneyText.setText(item.getMoney() + "");
            }

            @Override
            public void initView(View convertView) {
                // Looks up the row's views once; initValue then only fills them.
                detailItemView = convertView.findViewById(R.id.hb_detail_item);
                timeText = (TextView) convertView.findViewById(R.id.hb_detail_item_time);
                bestIcon = (ImageView) convertView.findViewById(R.id.hb_detail_item_best);
                nameText = (TextView) convertView.findViewById(R.id.hb_detail_item_name);
                moneyText = (TextView) convertView.findViewById(R.id.hb_detail_item_money);
            }
        }
    }

    @Override
    public void onPreInit(Object cookie) {
        // The cookie must be a ChatAvatarListener. onHongbaoGrabbedNotify sends its chat lines
        // through it.
        sink = (ChatAvatarListener) cookie;
    }

    /**
     * A null info is ignored. The field is assigned before the post, so replies handled after this
     * call already refer to the new hongbao.
     */
    public void showHongbao(HongbaoInfo hongbaoInfo1) {
        if (hongbaoInfo1 != null) {
            this.hongbaoInfo = hongbaoInfo1;
            post(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    inflateStub();
                    rootView.setVisibility(View.VISIBLE);
                    grabButton.setClickable(true);
                    // Resets the page before branching, so a leftover success or failure state
                    // from the last hongbao does not decide the new layout.
                    state = STATE_READY;
                    // Type 3 skips the grab page and goes straight to the direct result page,
                    // which shows any amount already cached for this id.
                    if (hongbaoInfo.getType() == 3) {
                        // 直接式红包
                        setPage(STATE_DIRECT);
                    } else {
                        getHongbaoLayout.setVisibility(View.VISIBLE);
                        successLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                        // Clears any spinner left from the previous hongbao and puts back the
                        // normal grab art before the arrival animation starts.
                        cancelRotation();
                        grabButton.setImageResource(R.drawable.gl_selector_get_hb);
                        startFrameAnim();

                        String sendByFormat = getString(R.string.gl_hb_send_from);
                        String userName = hongbaoInfo.getUserName();
                        userName = TextUtils.isEmpty(userName) ? userName : formatName(userName);
                        sendByFormat = String.format(sendByFormat, userName);
                        directHBSenderText.setText(sendByFormat);
                        directHBWordText.setText(truncateComment(hongbaoInfo.getComment()));
                    }
                }
            });
        }
    }

    public void onGrabFailedCountdown() {
        // Switching to manual before cancelling means that any timer finishing in between reports
        // no network error. The next grab click then sends a real request.
        grabMode = STATE_MANUAL;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        restoreGrabButton();
    }

    @SuppressLint("WrongConstant")
    public void onWaitGrab() {
        grabMode = STATE_WAITING;
        // Starts a countdown only while the grab page is on screen. startCountDown still returns
        // unless the user has pressed grab.
        if (rootView.getVisibility() == View.VISIBLE && state == STATE_READY) {
            startCountDown();
        }
    }

    @Override
    public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) {
        showHongbao(hongbaoInfo);
    }

    /**
     * grabMoney is written before the post, so setPage can show it when the Runnable runs.
     */
    @Override
    public void onHongbaoGrabHongbao(final int result,
                                     final String strResult,
                                     final int money) {
        grabMoney = money + "";

        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                inflateStub();
                // Whatever the result, the spinner and timer are stopped and the controls enabled
                // again, so no later timeout overrides this reply.
                cancelRotation();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                grabButton.setClickable(true);
                lookOthersText.setClickable(true);
                detailWaitView.setVisibility(View.GONE);
                // Result 0 maps to the success page, 10105 to done, 10106 to expired and 10107 to
                // direct. 10104 closes the popup. Any other code stays on the current page with
                // the grab button art restored and shows a server error dialog.
                if (result == 0) {
                    setPage(STATE_GRABBED);
                } else if (result == 10105) {
                    setPage(STATE_DONE);
                } else if (result == 10106) {
                    setPage(STATE_EXPIRED);
                } else if (result == 10107) {
                    setPage(STATE_DIRECT);
                } else if (result == 10104) {
                    GenseeLog.e(TAG, " onHongbaoGrabHongbao fail, result =GRAB_RESULT_REPEAT");
                    closeHongbao();
                } else {
                    GenseeLog.e(TAG,
                                " onHongbaoGrabHongbao failresult = ["
                                        + result
                                        + "], s = ["
                                        + strResult
                                        + "], money = ["
                                        + money
                                        + "]");
                    grabButton.setImageResource(R.drawable.gl_selector_get_hb);
                    showServerErrorPost();
                }

            }
        });
    }

    @Override
    public void onHongbaoGrabbedNotify(final String hongbaoId,
                                       final GrabInfo grabInfo,
                                       final int type) {
        // A notice without grab info is dropped before any view work.
        if (grabInfo == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                inflateStub();
                String msg = grabInfo.getUserName() + " ";
                // For type 3 notices about this user, the amount either updates the direct page
                // already showing for that id or is cached for setPage to use later.
                if (type == 3) {
                    if (grabInfo.getUserId() == RtLiveRoom.getInstance().getSelfUser().getId()) {
                        if (hongbaoId.equals(hongbaoInfo.getHongbaoId()) && state == STATE_DIRECT) {
                            grabResultText.setText(grabInfo.getMoney() + "");
                        } else {
                            if (directCache == null) {
                                directCache = new HashMap<String, Integer>();
                            }
                            directCache.put(hongbaoId, grabInfo.getMoney());
                        }
                        System.err.println("qq directHBInfoCache:" + directCache);
                    }
                    // The chat line is the grabber's name, a word chosen by type, and the amount,
                    // each separated by a space.
                    msg += getString(R.string.gl_hb_direct_word) + " ";
                } else {
                    msg += getString(R.string.gl_hb_grab_word) + " ";
                }
                msg += grabInfo.getMoney();
                sink.onMessage(msg);
            }
        });

    }

    public ChatAvatarListener sink;

    public void setFirstGuideView(View view) {
        firstGuideView = view;
        firstGuideView.setOnClickListener(this);
    }

    /**
     * Registers the controller with RtLiveRoom and then sets this holder as both its listener and
     * its event listener; without this call no grab callbacks reach the holder.
     */
    public void bindController(HongbaoController controller) {
        this.hongbaoHandler = controller;
        RtLiveRoom.getInstance().setHongbaoCallback2(hongbaoHandler);
        hongbaoHandler.setListener(HongbaoHolder.this);
        hongbaoHandler.setEventListener(HongbaoHolder.this);
    }

    /**
     * Does nothing until the stub has been inflated. Height is capped only when the rows exceed
     * the limit: 10 rows in portrait are capped to 7 rows, while 5 rows keep their natural height.
     */
    public void updateListSize(boolean isLandscape) {
        if (detailList != null) {
            if (isLandscape) {
                if (detailList.getCount() > MAX_LIST_ITEMS_LANDSCAPE) {
                    GenseeUtils.setListViewHeight(detailList, 4);
                }
            } else {
                if (detailList.getCount() > MAX_LIST_ITEMS) {
                    GenseeUtils.setListViewHeight(detailList, MAX_LIST_ITEMS);
                }
            }
            detailList.invalidate();
        }
    }

    public void setMoreIcon(ImageView moreIcon) {
        this.moreIcon = moreIcon;
    }

    public void setChatPanel(ToolbarHolder chatPanel) {
        this.chatPanel = chatPanel;
    }

    @SuppressLint("WrongConstant")
    public void showFirstGuideIfNeeded() {
        if ((chatPanel.getMode() & 1) != 1
            && (state == STATE_GRABBED
                || state == STATE_DIRECT)
            && WebcastPrefs.getInstance().isFirstGetHongbao()) {
            firstGuideView.setVisibility(View.VISIBLE);
            WebcastPrefs.getInstance().clearFirstGetHongbao();
            moreIcon.setVisibility(View.INVISIBLE);
        }
    }
}
