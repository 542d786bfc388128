/*
 * Previews the local camera video and lets the user choose between automatic camera orientation
 * and a fixed rotation, applying each choice to the camera at once through
 * CameraUtils.modifyCameraOrient. The choice lives in directionLabel: initView loads it from
 * preferences, the two controls change it, and onBackClicked saves it before finishing.
 * setPresenter registers with EventBus and destroy unregisters, so a JoinConfFailedState event
 * also saves and closes the screen. Each click is reported together with the resulting direction's
 * description.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmchat.util.CameraUtils;
import com.huawei.hwmconf.presentation.eventbus.JoinConfFailedState;
import com.huawei.hwmconf.sdk.model.conf.entity.DisplayRotation;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@CloudlinkRouter("cloudlink://hwmeeting/cameradirection")
public class CameraDirectionActivity extends ConfBaseActivity implements View.OnClickListener {
    public static final String TAG = CameraDirectionActivity.class.getSimpleName();

    // direction
    public int directionLabel = DisplayRotation.ROTATION_AUTO.getIndex();

    // view
    public Button autoBT;
    public ImageView rotationIV;
    public FrameLayout localVideoFL;

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);

        if (localVideoFL != null) {
            localVideoFL.removeAllViews();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_camera_direction;
    }

    @Override
    public void initNavigation() {
        initNavigationBar(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_camera_direction), "");
    }

    @Override
    public void initView() {
        HCLog.i(TAG, "initView ");

        localVideoFL = findViewById(R.id.camera_direction_local_video);
        autoBT = findViewById(R.id.camera_direction_auto);
        rotationIV = findViewById(R.id.camera_direction_rotation);

        autoBT.setOnClickListener(this);
        rotationIV.setOnClickListener(this);

        initPreferenceDate();
        initViewToContain();
        updateCameraDirectionButton();
    }

    private void initPreferenceDate() {
        // Switches the CAMERA_DIRECTION_ENABLE flag to false once this screen is opened.
        if (PreferenceUtils.read("mjet_preferences", "CAMERA_DIRECTION_ENABLE", true, getApplication())) {
            PreferenceUtils.save("mjet_preferences", "CAMERA_DIRECTION_ENABLE", false, getApplication());
        }
        directionLabel = PreferenceUtils.read("mjet_preferences", "CAMERA_DIRECTION", DisplayRotation.ROTATION_AUTO.getIndex(), getApplication());
        // Only indexes from ROTATION_0 through ROTATION_AUTO are accepted; any other stored value
        // falls back to automatic.
        if (directionLabel < DisplayRotation.ROTATION_0.getIndex() || directionLabel > DisplayRotation.ROTATION_AUTO.getIndex()) {
            HCLog.w(TAG, " initPreferenceDate directionLabel is invalid: " + directionLabel);
            directionLabel = DisplayRotation.ROTATION_AUTO.getIndex();
        }
    }

    private void initViewToContain() {
        // Moves the SDK's local render view into this screen's frame; destroy removes it again
        // with removeAllViews.
        SurfaceView surfaceView = NativeSDK.getRenderApi().getLocalView();
        if (surfaceView != null) {
            LayoutUtil.addViewToContain(surfaceView, localVideoFL);
        }
    }

    @Override
    public void onBackClicked() {
        HCLog.i(TAG, "onBackClicked, directionLabel: " + directionLabel);
        // This is the only place the choice is persisted, and onBackPressed and the
        // conference-failure event both route through it.
        PreferenceUtils.save("mjet_preferences", "CAMERA_DIRECTION", directionLabel, getApplication());
        runOnUiThread(() -> {
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.camera_direction_auto) {
            autoOnClick();
        } else if (viewId == R.id.camera_direction_rotation) {
            rotationOnClick();
        }

        try {
            JSONObject jsonObj;
            // enumOf can return null for an unknown index, in which case an empty label is
            // reported. A JSON failure is only logged, and the click has already taken effect.
            String label = DisplayRotation.enumOf(directionLabel) != null ?
                DisplayRotation.enumOf(directionLabel).getDescription() : "";
            jsonObj = new JSONObject().put("direction", label);
            Foundation.getUTHandle().addUTUiUserClick(this.getClass().getSimpleName(), Integer.toString(viewId), jsonObj);
        } catch (JSONException exception) {
            HCLog.e(TAG, "[addUTUi] json exception");
        }
    }

    private void autoOnClick() {
        autoBT.setSelected(true);
        // The camera is re-oriented to the current display rotation only when switching from a
        // fixed angle; tapping auto while already in auto only refreshes the controls.
        if (directionLabel != DisplayRotation.ROTATION_AUTO.getIndex()) {
            directionLabel = DisplayRotation.ROTATION_AUTO.getIndex();

            CameraUtils.modifyCameraOrient(LayoutUtil.getCurrDispalyRotation(this));
        }
        rotationIV.setBackgroundResource(R.drawable.hwmconf_camera_direction_fixed);
    }

    private void rotationOnClick() {
        autoBT.setSelected(false);
        // Each tap steps one position through auto or 0, then 90, 180, 270 and back to 0, so from
        // auto three taps give 90, 180, then 270.
        if (directionLabel == DisplayRotation.ROTATION_AUTO.getIndex()) {
            directionLabel = DisplayRotation.ROTATION_90.getIndex();
        } else if (directionLabel == DisplayRotation.ROTATION_0.getIndex()) {
            directionLabel = DisplayRotation.ROTATION_90.getIndex();
        } else if (directionLabel == DisplayRotation.ROTATION_90.getIndex()) {
            directionLabel = DisplayRotation.ROTATION_180.getIndex();
        } else if (directionLabel == DisplayRotation.ROTATION_180.getIndex()) {
            directionLabel = DisplayRotation.ROTATION_270.getIndex();
        } else if (directionLabel == DisplayRotation.ROTATION_270.getIndex()) {
            directionLabel = DisplayRotation.ROTATION_0.getIndex();
        }
        updateCameraDirectionButton();
    }

    private void updateCameraDirectionButton() {
        // Auto returns early without calling modifyCameraOrient, so no orientation is applied here
        // in auto mode. Fixed angles pick the matching icon and pass the index to the camera.
        if (directionLabel == DisplayRotation.ROTATION_AUTO.getIndex()) {
            autoBT.setSelected(true);
            rotationIV.setBackgroundResource(R.drawable.hwmconf_camera_direction_fixed);
            return;
        } else if (directionLabel == DisplayRotation.ROTATION_0.getIndex()) {
            rotationIV.setBackgroundResource(R.drawable.hwmconf_camera_direction_fixed_0);
        } else if (directionLabel == DisplayRotation.ROTATION_90.getIndex()) {
            rotationIV.setBackgroundResource(R.drawable.hwmconf_camera_direction_fixed_90);
        } else if (directionLabel == DisplayRotation.ROTATION_180.getIndex()) {
            rotationIV.setBackgroundResource(R.drawable.hwmconf_camera_direction_fixed_180);
        } else if (directionLabel == DisplayRotation.ROTATION_270.getIndex()) {
            rotationIV.setBackgroundResource(R.drawable.hwmconf_camera_direction_fixed_270);
        }
        CameraUtils.modifyCameraOrient(directionLabel);
    }

    @Override
    public void setPresenter() {
        // This pairs with the unregister in destroy; without it subscribeConfEndNotify receives no
        // events.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeConfEndNotify(JoinConfFailedState loginOutEvent) {
        if (loginOutEvent != null) {
            HCLog.i(TAG, "subscribeConfEndNotify: " + loginOutEvent.getDesc());
            onBackClicked();
        }
    }
}
