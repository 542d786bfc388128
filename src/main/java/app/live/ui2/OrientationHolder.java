/*
 * Base for a video area that follows device rotation and keeps a bit-set uiMode across state save
 * and restore. A sensor listener turns angles into portrait or landscape requests, deduplicated
 * through the orientation field, and requestOrientation applies them only while the landscape bit
 * is set. On restore, the root view gets either full-screen params or 16:9 video params sized from
 * the display metrics. Subclasses supply updateLayout and setBackIcon.
 */
package app.live.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.panel.BaseView;

import com.gensee.utils.GenseeLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class OrientationHolder extends BaseView {
    public static final String UI_MODE_KEY = "ui.mode.key";
    /**
     * uiMode bits: 1 is landscape, 4 is added on a fresh start with no saved state, and 2 and 8
     * are further flags.
     */
    public static final int UI_MODE_LANDSCAPE = 1 << 0;
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int UI_MODE_INIT = 1 << 2;
    public static final int UI_MODE_FLAG_2 = 1 << 1;
    public static final int UI_MODE_FLAG_8 = 1 << 3;
    public static final int ORIENTATION_PORTRAIT = 0;
    public OrientationEventListener orientationListener;
    public RelativeLayout.LayoutParams videoParams;
    public RelativeLayout.LayoutParams fullscreenParams;
    public int uiMode = 0;
    /**
     * Last requested orientation; -1 means none yet, so the next sensor reading always issues a
     * request.
     */
    public int orientation = -1;
    public boolean orientationEnabled = false;

    public OrientationHolder(View rootView, Object context2) {
        super(rootView, context2);
        enableOrientationListener(getContext2());
    }

    public void enableOrientationListener(Context ctx) {
        disableOrientationListener();
        // Disabling first means at most one listener is registered per holder.
        orientationListener = new OrientationEventListener(ctx) {
            @Override
            public void onOrientationChanged(int i) {
                if (orientationEnabled) {
                    // Readings of 0 to 45, 315 and up, or 135 to 225 call setLandscapeOrientation;
                    // readings of 46 to 134 and 226 to 314 call setPortraitOrientation. A reading
                    // of -1, which the platform gives when the angle is unknown, matches neither
                    // branch.
                    if (((i >= 0) && (i <= 45)) || (i >= 315) || ((i >= 135) && (i <= 225))) {
                        setLandscapeOrientation();
                    } else if (((i > 45) && (i < 135)) || ((i > 225) && (i < 315))) {
                        setPortraitOrientation();
                    }
                }
            }
        };
        orientationEnabled = true;
        orientationListener.enable();
    }

    public void disableOrientationListener() {
        if (orientationListener != null) {
            // orientation goes back to -1 so a re-enabled listener issues a fresh request.
            orientationEnabled = false;
            orientationListener.disable();
            orientation = -1;
            orientationListener = null;
        }
    }

    public void setUiModeFlag(int flag, boolean set) {
        // Example: with uiMode 4, setting flag 1 gives 5, and clearing flag 1 from 5 gives 4
        // again.
        uiMode = set ? uiMode | flag : uiMode & (~flag);
    }

    public int getMode() {
        return uiMode;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the init bit is added. Otherwise the saved mode
        // replaces uiMode entirely, defaulting to 0 if the key is absent.
        if (savedInstanceState == null) {
            uiMode = uiMode | UI_MODE_INIT;
        } else {
            uiMode = savedInstanceState.getInt(UI_MODE_KEY, 0);
        }

        if ((uiMode & UI_MODE_LANDSCAPE) == UI_MODE_LANDSCAPE) {
            rootView.setLayoutParams(getFullscreenParams());
        } else {
            rootView.setLayoutParams(getVideoParams());
        }
        GenseeLog.i("TopFloatHolder" + " layout uimode = " + uiMode);

    }

    @Override
    public void onPreInit(Object arg) {
    }

    @Override
    public void onCreateState(Bundle oState) {
        super.onCreateState(oState);
        // Saved under the key that onRestoreState reads back.
        oState.putInt(UI_MODE_KEY, uiMode);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public RelativeLayout.LayoutParams getFullscreenParams() {
        Resources resources = getContext2().getResources();
        DisplayMetrics di = resources.getDisplayMetrics();
        // The params object is reused, but its size is refreshed on every call so it matches the
        // current display metrics.
        if (fullscreenParams == null) {
            fullscreenParams = new RelativeLayout.LayoutParams(di.widthPixels, di.heightPixels); // 全屏
        } else {
            fullscreenParams.width = di.widthPixels;
            fullscreenParams.height = di.heightPixels;
        }

        return fullscreenParams;
    }

    public RelativeLayout.LayoutParams getVideoParams() {
        // Computed once and cached. It edits the root view's current params, so rootView must sit
        // in a RelativeLayout or the cast throws. Example: a width of 1080 leaves 8 over 16, so a
        // pad of 8 gives width 1088, margins of -4 each, and height 1088*9/16 = 612; a width of
        // 720 needs no pad and gives 405.
        if (videoParams == null) {
            videoParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            Resources resources = getContext2().getResources();
            DisplayMetrics di = resources.getDisplayMetrics();
            videoParams.width = di.widthPixels;
            // round the width up to a multiple of 16 and centre the overflow with negative margins
            int modP = videoParams.width % 16;
            if (modP > 0) {
                int pad = (16 - modP);
                videoParams.width += pad;
                videoParams.rightMargin = -pad / 2;
                videoParams.leftMargin = -pad / 2;
            }

            videoParams.height = (videoParams.width * 9) / 16;
        }

        return videoParams;

    }

    public void release3() {
        disableOrientationListener();
    }


    public void setPortraitOrientation() {
        // The guard means repeated readings in the same band issue only one request.
        if (orientation != ORIENTATION_PORTRAIT) {
            orientation = ORIENTATION_PORTRAIT;
            requestOrientation(ORIENTATION_PORTRAIT);
        }
    }

    public void setLandscapeOrientation() {
        if (orientation != ORIENTATION_LANDSCAPE) {
            orientation = ORIENTATION_LANDSCAPE;
            requestOrientation(ORIENTATION_LANDSCAPE);
        }
    }

    @SuppressLint("WrongConstant")
    public void requestOrientation(int orientation) {
        // Does nothing unless the landscape bit of uiMode is set.
        if ((uiMode & UI_MODE_LANDSCAPE) == UI_MODE_LANDSCAPE) {
            if (orientation == ORIENTATION_LANDSCAPE) {
                ((Activity) getContext2()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ((Activity) getContext2()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    public static String formatTime(long time, String formatter, String zone) {
        // A null or empty pattern falls back to the default; a null zone keeps the formatter's
        // default time zone.
        if (formatter == null || formatter.isEmpty()) {
            formatter = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat formatter2 = new SimpleDateFormat(formatter);
        if (zone != null) {
            formatter2.setTimeZone(TimeZone.getTimeZone(zone));
        }
        Date date = new Date(time);
        formatter2.format(date);
        return formatter2.format(date);
    }

    public abstract void updateLayout();

    public abstract void setBackIcon(boolean landTop);
}
