/*
 * Slider captcha with a picture view showing the puzzle block and a seek bar below it. The user
 * can drag either one to move the block horizontally. Both paths drive the same PictureVerifyView:
 * starting a drag calls down to reset the block and start the timer, each move updates the
 * position, and release calls endAndCheck. endAndCheck reports the block's source-image X and the
 * drag time to the Listener. The isDown and isResponse flags are shared by the seek-bar callbacks
 * and the picture touch handlers. Refresh taps pass through the UI click hook before reaching the
 * Listener.
 */
package com.huawei.hwmcommonui.ui.view.verifycode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.mapp.hccommonui.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class SliderCaptcha extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Built once by the static initializer; onClick reads it to create each join point.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public PictureVerifyView mPictureVerifyView;
    public SeekBar mSeekBar;
    public LinearLayout mSliderSeerbarContent;
    public TextView mRefreshImage;
    public ImageView mSliderVerifyResultImage;
    public TextView mSliderVerifyResultText;
    public Listener mListener;
    /**
     * Set when a drag starts and cleared by the first progress change after it, which uses the
     * flag to decide whether the drag is accepted.
     */
    public boolean isDown;
    /**
     * Whether the current drag is accepted. While false, seek-bar moves snap back to 0 and release
     * reports nothing.
     */
    public boolean isResponse;
    /**
     * Raw screen X where a drag on the picture began; later moves are measured from it.
     */
    public int mTouchDownX;
    public boolean isTouchInBlock = false;
    public ComponentHelper componentHelper = new ActualHelper(this);

    static {
        initJoinPoints();
    }

    public class ActualHelper extends ComponentHelper {

        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            // Gives the shared component helper its screen title from the resource context.
            return Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_phone_vertify);
        }
    }

    public interface Listener {
        void onClickRefreshImage();

        void onCheckSliderImage(int pointX, int slideTime);
    }

    public SliderCaptcha(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SliderCaptcha(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliderCaptcha(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SliderCaptcha(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the join point description of onClick used by the click hook.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("SliderCaptcha.java", SliderCaptcha.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.view.verifycode.SliderCaptcha", "android.view.View",
                "v", "", "void"), 295);
    }

    /**
     * The picture view and the seek bar are used without a null check, so the inflated layout must
     * contain both.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hwmconf_commonui_verify_slider_layout, this, false);
        addView(view);
        mPictureVerifyView = findViewById(R.id.conf_verifyView);
        mPictureVerifyView.setOnTouchListener(this);
        mSliderSeerbarContent = findViewById(R.id.conf_slider_seekbar_content);
        mSeekBar = findViewById(R.id.conf_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the first change after a drag starts is checked. A value above 10 means the
                // thumb did not start near 0, so the drag is rejected. Otherwise down(0) resets
                // the block and starts the timer. For example, a first value of 40 is rejected and
                // a first value of 3 is accepted.
                if (isDown) {
                    isDown = false;
                    if (progress > 10) {
                        isResponse = false;
                    } else {
                        isResponse = true;
                        mPictureVerifyView.down(0);
                    }
                }
                // An accepted drag moves the block to the same percentage and hides the hint row.
                // A rejected drag keeps forcing the bar back to 0.
                if (isResponse) {
                    mPictureVerifyView.move(progress);
                    mSliderSeerbarContent.setVisibility(GONE);
                } else {
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Resetting to 0 gives the first progress check a known starting point.
                isDown = true;
                seekBar.setProgress(0);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isResponse) {
                    endAndCheck();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        mRefreshImage = findViewById(R.id.conf_refresh_image);
        if (mRefreshImage != null) {
            mRefreshImage.setOnClickListener(this);
        }
        mSliderVerifyResultImage = findViewById(R.id.conf_slider_verify_result_image);
        mSliderVerifyResultText = findViewById(R.id.conf_slider_verify_result_text);
        if (mSliderVerifyResultText != null) {
            mSliderVerifyResultText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_drag_the_slider);
        }
    }

    /**
     * Runs when the hook proceeds. It does nothing without a Listener, and only the refresh
     * control triggers a callback.
     */
    public static final void onClickAroundBody0(SliderCaptcha captcha, View v, JoinPoint joinPoint) {
        int id = v.getId();
        Listener listener = captcha.mListener;
        if (listener == null) {
            return;
        }
        if (id == R.id.conf_refresh_image) {
            listener.onClickRefreshImage();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // the click is routed through the UI hook, which runs onClickAroundBody0
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The handlers return true to claim the gesture so that MOVE and UP keep arriving. A press
        // off the block returns false, leaving the event unhandled.
        if (v == mPictureVerifyView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onPicViewTouchDown(event);
                case MotionEvent.ACTION_MOVE:
                    return onPicViewTouchMove(event);
                case MotionEvent.ACTION_UP:
                    return onPicViewTouchUp();
            }
        }
        return false;
    }

    private boolean onPicViewTouchDown(MotionEvent event) {
        int downX = (int) event.getX();
        int downY = (int) event.getY();
        // Only a press inside the block's current rectangle starts a drag. isDown is set here as
        // well, so the first seek-bar update from this drag goes through the same check against
        // 10.
        if (mPictureVerifyView.isTouchInVerify(downX, downY)) {
            mTouchDownX = (int) event.getRawX();
            isDown = true;
            // Puts the block back at X 0 and starts the timer; the offsets in later moves are
            // measured from this position.
            mPictureVerifyView.down(0);
            isTouchInBlock = true;
            return true;
        }
        return false;
    }

    private boolean onPicViewTouchMove(MotionEvent event) {
        if (isTouchInBlock) {
            mSliderSeerbarContent.setVisibility(GONE);
            isResponse = true;
            // Example: a press at raw X 300 and a move to 420 give pointX 120. setPointX drops
            // values outside the track, leaving the block where it was.
            int offset = (int) event.getRawX() - mTouchDownX;
            mPictureVerifyView.setPointX(offset);
            if (mSeekBar != null) {
                // Keeps the seek bar in step; this fires onProgressChanged, which with isResponse
                // true moves the block to the same position again.
                mSeekBar.setProgress(mPictureVerifyView.getProgress());
            }
            return true;
        }
        return false;
    }

    private boolean onPicViewTouchUp() {
        if (isTouchInBlock) {
            endAndCheck();
            isTouchInBlock = false;
            return true;
        }
        return false;
    }

    private void endAndCheck() {
        // loose must run first so that getSlideTime uses the release time.
        mPictureVerifyView.loose();
        if (mListener != null) {
            mListener.onCheckSliderImage(mPictureVerifyView.getPointX(), mPictureVerifyView.getSlideTime());
        }
    }

    /**
     * Returns early if any of the three views is missing. Otherwise it restores the starting state
     * for a new attempt, and the block's reset to X 0 is still subject to setPointX's range check.
     */
    public void resetSeekbar(int sliderDrawable, boolean isEnable) {
        if (mSeekBar == null || mSliderVerifyResultImage == null || mSliderVerifyResultText == null) {
            return;
        }
        mSeekBar.setVisibility(VISIBLE);
        mSeekBar.setThumb(getResources().getDrawable(sliderDrawable));
        mSeekBar.setEnabled(isEnable);
        mSeekBar.setProgress(0);
        mSeekBar.setThumbOffset(DensityUtil.dp2px(16.0F));
        mPictureVerifyView.setPointX(0);
        mSliderVerifyResultImage.setVisibility(GONE);
        mSliderVerifyResultText.setText(com.huawei.cloudlink.permission.R.string.hwmconf_drag_the_slider);
        mSliderSeerbarContent.setVisibility(VISIBLE);
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    public void setShadowImage(Bitmap shadowBitmap) {
        if (mPictureVerifyView != null) {
            mPictureVerifyView.setImageBitmap(shadowBitmap);
        }
    }

    /**
     * ratio becomes the picture view's mScale. It scales the block bitmap and converts the X
     * reported to the Listener back to image pixels.
     */
    public void setSliderImage(Bitmap sliderBitmap, float ratio) {
        if (mPictureVerifyView != null) {
            mPictureVerifyView.setSliderBitmap(sliderBitmap, ratio);
        }
    }

    /**
     * pointY is in source-image pixels; the picture view multiplies it by the ratio when drawing.
     */
    public void setPointY(int pointY) {
        if (mPictureVerifyView != null) {
            mPictureVerifyView.setPointY(pointY);
        }
    }

    public void setSeekbarThumb(Drawable drawable) {
        if (mSeekBar != null) {
            mSeekBar.setThumb(drawable);
        }
    }

    public void setSliderSeekbarResultVisibility(int visibility) {
        if (mSliderSeerbarContent != null) {
            mSliderSeerbarContent.setVisibility(visibility);
        }
    }

    public void setSliderVerifyResultImageVisibility(int visibility) {
        if (mSliderVerifyResultImage != null) {
            mSliderVerifyResultImage.setVisibility(visibility);
        }
    }

    public void setSeekbarThumbVisibility(int visibility) {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(visibility);
        }
    }

    public void setSeekbarThumbEnable(boolean isEnable) {
        if (mSeekBar != null) {
            mSeekBar.setEnabled(isEnable);
        }
    }

    public void setSliderVerifyResultImage(Drawable drawable) {
        if (mSliderVerifyResultImage != null) {
            mSliderVerifyResultImage.setVisibility(VISIBLE);
            mSliderVerifyResultImage.setImageDrawable(drawable);
        }
    }

    public void setSliderVerifyResultText(String result) {
        if (mSliderVerifyResultText != null) {
            mSliderVerifyResultText.setVisibility(VISIBLE);
            mSliderVerifyResultText.setText(result);
        }
    }

    public void setSliderVerifyResultTextColor(int color) {
        if (mSliderVerifyResultText != null) {
            mSliderVerifyResultText.setTextColor(color);
        }
    }

    /**
     * Replaces the seek bar's layout params with new FrameLayout params 48 dp tall, so margins or
     * gravity from the layout are not kept.
     */
    public void setSliderWidth(int sliderWidth) {
        if (mSeekBar != null) {
            mSeekBar.setLayoutParams(new FrameLayout.LayoutParams(sliderWidth, DensityUtil.dp2px(48.0F)));
        }
    }

    /**
     * The cast to the type parameter is unchecked, so any Throwable, checked or not, is thrown
     * unchanged. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
