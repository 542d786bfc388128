/*
 * Adds a toolbar with a back button, share actions and a battery readout on top of the orientation
 * handling. One battery receiver is created lazily, registered against an Activity, and
 * unregistered with its reference cleared, so register and unregister must be paired per Activity.
 * Clicks are routed by view id to back navigation, ShareManager calls, or copying the preview
 * link.
 */
package app.live.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.animation.ToastUtils;
import app.live.room.LiveSdkBridge;
import app.webcast.ShareManager;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public abstract class ToolbarHolder extends OrientationHolder {
    public ImageView backButton;
    public ImageView shareButton;
    public View topBar, bottomBar;
    public BroadcastReceiver batteryReceiver;
    public TextView batteryText;
    public ImageView batteryIcon;
    public TextView titleView;

    public ToolbarHolder(View rootView, Object context2) {
        super(rootView, context2);
    }

    public ImageView getShareButton() {
        return shareButton;
    }

    @Override
    public void setBackIcon(boolean landTop) {
        if (landTop) {
            backButton.setImageResource(R.drawable.icon_back);
        } else {
            backButton.setImageResource(R.drawable.icon_back);
        }
    }

    public IntentFilter createBatteryFilter() {
        IntentFilter batteryFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering, not only on the next change.
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        return batteryFilter;
    }

    public BroadcastReceiver getBatteryReceiver() {
        // Created once and reused until unregisterBatteryReceiver clears it.
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);//电池当前的电量，它介于0和scale之间
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);//电池的最大电量值
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);//电池充电状态。

                    // The text shows level as a percent of scale, so 45 of 100 gives 45%. With a
                    // scale of 0 the float division gives NaN or infinity, and the int cast turns
                    // those into 0 or Integer.MAX_VALUE.
                    batteryText.setText((int) (((float) level / scale) * 100) + "%");
                    // While charging, the charging icon always wins. Otherwise icons come from the
                    // raw level, not the percentage: below 12 is icon 1, 12 to 36 is icon 2, 37 to
                    // 61 is icon 3, 62 to 87 is icon 4, and above 87 is icon 5.
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        // 充电中
                        batteryIcon.setImageResource(R.drawable.icon_battery_charging);
                    } else {
                        if (level < 12) {
                            batteryIcon.setImageResource(R.drawable.icon_battery1);
                        } else if (level >= 12 && level < 37) {
                            batteryIcon.setImageResource(R.drawable.icon_battery2);
                        } else if (level >= 37 && level < 62) {
                            batteryIcon.setImageResource(R.drawable.icon_battery3);
                        } else if (level >= 62 && level <= 87) {
                            batteryIcon.setImageResource(R.drawable.icon_battery4);
                        } else {
                            batteryIcon.setImageResource(R.drawable.icon_battery5);
                        }
                    }
                }
            };
        }
        return batteryReceiver;
    }

    public void registerBatteryReceiver(Activity activity) {
        activity.registerReceiver(getBatteryReceiver(), createBatteryFilter());
    }

    public void unregisterBatteryReceiver(Activity activity) {
        // The null check makes a second call do nothing, and clearing the field lets a later
        // register build a fresh receiver.
        if (batteryReceiver != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // May be null; each share branch checks it before calling.
        LiveSdkBridge manager = ShareManager.getInstance();

        Context ctx = getContext2();
        // The back and copy branches need no manager; back requires the context to be an Activity.
        if (id == R.id.imgBack) {
            ((Activity) ctx).onBackPressed();
        } else if (id == R.id.txtShareSinaWB) {
            if (manager != null) {
                manager.bindHandler(getContext2(), this);
            }
        } else if (id == R.id.txtShareQQ) {
            if (manager != null) {
                manager.initPush(getContext2());
            }
        } else if (id == R.id.txtShareWX) {
            if (manager != null) {
                manager.release(getContext2());
            }
        } else if (id == R.id.txtShareFriend) {
            if (manager != null) {
                manager.onCreateSdk(getContext2());
            }
        } else if (id == R.id.txtShareCopy) {
            GenseeUtils.copyPreviewUrl(getContext2());
            ToastUtils.showWarningToast(getContext2(), getString2(R.string.gl_share_copied));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onSharePanelHidden() {
    }
}
