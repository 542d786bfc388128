/*
 * Extends the volume and brightness swipe overlay with a seek popup for horizontal drags. The
 * first horizontal move of a gesture shows the popup and calls onSeekBegin, and each move after
 * that sends the drag distance as a fraction of the view width through onSeekFraction. On touch
 * release or cancel with scrollMode 2, the popup hides and onSeekFinished is called. The callback
 * must implement SeekPopupCallback, because it is cast to that type. The show, hide, time and
 * direction methods match the names in PlayerControlBar's SeekPopListener.
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.genseelib.R;

import app.live.overlay.VolumeBrightnessOverlay;

@SuppressLint("WrongConstant")
public class SeekPopupView extends VolumeBrightnessOverlay {

    public LinearLayout seekPopLayout;
    public ImageView seekPopIv;
    public TextView haveTimeTv;
    public TextView allTimeTv;

    public interface SeekPopupCallback extends VolumeBrightnessCallback {
        void onSeekBegin();

        void onSeekFraction(double fraction);

        void onSeekFinished();
    }

    public SeekPopupView(View rootView, Object param) {
        super(rootView, param);
    }

    @Override
    public void onBindViews(Object param) {
        super.onBindViews(param);
        seekPopLayout = (LinearLayout) findView(R.id.seek_pop_ly);
        seekPopIv = (ImageView) findView(R.id.seek_pop_iv);
        haveTimeTv = (TextView) findView(R.id.seek_have_time_pop_tv);
        allTimeTv = (TextView) findView(R.id.seek_all_time_pop_tv);
    }

    public void onSeekDirectionChanged(boolean forward) {
        seekPopIv.setSelected(forward);
    }

    public void showSeekPop() {
        if (seekPopLayout.getVisibility() != View.VISIBLE) {
            seekPopLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateTimes(String haveTime, String allTime) {
        haveTimeTv.setText(haveTime);
        allTimeTv.setText(allTime);
    }

    public void hideSeekPop() {
        seekPopLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The finish is handled before super.onTouch sees the release.
        switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollMode == 2) {
                    seekPopLayout.setVisibility(View.GONE);
                    if (callback != null) {
                        ((SeekPopupCallback) callback).onSeekFinished();
                    }
                }
                break;
        }
        super.onTouch(v, event);
        // Touches are consumed only while a callback exists and allows swipes.
        if (callback == null || !callback.isSwipeEnabled()) {
            return false;
        }
        return true;
    }

    @Override
    public void onHorizontalSeek(MotionEvent event) {
        if (callback == null || !callback.isSwipeEnabled()) {
            return;
        }
        // The popup stays visible until release, so onSeekBegin runs once for each gesture.
        if (seekPopLayout.getVisibility() != View.VISIBLE) {
            seekPopLayout.setVisibility(View.VISIBLE);
            if (callback != null) {
                ((SeekPopupCallback) callback).onSeekBegin();
            }
        }
        if (callback != null) {
            // The image is selected for rightward drags; a 108 px drag to the right on a 1080 px
            // wide view gives a fraction of 0.1.
            seekPopIv.setSelected(event.getRawX() > downEvent.getRawX());
            ((SeekPopupCallback) callback)
                    .onSeekFraction((double) (event.getRawX() - downEvent.getRawX()) / rootView.getWidth());
        }
    }
}
