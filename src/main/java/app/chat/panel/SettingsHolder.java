/*
 * Settings panel with a hard-decode toggle, a back button and a night/day skin choice whose two
 * rows are kept mutually exclusive. The hard-decode choice is saved to preferences on every tap,
 * while the skin choice only changes the UI until the panel is dismissed. On dismiss, the decode
 * listener hears about a changed decode state, and applyDaySkin runs if the selected day row
 * differs from the stored preference. If a parent panel is visible, dismissing closes that panel
 * instead.
 */
package app.chat.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.idc.HardEncodeListener;
import app.webcast.WebcastPrefs;

public class SettingsHolder extends BaseView {
    public ImageView hardDecodeButton;
    public ImageView backButton;
    public BaseVideoHolder parentPanel;
    public LinearLayout hardDecodeTopLayout;
    public HardEncodeListener decodeListener;
    public LinearLayout nightModeLayout;
    public LinearLayout dayModeLayout;
    /**
     * Hard-decode state captured on every setVisible call; tryDismiss notifies the listener only
     * when the current state differs from it.
     */
    public boolean initialDecodeState = false;

    public SettingsHolder(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void onPreInit(Object data) {

    }

    /**
     * Marks the group and shows or hides only its first ImageView child; other children are left
     * as they are.
     */
    private void setModeSelected(LinearLayout group, boolean selected) {
        group.setSelected(selected);
        for (int i = 0; i < group.getChildCount(); i ++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setVisibility(!selected ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onBindViews(Object data) {
        hardDecodeButton = (ImageView) findView(R.id.setting_harddecode_iv);
        hardDecodeButton.setOnClickListener(this);
        hardDecodeButton.setSelected(WebcastPrefs.getInstance().getBoolean("glive.pub.video.decode.type"));

        backButton = (ImageView) findView(R.id.back);
        backButton.setOnClickListener(this);

        hardDecodeTopLayout = (LinearLayout) findView(R.id.setting_harddecode_top_ly);
        // A Boolean true hides the top row, while null or false shows it; a non-Boolean value
        // makes the cast throw.
        hardDecodeTopLayout.setVisibility(data != null && (boolean) data ? View.GONE : View.VISIBLE);
        nightModeLayout = (LinearLayout) findView(R.id.skin_mode_night_ly);
        nightModeLayout.setOnClickListener(this);
        dayModeLayout = (LinearLayout) findView(R.id.skin_mode_day_ly);
        dayModeLayout.setOnClickListener(this);
        // A missing key counts as night mode.
        boolean isDay = WebcastPrefs.getInstance().getBooleanOrDefault("key_skin_is_day", false);
        setModeSelected(nightModeLayout, !isDay);
        setModeSelected(dayModeLayout, isDay);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.setting_harddecode_iv) {
            hardDecodeButton.setSelected(!hardDecodeButton.isSelected());
            WebcastPrefs.getInstance().putBoolean2("glive.pub.video.decode.type", hardDecodeButton.isSelected());
        } else if (viewId == R.id.back) {
            dismiss();
        } else if (viewId == R.id.skin_mode_night_ly) {
            // Only the selection changes here; tryDismiss later compares the day row with the
            // stored preference.
            setModeSelected(nightModeLayout, true);
            setModeSelected(dayModeLayout, false);
        } else if (viewId == R.id.skin_mode_day_ly) {
            setModeSelected(nightModeLayout, false);
            setModeSelected(dayModeLayout, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setVisible(boolean visible) {
        initialDecodeState = hardDecodeButton.isSelected();
        super.setVisible(visible);
    }

    public void dismiss() {
        tryDismiss();
    }

    /**
     * Returns false when it closed the parent panel or hid this one, and true only when this panel
     * was already hidden.
     */
    public boolean tryDismiss() {
        if (parentPanel != null && parentPanel.isVisible3()) {
            parentPanel.dismiss();
            return false;
        }
        boolean isVisible = isVisible3();
        if (isVisible) {
            if (decodeListener != null && initialDecodeState != hardDecodeButton.isSelected()) {
                decodeListener.onHardEncodeChanged(hardDecodeButton.isSelected());
            }
            if (WebcastPrefs.getInstance().getBooleanOrDefault("key_skin_is_day", false) != dayModeLayout.isSelected()) {
                ((LiveAcitivity) getContext2()).applyDaySkin();
            }
            // Hiding also takes a new decode snapshot, so the next dismiss compares against the
            // state just reported.
            setVisible(false);
        }
        return !isVisible;
    }

    public void setParentPanel(BaseVideoHolder parentPanel) {
        this.parentPanel = parentPanel;
    }

    public void setDecodeListener(HardEncodeListener decodeListener) {
        this.decodeListener = decodeListener;
    }

    public void setHardDecodeTopVisible(boolean visible) {
        // Passing true hides the row, matching onBindViews, where a true data flag hides it.
        hardDecodeTopLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
