/*
 * Builds the in-meeting settings page as a FrameLayout: init inflates a page layout, asks the
 * toolbar menu proxy for the setting menu items and hands each item to a builder chosen by its
 * menu type and id. Each builder inflates one row, tags it with its menu object, checks the
 * current role, meeting type or device state to decide whether the row is shown, wires its switch
 * or click to the Listener, and appends it to mConfSettingContainer. Public setters later find a
 * row by scanning that container for a tag with a matching menu id, then update its switch, text
 * or visibility. setSelfRoleChanged throws the page away and runs init again. Router and
 * record-permission rows call mListener without checking it, so setListener needs to be called
 * before those rows can be tapped.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmchat.model.ChatMessageRemindType;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.OnSingleClickListener;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.MenuContainer;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.RouterMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.SwitchMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.RotationUtil;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ClientRecordMode;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is registered as an OnClickListener, but no row built here uses it; every row gets
 * its own listener from its builder.
 */
public class ConfSetting extends FrameLayout implements View.OnClickListener {

    /**
     * Log tag used by every HCLog call in this class.
     */
    public static final String TAG = ConfSetting.class.getSimpleName();
    /**
     * Every visible row is appended directly to this LinearLayout, and findViewByMenuId scans only
     * its direct children. A row nested anywhere else could not be found by the setters.
     */
    public LinearLayout mConfSettingContainer;
    /**
     * May be null until setListener is called. Most switch and text callbacks check it, but the
     * router and record-permission click handlers call it directly.
     */
    public Listener mListener;
    /**
     * Assigned only when the camera-direction row is built. It stays null otherwise, which is why
     * updateRouterMenuWithText checks it before use.
     */
    public TextView mMenuWithTextRouterText;
    /**
     * Value text of the local-record permission row. It is null unless that row was built, and
     * setClientRecMode checks for this before rewrapping it.
     */
    public TextView mMenuWithTextPopText;
    /**
     * Badge view in the camera-direction row, shown or hidden from a stored preference in
     * updateRouterMenuWithText.
     */
    public View mNewImage;
    /**
     * Title text of the local-record permission row. Its wrapped width sets how much room the
     * value text gets.
     */
    public TextView mMenuWitchTextThemeText;
    /**
     * Created while the field initialisers run, before any constructor calls init. Its title comes
     * from ActualHelper.
     */
    public ComponentHelper componentHelper = new ActualHelper(this);

    /**
     * Callbacks through which the host reacts to switch toggles, routes and text-row taps; this
     * view only reports the events.
     */
    public interface Listener {
        /**
         * 切换开关事件监听接口
         * @param button 开关
         * @param checked 是否选中
         */
        void onSwitchCheckedChanged(ConfSettingSwitch button, boolean checked);

        /**
         * Called by the network-detect, feedback and camera-direction rows with the menu id and
         * the route string held by that RouterMenu.
         */
        void goRouteOtherActivity(int menuId, String routeUrl);

        /**
         * 录制权限切换
         *
         * @param view 设置权限名字的TextView
         * @param maxWidth 设置权限的TextView的最大宽度
         * @param context 上下文
         */
        void switchRecordPermissionChange(TextView view, int maxWidth, Context context);

        /**
         * value is the right-hand text the row shows at tap time, so it reflects any earlier
         * setTextMenuRightText call.
         */
        void onClickTextMenu(int menuId, String value);

        /**
         * Called by the question-mark button, which is made visible only on the waiting-room row.
         */
        void onClickWaitingRoomHelp();
    }

