/*
 * Animates short text tips through two on-screen slots. Each tip slides in from the left, holds
 * while an animated bag icon plays, then slides out. showTip picks the first free slot, or else
 * appends the tip to a pending list. When a slot's animation set ends, the slot is freed and the
 * oldest pending tip plays in that same slot, so the queue drains through whichever slot finishes
 * first. The two layout methods cancel running animations before moving the root view, either to
 * the bottom with a margin or below the tabs.
 */
package app.tip;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.panel.BaseView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提示语滑入、停留、滑出的动画效果，两个位置轮流展示，其余排队等待
 */
public class TipEffectController extends BaseView {
    /**
     * Timeline of one tip in ms: slide-in from 0 to 300, hold from 500 to 2900, slide-out from
     * 2900 to 3200.
     */
    public static final int SLIDE_DURATION = 300;
    public static final int DISPLAY_DURATION = 2400;
    public static final int SHORT_DURATION = 200;

    public View textLayout1;
    public TextView tipText1;
    public View bagIcon1;
    public View textLayout2;
    public TextView tipText2;
    public View bagIcon2;

    /**
     * Holds waiting tips in arrival order; they are appended at the tail and taken from index 0.
     */
    public List<String> pendingTips = new CopyOnWriteArrayList<>(); // 线程安全列表
    /**
     * Each busy flag is true from the start of that slot's animation until its animation set's end
     * callback.
     */
    public AtomicBoolean slot1Busy = new AtomicBoolean(false); // 当前子View状态
    public AtomicBoolean slot2Busy = new AtomicBoolean(false);

    public TipEffectController(View parentView, Object param) {
        super(parentView, param);
    }

    @Override
    public void onPreInit(Object param) {
    }

    @Override
    public void onBindViews(Object param) {
        tipText1 = (TextView) findView(R.id.tip_effect_tv1);
        tipText2 = (TextView) findView(R.id.tip_effect_tv2);
        textLayout1 = findView(R.id.tip_effect_text_ly1);
        bagIcon1 = findView(R.id.tip_effect_bag_iv1);
        textLayout2 = findView(R.id.tip_effect_text_ly2);
        bagIcon2 = findView(R.id.tip_effect_bag_iv2);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * synchronized makes checking a slot and claiming it one step for concurrent showTip callers.
     * For example, with both slots busy, a third and a fourth tip wait, and whichever slot ends
     * first plays the third.
     */
    public synchronized void showTip(String tip) {
        if (!slot1Busy.get()) {
            playTipAnimation(textLayout1, bagIcon1, tipText1, tip, slot1Busy);
            return;
        }
        if (!slot2Busy.get()) {
            playTipAnimation(textLayout2, bagIcon2, tipText2, tip, slot2Busy);
            return;
        }
        queueTip(tip);
    }

    private void queueTip(String tip) {
        // Inserting at index size() appends the tip at the tail.
        pendingTips.add(pendingTips.size(), tip);
    }

    @SuppressLint("WrongConstant")
    private void playTipAnimation(final View layout, final View bagIcon, final TextView textView, String tip, final AtomicBoolean busy) {
        // The flag is set before animating, so a showTip call arriving meanwhile goes to the other
        // slot or to the queue.
        busy.set(true); // 标记slot为忙碌
        textView.setText(tip); // 设置提示文本

        AnimationSet animationSet = new AnimationSet(true);
        // 滑入动画
        TranslateAnimation slideIn = new TranslateAnimation(-layout.getWidth(), 0, 0, 0);
        slideIn.setDuration(SLIDE_DURATION);
        slideIn.setFillAfter(true);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The layout becomes visible only once the slide begins, not when the tip text is
                // set.
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(slideIn);
        // 停留动画
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
        alpha.setDuration(DISPLAY_DURATION);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bagIcon.setVisibility(View.VISIBLE);
                ((AnimationDrawable) bagIcon.getBackground()).start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((AnimationDrawable) bagIcon.getBackground()).stop();
                bagIcon.setVisibility(View.INVISIBLE);;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        // The hold starts at 200 + 300 = 500 ms, which is 200 ms after the 300 ms slide-in ends.
        alpha.setStartOffset(SHORT_DURATION + 300);
        alpha.setFillAfter(true);
        animationSet.addAnimation(alpha);
        // 滑出动画
        TranslateAnimation slideOut = new TranslateAnimation(0, -layout.getWidth(), 0, 0);
        slideOut.setDuration(SLIDE_DURATION);
        // The slide-out starts at 200 + 300 + 2400 = 2900 ms, as the hold ends, and finishes at
        // 3200 ms.
        slideOut.setStartOffset(SHORT_DURATION + SLIDE_DURATION + DISPLAY_DURATION);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared before the queue is checked; if a tip is pending, the
                // recursive call sets it again at once.
                busy.set(false);
                if (pendingTips.size() != 0) {
                    // remove(0) takes the oldest pending tip and replays it in this slot's views,
                    // so the layout is not hidden between queued tips.
                    playTipAnimation(layout, bagIcon, textView, pendingTips.remove(0), busy);
                } else {
                    // The layout is hidden only when nothing is queued.
                    layout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideIn.setFillAfter(true);
        animationSet.addAnimation(slideOut);
        // Fill-after keeps the end state, off to the left, until the next tip starts an animation.
        animationSet.setFillAfter(true);
        layout.startAnimation(animationSet);
    }

    public void applyBottomLayout() {
        // Running tips are stopped first so they do not continue across the layout change.
        stopAnimations();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 50 dp bottom margin is converted to pixels for the current screen density.
        params.setMargins(0, 0, 0, GenseeUtils.dpToPx(getContext2(), 50.0f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(params);
    }

    public void applyAboveTabsLayout() {
        stopAnimations();
        if (rootView.getParent() != null) {
            RelativeLayout vgParent = (RelativeLayout) rootView.getParent();
            // The target index is card_ly's position minus one. For example, with the root at 1
            // and card_ly at 4 the target is 3; after removal card_ly shifts to 3, and re-adding
            // the root at 3 places it directly before card_ly.
            final int parentIndex = vgParent.indexOfChild(vgParent.findViewById(R.id.card_ly));
            final int thisIndex = vgParent.indexOfChild(rootView);
            final int expectedIndex = parentIndex - 1;
            if (thisIndex != expectedIndex) {
                vgParent.removeView(rootView);
                vgParent.addView(rootView, expectedIndex);
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // BELOW anchors to midTabs, which must be a sibling in the same RelativeLayout for the
        // rule to apply.
        params.addRule(RelativeLayout.BELOW, R.id.midTabs);
        rootView.setLayoutParams(params);
    }

    @SuppressLint("WrongConstant")
    public void stopAnimations() {
        // 取消所有动画
        if (textLayout1.getAnimation() != null) {
            // Cancels the slot's animation set, then stops and hides its bag icon directly.
            textLayout1.getAnimation().cancel();
            ((AnimationDrawable) bagIcon1.getBackground()).stop();
            bagIcon1.setVisibility(View.INVISIBLE);;
        }
        if (textLayout2.getAnimation() != null) {
            textLayout2.getAnimation().cancel();
            ((AnimationDrawable) bagIcon2.getBackground()).stop();
            bagIcon2.setVisibility(View.INVISIBLE);;
        }
    }
}