    /**
     * All four constructors finish by calling init, so the page is complete whether the view is
     * created from XML or from code.
     */
    public ConfSetting(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ConfSetting(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConfSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ConfSetting(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the whole page and can run more than once (see setSelfRoleChanged). Every role,
     * meeting and device check happens here, at build time, so later state changes reach the page
     * only through the setters or a rebuild.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The page is inflated without attaching, so rows can be appended to its container before
        // the finished page is added to this FrameLayout at the end.
        View view = layoutInflater.inflate(R.layout.hwmconf_setting_layout, this, false);
        mConfSettingContainer = (LinearLayout) view.findViewById(R.id.conf_setting_main_page);

        // With no toolbar menu proxy, or a null list, the page shows only the bare inflated layout
        // with no rows.
        if (ConfUI.getToolBarMenuProxy() != null) {
            List<IConfMenu> settingMenus =
                ConfUI.getToolBarMenuProxy().buildSettingMenuItems();
            if (settingMenus != null) {
                // Rows appear in the same order as the proxy's list, because each builder appends
                // to the end of the container.
                for (int i = 0; i < settingMenus.size(); i++) {
                    IConfMenu confMenu = settingMenus.get(i);

                    if (confMenu instanceof MenuContainer) {
                        buildMenuContainer(layoutInflater, (MenuContainer) confMenu);
                    } else if (confMenu instanceof SwitchMenu) {
                        buildSwitchMenu(layoutInflater, (SwitchMenu) confMenu);
                    } else if (confMenu instanceof TextMenu) {
                        buildTextMenu(layoutInflater, (TextMenu) confMenu);
                    } else {
                        // Any item that is not a MenuContainer, SwitchMenu or TextMenu is cast to
                        // RouterMenu; an item of some other type would throw ClassCastException
                        // here.
                        buildRouterMenu(layoutInflater, (RouterMenu) confMenu);
                    }
                }
            }
        }

        // Added last, after every row has been built into the detached page.
        addView(view);
    }

    /**
     * Adds a section header. The header view is not tagged, so findViewByMenuId never finds it.
     * Security and participant-permission headers are shown only to host or cohost; all other
     * headers are always shown.
     */
    private void buildMenuContainer(LayoutInflater layoutInflater, MenuContainer confMenu) {
        View headerView = layoutInflater.inflate(R.layout
            .hwmconf_activity_conf_setting_container, mConfSettingContainer, false);
        TextView containerText = (TextView)headerView.findViewById(R.id.conf_setting_container_text);
        containerText.setText(confMenu.getTextRes());
        // The role is read once per header. Each child row reads it again for its own check.
        ConfRole myRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCohost = myRole == ConfRole.ROLE_COHOST
                || myRole == ConfRole.ROLE_HOST;
        if (confMenu.getId() == R.id.hwmconf_setting_menu_audio_video) {
            mConfSettingContainer.addView(headerView);
        } else if (confMenu.getId() == R.id.hwmconf_setting_menu_security) {
            if (isHostOrCohost) {
                mConfSettingContainer.addView(headerView);
            }
        } else if (confMenu.getId() == R.id.hwmconf_setting_menu_paticipant_permission) {
            if (isHostOrCohost) {
                mConfSettingContainer.addView(headerView);
            }
        } else {
            mConfSettingContainer.addView(headerView);
        }

        // Children are built even when the header was skipped. Rows in host-only sections apply
        // the same host or cohost check themselves, so a participant sees neither the header nor
        // those rows.
        buildChildren(layoutInflater, confMenu.getChildMenus());
    }

    /**
     * Builds the rows of one section. Only switch, router and text menus are handled; a nested
     * MenuContainer or any other type is skipped without error.
     */
    private void buildChildren(LayoutInflater layoutInflater, List<IConfMenu> childMenu) {
        for (int i = 0; i < childMenu.size(); i++) {
            IConfMenu confMenu = childMenu.get(i);

            if (confMenu instanceof SwitchMenu) {
                buildSwitchMenu(layoutInflater, (SwitchMenu) confMenu);
            } else if (confMenu instanceof RouterMenu) {
                buildRouterMenu(layoutInflater, (RouterMenu) confMenu);
            } else if (confMenu instanceof TextMenu) {
                buildTextMenu(layoutInflater, (TextMenu) confMenu);
            }
        }
    }

    /**
     * Video mirror and noise reduction use a layout with a description line and take the separate
     * path. Every other switch shares one layout, and the per-id builder below decides whether the
     * row is added at all.
     */
    private void buildSwitchMenu(LayoutInflater layoutInflater, SwitchMenu confMenu) {
        if (confMenu.getId() == R.id.hwmconf_confsetting_video_mirror ||
                confMenu.getId() == R.id.hwmconf_confsetting_noise_reduction
        ) {
            buildSwitchWithTextMenu(layoutInflater, confMenu, confMenu.getId());
            return;
        }
        View view = layoutInflater.inflate(R.layout
            .hwmconf_activity_conf_setting_switch, mConfSettingContainer, false);
        // The tag is what findViewByMenuId matches on, so a row without it could never be updated
        // later.
        view.setTag(confMenu);
        TextView textView = (TextView)view.findViewById(R.id.conf_setting_switch_text);
        ConfSettingSwitch itemSwitch = (ConfSettingSwitch) view.findViewById(R.id.conf_setting_switch_switch);
        textView.setText(confMenu.getTextRes());

        itemSwitch.setTextRes(confMenu.getTextRes());
        // The switch takes the menu id as its view id. This lets setConfLocked call findViewById
        // with the menu id, and lets the other setters find the switch inside its row.
        itemSwitch.setId(confMenu.getId());

        ConfRole myRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCohost = myRole == ConfRole.ROLE_COHOST
                || myRole == ConfRole.ROLE_HOST;
        // Each specialised builder is responsible for calling addView. When one of them returns
        // early, the row is never attached, and the setters for that id find nothing and do
        // nothing.
        if (confMenu.getId() == R.id.hwmconf_confsetting_whistle_detection) {
            handleHowlAutoMute(itemSwitch, view);
        } else if (confMenu.getId() == R.id.hwmconf_confsetting_beauty) {
            buildBeautyMenu(itemSwitch, view);
        } else if (confMenu.getId() == R.id.hwmconf_confsetting_hide_self) {
            buildPipMenu(itemSwitch, view);
        } else if (confMenu.getId() == R.id.hwmconf_confsetting_high_resolution) {
            buildHighResMenu(itemSwitch, view);
        }  else if (confMenu.getId() == R.id.hwmconf_confsetting_lock_meeting) {
            buildLockMenu(itemSwitch, view, isHostOrCohost);
        }  else if (confMenu.getId() == R.id.hwmconf_confsetting_allow_unmute) {
            buildAllowUnMute(itemSwitch, view, isHostOrCohost);
        }  else if (confMenu.getId() == R.id.hwmconf_confsetting_allow_open_camera) {
            buildAllowOpenCamera(itemSwitch, view, isHostOrCohost);
        }  else if (confMenu.getId() == R.id.hwmconf_confsetting_allow_sharing) {
            buildAllowSharing(itemSwitch, view, isHostOrCohost);
        }  else if (confMenu.getId() == R.id.hwmconf_confsetting_allow_rename) {
            buildAllowRename(itemSwitch, view, isHostOrCohost);
        } else if (confMenu.getId() == R.id.hwmconf_confsetting_enable_waiting_room) {
            buildWaitingRoomMenu(confMenu, view, itemSwitch);
        } else {
            // Default path: the initial state comes from the menu item itself, and every toggle is
            // forwarded to the listener.
            itemSwitch.setChecked(confMenu.isChecked());
            itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mListener != null) {
                        mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                    }
                }
            });
            mConfSettingContainer.addView(view);
        }
    }

    /**
     * Not shown when there is no meeting info, or when the meeting runs on an MCU server. In those
     * cases the row is inflated but never added.
     */
    private void buildWaitingRoomMenu(SwitchMenu confMenu, View view, ConfSettingSwitch itemSwitch) {
        if (NativeSDK.getConfStateApi().getMeetingInfo() == null ||
                NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() == ConfServerType.MCU) {
            return;
        }
        itemSwitch.setChecked(confMenu.isChecked());
        itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null) {
                mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                        isChecked);
            }
        });
        mConfSettingContainer.addView(view);
        // The question-mark button is part of the shared switch layout; this is the only builder
        // that makes it visible.
        Button questionMarkButton = view.findViewById(R.id.conf_setting_question_mark);
        questionMarkButton.setVisibility(View.VISIBLE);
        questionMarkButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickWaitingRoomHelp();
            }
            // Auto-track analytics call, made after the listener (if any) has handled the tap.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Always starts checked, whatever the menu item says. The host corrects the state through
     * setHighResolutionSwitchChecked and setHighResolutionSwitchVisibility.
     */
    private void buildHighResMenu(ConfSettingSwitch itemSwitch, View view) {
        itemSwitch.setChecked(true);
        itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                }
            }
        });
        mConfSettingContainer.addView(view);
    }

    /**
     * Sets no checked state here, so the row starts in whatever state the layout gives it. The
     * host adjusts it through setNoiseReductionSwitchChecked, setNoiseReductionSwitchGrey and
     * setNoiseReductionSwitchVisibility.
     */
    private void buildNoiseReductionMenu(ConfSettingSwitch itemSwitch, View view) {
        itemSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mListener != null) {
                            mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                                    isChecked);
                        }
                    }
                });
        mConfSettingContainer.addView(view);
    }

    /**
     * Audience members get no mirror row. For anyone else, the stored mirror preference sets the
     * initial state, and it defaults to on if it was never written.
     */
    private void buildVideoMirrorMenu(ConfSettingSwitch itemSwitch, View view) {
        ConfRole myRole = NativeSDK.getConfStateApi().getSelfRole();
        if (myRole == ConfRole.ROLE_AUDIENCE) {
            HCLog.i(TAG, " The audience doesn't support mirror. ");
            return;
        }
        boolean isVideoMirrorEnabled  = PreferenceUtils.read("mjet_preferences", "ENABLE_OR_DISABLE_MIRROR", true, getContext());
        itemSwitch.setChecked(isVideoMirrorEnabled);
        itemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView, isChecked);
                    // The analytics event is sent only when a listener is set, because it sits
                    // inside the null check.
                    videoMirrorTrack(isChecked);
                }
            }
        });
        mConfSettingContainer.addView(view);
    }

    /**
     * Hidden below Android 6.0 and for audience members. The row is attached at once, but its
     * checked state and listener arrive only when the asynchronous beauty setting is delivered on
     * the main thread. Until then, toggling it reports nothing; if the call fails, it never
     * reports anything.
     */
    private void buildBeautyMenu(ConfSettingSwitch confSettingSwitch, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            HCLog.i(TAG, " Android SDK version under 6.0 do not show beautySetting");
            return;
        }

        ConfRole myRole = NativeSDK.getConfStateApi().getSelfRole();
        if (myRole == ConfRole.ROLE_AUDIENCE) {
            HCLog.i(TAG, "isAudience no need to show beautySetting");
            return;
        }

        // Delivery moves to the main thread because the callback changes the switch's view state.
        HWMBizSdk.getPrivateConfigApi().isOpenBeauty().observeOn(AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> {
                if (confSettingSwitch != null) {
                    confSettingSwitch.setChecked(aBoolean);
                    confSettingSwitch.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                                if (mListener != null) {
                                    mListener.onSwitchCheckedChanged(
                                        (ConfSettingSwitch)buttonView, isChecked);
                                }
                            }
                        });
                }
            }, throwable -> HCLog.e(TAG, "isOpenBeauty error " + throwable));
        mConfSettingContainer.addView(view);
    }

    /**
     * Same deferred pattern as the beauty row, but with no version or role check, so this row is
     * always attached. The listener is wired only after the howl-auto-mute setting arrives.
     */
    private void handleHowlAutoMute(ConfSettingSwitch confSettingSwitch, View view) {
        HWMBizSdk.getPrivateConfigApi().isHowlAutoMute().observeOn(AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> {
                if (confSettingSwitch != null) {
                    confSettingSwitch.setChecked(aBoolean);
                    confSettingSwitch.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                                if (mListener != null) {
                                    mListener.onSwitchCheckedChanged(
                                        (ConfSettingSwitch)buttonView, isChecked);
                                }
                            }
                        });
                }
            }, throwable -> HCLog.e(TAG, "isHowlAutoMute error " + throwable));
        mConfSettingContainer.addView(view);
    }

    /**
     * Row with a description line under the title. The delegated builder adds the row; an id other
     * than mirror or noise reduction would leave it detached, but buildSwitchMenu only sends those
     * two ids here.
     */
    private void buildSwitchWithTextMenu(LayoutInflater layoutInflater, SwitchMenu confMenu, int menuId) {
        View view = layoutInflater.inflate(R.layout
                .hwmconf_activity_conf_setting_switch_with_text, mConfSettingContainer, false);
        view.setTag(confMenu);
        TextView textView = (TextView)view.findViewById(R.id.conf_setting_switch_with_text_text);
        ConfSettingSwitch itemSwitch = (ConfSettingSwitch) view.findViewById(R.id.conf_setting_switch_with_text_switch);
        textView.setText(confMenu.getTextRes());

        itemSwitch.setTextRes(confMenu.getTextRes());
        itemSwitch.setId(confMenu.getId());
        TextView descView = (TextView) view.findViewById(R.id.conf_setting_switch_with_text_desc);
        if (menuId == R.id.hwmconf_confsetting_video_mirror) {
            // The description text is loaded through Utils.getResContext(), as all strings in this
            // class are, rather than through this view's own context.
            descView.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mirror_tips));
            buildVideoMirrorMenu(itemSwitch, view);
        } else if (menuId == R.id.hwmconf_confsetting_noise_reduction) {
            descView.setText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_noise_reduction_tips));
            buildNoiseReductionMenu(itemSwitch, view);
        }
    }

    /**
     * Camera direction and local-record permission get their own layouts and conditions. Every
     * other router becomes a plain row that opens a route when tapped.
     */
    private void buildRouterMenu(LayoutInflater layoutInflater, RouterMenu confMenu) {
        if (confMenu.getId() == R.id.hwmconf_confsetting_camera_direction) {
            buildCameraDirection(layoutInflater, confMenu);
            return;
        }
        // The local-record permission row is hidden in RTC meetings. When meeting info is null,
        // this check does not hide the row; the role and record-support checks still apply.
        if (confMenu.getId() == R.id.hwmconf_confsetting_local_record_permission) {
            if (NativeSDK.getConfStateApi().getMeetingInfo() != null &&
                    NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() == ConfServerType.RTC) {
                HCLog.i(TAG, "rtc conf does not support local record");
                return;
            }

            // notAllowRecord holds getIsSupportClientRecord() when local-record info exists, and
            // false otherwise. The row appears only when this is true and the user is host or
            // cohost.
            boolean notAllowRecord = NativeSDK.getConfStateApi().getConfLocalRecord() != null
                    && NativeSDK.getConfStateApi().getConfLocalRecord().getIsSupportClientRecord();
            ConfRole myRole = NativeSDK.getConfStateApi().getSelfRole();
            boolean isHostOrCohost = myRole == ConfRole.ROLE_COHOST
                    || myRole == ConfRole.ROLE_HOST;
            if (isHostOrCohost && notAllowRecord) {
                buildPermissionWithTextMenu(layoutInflater, confMenu);
            }
            return;
        }

        View view = layoutInflater.inflate(R.layout
            .hwmconf_activity_conf_setting_router, mConfSettingContainer, false);
        view.setTag(confMenu);
        TextView textView = (TextView)view.findViewById(R.id.conf_setting_route_text);
        RelativeLayout routerLayout =
            (RelativeLayout)view.findViewById(R.id.conf_setting_route);

        textView.setText(confMenu.getTextRes());

        // The menu is also put on the clickable inner layout, so v.getTag() in the click handler
        // returns the menu item.
        routerLayout.setTag(confMenu);
        routerLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Network detect and feedback go to the host's listener. Every other router goes
                // to the global menu-item listener, if one is registered.
                if (confMenu.getId() == R.id.hwmconf_confsetting_network_detect || confMenu.getId() == R.id.hwmconf_confsetting_feedback_btn) {
                    mListener.goRouteOtherActivity(confMenu.getId(), confMenu.getRoute());
                    return;
                }
                // The conference snapshot is built at tap time, so it reflects the meeting info as
                // it is when the user taps.
                ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());

                OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
                if (onMenuItemClickListener != null && v.getTag() != null
                    && v.getTag() instanceof IConfMenu) {
                    onMenuItemClickListener.onCustomMenuItemClick((IConfMenu)v.getTag(),
                        confInfo);
                }

            }
        });
        mConfSettingContainer.addView(view);
    }

    /**
     * The row is left out during AR assistance and whenever the camera is not on. Because both are
     * checked only at build time, a camera turned on later shows this row only after init runs
     * again.
     */
    private void buildCameraDirection(LayoutInflater layoutInflater, RouterMenu confMenu) {
        if (ArUtil.isArAssisting()) {
            return;
        }
        DeviceStatus state = NativeSDK.getDeviceMgrApi().getCameraState();
        if (state == DeviceStatus.DEVICE_ON) {
            buildRouterWithTextMenu(layoutInflater, confMenu);
        }
    }

    /**
     * Keeps the value text and badge in fields so updateRouterMenuWithText can refresh them later.
     * It is called once here to fill the row before it is shown.
     */
    private void buildRouterWithTextMenu(LayoutInflater layoutInflater, RouterMenu confMenu) {
        View view = layoutInflater.inflate(R.layout.hwmconf_activity_conf_setting_router_with_text, mConfSettingContainer, false);
        view.setTag(confMenu);
        mMenuWithTextRouterText = view.findViewById(R.id.conf_setting_route_with_text_tv);
        RelativeLayout routerLayout = view.findViewById(R.id.conf_setting_route_with_text);
        mNewImage = view.findViewById(R.id.mine_setting_new_image);
        updateRouterMenuWithText();
        routerLayout.setTag(confMenu);
        routerLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.goRouteOtherActivity(confMenu.getId(), confMenu.getRoute());
            }
        });
        mConfSettingContainer.addView(view);
    }

    /**
     * Two-column row: the title is wrapped to at most two thirds of the screen width minus 16dp,
     * and the value gets the rest minus 80dp.
     */
    private void buildPermissionWithTextMenu(LayoutInflater layoutInflater, RouterMenu confMenu) {
        View view = layoutInflater.inflate(R.layout
                .hwmconf_activity_conf_setting_record_permission, mConfSettingContainer, false);
        view.setTag(confMenu);
        mMenuWithTextPopText = view.findViewById(R.id.conf_setting_local_record_tv);
        mMenuWitchTextThemeText = view.findViewById(R.id.conf_setting_local_record_permission);
        // Multiplying before dividing keeps the integer result exact for common widths. For
        // example, 1080 * 2 / 3 gives 720, and with 16dp = 48px the title limit is 672px.
        int maxTextWidth = DeviceUtil.getScreenWidth() * 2 / 3 - DensityUtil.dp2px(16.0f);
        // The return value is used as the title's actual width. For example, with a 1080px screen,
        // a 300px title and 80dp = 240px, popTextWidth = 1080 - 300 - 240 = 540px.
        int testWidth = TextViewUtil.dealMaxWidthAndTextWordWrap(mMenuWitchTextThemeText,
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_allow_record), maxTextWidth, getContext());
        RelativeLayout routerLayout = view.findViewById(R.id.conf_setting_record_permission_text);
        // 弹出内容的最大宽度：屏幕宽度减去标题宽度和80dp
        final int popTextWidth = DeviceUtil.getScreenWidth() - testWidth
                - DensityUtil.dp2px(80.0f);
        TextViewUtil.dealMaxWidthAndTextWordWrap(mMenuWithTextPopText, getPopTextByCurrentClientRecMode(), popTextWidth, getContext());
        routerLayout.setTag(confMenu);
        routerLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The width passed is the one computed when the row was built. setClientRecMode
                // recomputes a width for rewrapping, but does not change this captured value.
                mListener.switchRecordPermissionChange(mMenuWithTextPopText, popTextWidth, getContext());
            }
        });
        mConfSettingContainer.addView(view);
    }

    public void updateRouterMenuWithText() {
        // The camera-direction badge is shown by default until the stored flag is set to false.
        boolean isNeedShowNewTips = PreferenceUtils.read("mjet_preferences", "CAMERA_DIRECTION_ENABLE", true, Utils.getApp());
        String cameraDirectionText = RotationUtil.getDisplayByRotation(RotationUtil.getCameraDirectionFromPreference());
        HCLog.i(TAG,  " cameraDirection: " + cameraDirectionText);
        // The log line runs either way, but the views are touched only if the camera-direction row
        // was built.
        if (mNewImage != null && mMenuWithTextRouterText != null) {
            mNewImage.setVisibility(isNeedShowNewTips ? VISIBLE : GONE);
            mMenuWithTextRouterText.setText(cameraDirectionText);
        }
    }

    /**
     * Picture ratio uses its own layout. The chat-reminder row is shown only when the meeting has
     * an IM group id and conference chat is enabled. Every other text menu shows the right-hand
     * text from its menu item.
     */
    private void buildTextMenu(LayoutInflater layoutInflater, TextMenu confMenu) {
        if (confMenu.getId() == R.id.hwmconf_confsetting_picture_ratio) {
            buildPictureRatioMenu(layoutInflater, confMenu);
            return;
        }

        View view = layoutInflater.inflate(R.layout
                        .hwmconf_activity_allow_incoming_call_layout,
                mConfSettingContainer, false);
        view.setTag(confMenu);
        TextView textView = (TextView) view.findViewById(R.id.conf_item_name);
        textView.setText(Utils.getResContext().getText(confMenu.getTextRes()));
        TextView participantType = (TextView) view.findViewById(R.id.conf_participant_type);
        if (confMenu.getId() == R.id.hwmconf_confsetting_chat_message_remind) {
            if (isHasConfImGroupId() && TupConfig.isNeedConfChat()) {
                setMessageRemindText(participantType);
                mConfSettingContainer.addView(view);
            }
        } else {
            participantType.setText(Utils.getResContext().getText(confMenu.getRightTextRes()));
            mConfSettingContainer.addView(view);
        }
        // The click listener is set even when the chat-reminder row was not added; a detached row
        // can never be tapped, so it has no effect.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickTextMenu(confMenu.getId(), (String) participantType.getText());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setMessageRemindText(TextView participantType) {
        // Reads the stored reminder type, defaulting to the bullet-screen id when nothing is
        // stored. A stored id that matches neither of the first two types falls through to the
        // silence label.
        int remindType = PreferenceUtils.read("mjet_preferences",
                "chat_message_remind", ChatMessageRemindType.BULLET_SCREEN.getId(), getContext());
        if (remindType == ChatMessageRemindType.BULLET_SCREEN.getId()) {
            participantType.setText(Utils.getResContext().getText(com.huawei.cloudlink.permission.R.string.hwmconf_bubble_message_mode));
        } else if (remindType == ChatMessageRemindType.CHAT_BUBBLE.getId()) {
            participantType.setText(Utils.getResContext().getText(com.huawei.cloudlink.permission.R.string.hwmconf_bullet_message_mode));
        } else {
            participantType.setText(Utils.getResContext().getText(com.huawei.cloudlink.permission.R.string.hwmconf_silence_message_mode));
        }
    }

    /**
     * Picture-ratio row with name and value views. setTextMenuRightText writes to sub_item_name
     * for this id because of this layout.
     */
    private void buildPictureRatioMenu(LayoutInflater layoutInflater, TextMenu confMenu) {
        View view = layoutInflater.inflate(R.layout
                        .hwmconf_activity_conf_setting_text_menu_with_desc,
                mConfSettingContainer, false);
        view.setTag(confMenu);
        TextView textViewLefte = (TextView) view.findViewById(R.id.menu_name);
        textViewLefte.setText(Utils.getResContext().getText(confMenu.getTextRes()));
        TextView textViewRight = (TextView) view.findViewById(R.id.sub_item_name);
        textViewRight.setText(Utils.getResContext().getText(confMenu.getRightTextRes()));
        mConfSettingContainer.addView(view);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickTextMenu(confMenu.getId(), (String) textViewRight.getText());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Parses the meeting's IM group id with 0L as the fallback value. Null meeting info, or an id
     * that resolves to 0, gives false; for example, "12345" gives true.
     */
    private boolean isHasConfImGroupId() {
        MeetingInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        long confImGroupId = (meetingInfo != null) ? StringUtil.string2Long(meetingInfo.getImGroupId(), 0L) : 0L;
        return confImGroupId != 0L;
    }

    /**
     * Shown only to host or cohost. The initial state comes from the shared UI config's lock flag,
     * and setConfLocked keeps it current afterwards.
     */
    private void buildLockMenu(ConfSettingSwitch itemSwitch, View view, boolean isHostOrCohost) {
        if (isHostOrCohost){
            itemSwitch.setChecked(ConfUIConfig.getInstance().isConfLocked());
            itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                }
            });
            mConfSettingContainer.addView(view);
        }
    }


    /**
     * Host or cohost only; the initial state comes from the meeting's allow-unmute flag.
     */
    private void buildAllowUnMute(ConfSettingSwitch itemSwitch, View view, boolean isHostOrCohost) {
        if (isHostOrCohost){
            itemSwitch.setChecked(NativeSDK.getConfStateApi().getConfIsAllowUnmute());
            itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                }
            });
            mConfSettingContainer.addView(view);
        }
    }
    /**
     * Needs two things: the user is host or cohost, and the meeting allows the allow-camera option
     * at all. Only then is the current allow-camera value shown.
     */
    private void buildAllowOpenCamera(ConfSettingSwitch itemSwitch, View view, boolean isHostOrCohost) {
        if (isHostOrCohost && NativeSDK.getConfStateApi().getEnableAllowOpenCamera()){
            itemSwitch.setChecked(NativeSDK.getConfStateApi().getIsAllowOpenCamera());
            itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                }
            });
            mConfSettingContainer.addView(view);
        }
    }

    /**
     * Host or cohost only; the initial state comes from the meeting's allow-rename flag.
     */
    private void buildAllowRename(ConfSettingSwitch itemSwitch, View view, boolean isHostOrCohost) {
        if (isHostOrCohost){
            itemSwitch.setChecked(NativeSDK.getConfStateApi().getConfIsAllowRename());
            itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                }
            });
            mConfSettingContainer.addView(view);
        }
    }

    /**
     * The switch means "sharing allowed", so it is the inverse of the share-lock flag. For
     * example, isShareLocked() true gives a switch that starts off.
     */
    private void buildAllowSharing(ConfSettingSwitch itemSwitch, View view, boolean isHostOrCohost) {
        if (isHostOrCohost){
            itemSwitch.setChecked(!ConfUIConfig.getInstance().isShareLocked());
            itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mListener != null) {
                    mListener.onSwitchCheckedChanged((ConfSettingSwitch) buttonView,
                            isChecked);
                }
            });
            mConfSettingContainer.addView(view);
        }
    }

    /**
     * Scans the direct children in order and returns the first whose tag is an IConfMenu with the
     * given id, or null. Null means the row was never attached, so the setters that rely on this
     * do nothing.
     */
    private View findViewByMenuId(int menuId) {
        View tempView = null;
        if (mConfSettingContainer != null) {
            for (int i = 0; i < mConfSettingContainer.getChildCount(); i++) {
                View childView = mConfSettingContainer.getChildAt(i);
                if (childView.getTag() instanceof IConfMenu && ((IConfMenu)childView.getTag()).getId() == menuId) {
                    tempView = childView;
                    break;
                }
            }
        }
        return tempView;
    }

    private void buildPipMenu(ConfSettingSwitch pipSwitch, View view) {
        AttendeeSizeInfo sizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        // Missing attendee-size info counts as zero video attendees.
        int videoAttendeeSize = sizeInfo != null ? sizeInfo.getVideoAttendeeSize() : 0;
        ConfRole myRole = NativeSDK.getConfStateApi().getSelfRole();
        // Audience members see the row only while someone else is sharing. Other roles see it
        // unless there is at most one video attendee and the call is not a video call. For
        // example, two video attendees show it; one attendee in an audio call hides it.
        if (myRole == ConfRole.ROLE_AUDIENCE) {
            if (!ConfShareUtil.isOtherSharing()) {
                HCLog.i(TAG, "isAudience and not other sharing do not show PipMenu");
                return;
            }
        } else if (videoAttendeeSize <= 1 && !PrivateNativeSDK.getPrivateCallApi().isVideoCall()) {
            HCLog.i(TAG, "do not show PipMenu");
            return;
        }

        // The row is attached even when pipSwitch is null; only its state and listener are
        // skipped.
        if (pipSwitch != null) {
            pipSwitch.setChecked(ConfUIConfig.getInstance().isOpenPip());
            pipSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mListener != null) {
                            mListener.onSwitchCheckedChanged((ConfSettingSwitch)buttonView,
                                isChecked);
                        }
                    }
                });
        }
        mConfSettingContainer.addView(view);
    }

    /**
     * Gives the host the helper created with this view as its root.
     */
    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    private String getPopTextByCurrentClientRecMode() {
        // Starts from the "only one" text. currentClientRecMode starts as ALLOW_BUTT, which
        // matches neither branch below, so missing local-record info, or any mode other than all
        // or part attendees, keeps this text.
        String countText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_record_onlyone);
        //当前的录制模式
        ClientRecordMode currentClientRecMode = ClientRecordMode.ALLOW_BUTT;
        if (NativeSDK.getConfStateApi().getConfLocalRecord() != null) {
            currentClientRecMode = NativeSDK.getConfStateApi().getConfLocalRecord().getClientRecMode();
        }
        if (currentClientRecMode == ClientRecordMode.ALLOW_ALL_ATTENDEE) {
            countText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_record_everyone);
        } else if (currentClientRecMode == ClientRecordMode.ALLOW_PART_ATTENDEE) {
            countText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_record_partuser);
        }
        return countText;
    }

    //获取会议授权录制时，弹出popwindow部分的内容的文字
    public void setClientRecMode() {
        // Only acts if the local-record permission row was built and its value view exists. It
        // rewraps the title and value using the same width rules as buildPermissionWithTextMenu.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_local_record_permission);
        if (view != null && view.getTag() instanceof RouterMenu && mMenuWithTextPopText != null) {
            // 设置标题最大宽度，用来显示弹出popwindow
            int maxTextWidth = DeviceUtil.getScreenWidth() * 2 / 3 - DensityUtil.dp2px(16.0f);
            int testWidth = TextViewUtil.dealMaxWidthAndTextWordWrap(mMenuWitchTextThemeText,
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_allow_record), maxTextWidth, getContext());
            final int popTextWidth = DeviceUtil.getScreenWidth() - testWidth
                    - DensityUtil.dp2px(80.0f);
            TextViewUtil.dealMaxWidthAndTextWordWrap(mMenuWithTextPopText, getPopTextByCurrentClientRecMode(), popTextWidth, getContext());
        }
    }

    /**
     * 更改锁会开关按钮状态
     *
     * @param isChecked   是否开启锁会
     */
    public void setConfLocked(boolean isChecked) {
        // Uses findViewById on the whole hierarchy instead of the tag scan. This works because
        // buildSwitchMenu gave the switch the menu id as its view id, and it finds nothing when
        // the row was never attached.
        ConfSettingSwitch aSwitch = findViewById(R.id.hwmconf_confsetting_lock_meeting);
        if (aSwitch != null) {
            aSwitch.setChecked(isChecked);
        }
    }

    /**
     * 更改允许共享开关按钮状态
     *
     * @param isAllow   是否允许共享
     */
    public void setShareLockedSwitchChecked(boolean isAllow) {
        // isAllow true means sharing is allowed, which matches the inverted share-lock state set
        // in buildAllowSharing.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_allow_sharing);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch aSwitch = view.findViewById(R.id.hwmconf_confsetting_allow_sharing);
            if (aSwitch != null) {
                aSwitch.setChecked(isAllow);
            }
        }
    }

    /**
     * 更改入会许可视图显隐
     *
     * @param isAllow   视图可见性
     */
    public void setAllowJoinConfAreaVisibility(int isAllow) {
        // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the
        // whole row, if the row exists.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_allow_join_conf);
        if (view != null) {
            view.setVisibility(isAllow);
        }
    }

    /**
     * 更改允许群聊视图显隐
     * @param isChecked 视图可见性
     */
    public void setChatPermissionVisibility(int isChecked) {
        // Same as the join-permission setter: applies a View visibility constant to the
        // chat-permission row if it was built.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_chat_permission);
        if (view != null) {
            view.setVisibility(isChecked);
        }
    }

    /**
     * 更新加入等候室开关状态
     *
     * @param isAllow   是否开启等候室
     */
    public void setEnableWaitingRoomSwitchChecked(boolean isAllow) {
        // Does nothing when the waiting-room row was not built, for example in MCU meetings or
        // when there is no meeting info.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_enable_waiting_room);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch aSwitch = view.findViewById(R.id.hwmconf_confsetting_enable_waiting_room);
            if (aSwitch != null) {
                aSwitch.setChecked(isAllow);
            }
        }
    }

    /**
     * 更改加入等候室视图显隐
     *
     * @param isAllow   视图可见性
     */
    public void setEnableWaitingRoomAreaVisibility(int isAllow) {
        // Hides or shows the whole waiting-room row, question-mark button included, because the
        // visibility is applied to the row.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_enable_waiting_room);
        if (view != null) {
            view.setVisibility(isAllow);
        }
    }

    public void setAllowUnMuteSwitchChecked(boolean isAllow) {
        // Does nothing unless the allow-unmute row exists, which requires the user to have been
        // host or cohost when the page was built.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_allow_unmute);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch aSwitch = view.findViewById(R.id.hwmconf_confsetting_allow_unmute);
            if (aSwitch != null) {
                aSwitch.setChecked(isAllow);
            }
        }
    }

    public void setAllowOpenCameraSwitchChecked(boolean isAllow) {
        // Does nothing unless the allow-camera row was built, which requires host or cohost and
        // the meeting's allow-camera option.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_allow_open_camera);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch aSwitch = view.findViewById(R.id.hwmconf_confsetting_allow_open_camera);
            if (aSwitch != null) {
                aSwitch.setChecked(isAllow);
            }
        }
    }

    public void setAllowRenameSwitchChecked(boolean isAllow) {
        // Does nothing unless the allow-rename row exists, which requires host or cohost at build
        // time.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_allow_rename);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch aSwitch = view.findViewById(R.id.hwmconf_confsetting_allow_rename);
            if (aSwitch != null) {
                aSwitch.setChecked(isAllow);
            }
        }
    }

    public void setHighResolutionSwitchChecked(boolean isCheck) {
        // Sets the real state after buildHighResMenu has started the switch as checked.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_high_resolution);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch imgSwitch = view.findViewById(R.id.hwmconf_confsetting_high_resolution);
            imgSwitch.setChecked(isCheck);
        }
    }

    public void setHighResolutionSwitchVisibility(int visibility) {
        // Applies a View visibility constant to the whole high-resolution row.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_high_resolution);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    public void setNoiseReductionSwitchGrey() {
        // Puts the noise-reduction switch into an inactive look: unchecked, not clickable and at
        // 20% opacity. No setter shown here restores clickability or opacity; only rebuilding the
        // page does.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_noise_reduction);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch noiseReductionSwitch = view.findViewById(R.id.hwmconf_confsetting_noise_reduction);
            noiseReductionSwitch.setChecked(false);
            noiseReductionSwitch.setClickable(false);
            noiseReductionSwitch.setAlpha(0.2f);
        }
    }

    public void setNoiseReductionSwitchChecked(boolean isCheck) {
        // Sets the noise-reduction switch state, which buildNoiseReductionMenu left at its layout
        // default.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_noise_reduction);
        if (view != null && view.getTag() instanceof SwitchMenu) {
            ConfSettingSwitch imgSwitch = view.findViewById(R.id.hwmconf_confsetting_noise_reduction);
            imgSwitch.setChecked(isCheck);
        }
    }

    public void setNoiseReductionSwitchVisibility(int isCheck) {
        // Applies a View visibility constant to the whole noise-reduction row.
        View view = findViewByMenuId(R.id.hwmconf_confsetting_noise_reduction);
        if (view != null) {
            view.setVisibility(isCheck);
        }
    }

    public void setTextMenuRightText(int menuId, String rightText) {
        // Chooses the value view from the row's layout: sub_item_name for picture ratio,
        // conf_participant_type for every other text menu. Rows of other menu types are ignored.
        View view = findViewByMenuId(menuId);
        if (view != null && view.getTag() instanceof TextMenu) {
            if (((TextMenu)view.getTag()).getId() == menuId) {
                if (menuId == R.id.hwmconf_confsetting_picture_ratio) {
                    TextView rightTextView = view.findViewById(R.id.sub_item_name);
                    rightTextView.setText(rightText);
                } else {
                    TextView rightTextView = view.findViewById(R.id.conf_participant_type);
                    rightTextView.setText(rightText);
                }
            }
        }
    }

    public void setListener(Listener listener) {
        // Replaces any earlier listener. Callbacks always read the current field, so rows that
        // were already built use the new listener at once.
        mListener = listener;
    }

    /**
     * Gives the component helper the page title shown for this settings view.
     */
    public class ActualHelper extends ComponentHelper {
        public ActualHelper(@NonNull View rootView) {
            super(rootView);
        }

        @Override
        public String getTitle() {
            return Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_set_fixed);
        }
    }

    /**
     * Rebuilds the menu rows against the current role, in place of the old page.
     */
    public void setSelfRoleChanged() {
        // init appends a new page, so the old one has to be removed first, or both pages would be
        // stacked. Every row's visibility check runs again against the current role and meeting
        // state.
        removeAllViews();
        init(getContext());
    }

    @Override
    public void onClick(View v) {
        // Only records the click for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * video mirror switch ut
     *
     * @param toOpen 是否开启镜像
     */
    final void videoMirrorTrack(boolean toOpen) {
        // Sends a UI click event for the mirror switch with status 1 when turned on and 0 when
        // turned off. A JSON failure is logged and no event is sent.
        try {
            JSONObject params = new JSONObject();
            params.put("status", toOpen ? 1 : 0);
            Foundation.getUTHandle().addUTUiUserClick("ConfSetting", "VideoMirrorSwitch", params);
        } catch (JSONException e) {
            HCLog.e(TAG, "[video mirror track failed]: " + e.toString());
        }
    }
}
