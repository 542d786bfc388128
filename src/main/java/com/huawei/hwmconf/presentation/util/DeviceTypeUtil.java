/*
 * Maps participant device types to a coarse code and to drawable ids. getDeviceTypeCode groups the
 * enum into soft terminal, hard terminal, PSTN or other. getDeviceTypeHead picks an avatar
 * drawable from that code, while getDeviceTypeIcon picks a name-suffix icon directly from the raw
 * type.
 */
package com.huawei.hwmconf.presentation.util;

import androidx.annotation.IntDef;

import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.enums.ClientDeviceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类描述：与会者入会设备类型
 */
public class DeviceTypeUtil {
    /**
     * Sentinel returned instead of a drawable id when a device type has no image to show.
     */
    public static final int DEVICE_TYPE_RES_NONE = -1;

    /**
     * 设备类型有多种，但有些只显示同一种图标
     * 此方法用来给不同的设备类型配置code(通俗意义的“类型”)
     *
     * @param deviceType 入会设备类型
     * @return {@link DeviceTypeCode}
     */
    public static int getDeviceTypeCode(ClientDeviceType deviceType) {
        // A null type is treated as OTHER rather than throwing, so getDeviceTypeHead also accepts
        // null and yields DEVICE_TYPE_RES_NONE.
        if (deviceType == null) {
            return DeviceTypeCode.OTHER;
        }
        switch (deviceType) {
            case CLIENT_DEVICE_MOBILE:
            case CLIENT_DEVICE_PAD:
            case CLIENT_DEVICE_WEB:
            case CLIENT_DEVICE_DESKTOP:
            case CLIENT_DEVICE_MINI:
                return DeviceTypeCode.SOFT_TERMINAL;
            case CLIENT_DEVICE_HARD:
            case CLIENT_DEVICE_SMARTROOM:
            case CLIENT_DEVICE_TV:
            case CLIENT_DEVICE_TYPE_THIRD:
                return DeviceTypeCode.HARD_TERMINAL;
            case CLIENT_DEVICE_PSTN:
                return DeviceTypeCode.PSTN;
            default:
                return DeviceTypeCode.OTHER;
        }
    }

    /**
     * 根据设备类型获取对应的头像图标资源
     *
     * @param deviceType 入会设备类型
     * @return 资源id
     */
    public static int getDeviceTypeHead(ClientDeviceType deviceType) {
        // Only PSTN and hard terminals get a dedicated avatar; soft terminals and OTHER both fall
        // back to DEVICE_TYPE_RES_NONE.
        switch (getDeviceTypeCode(deviceType)) {
            case DeviceTypeCode.SOFT_TERMINAL:
                return DEVICE_TYPE_RES_NONE;
            case DeviceTypeCode.PSTN:
                return R.drawable.hwmconf_participant_header_blue;
            case DeviceTypeCode.HARD_TERMINAL:
                return R.drawable.hwmconf_participant_headee_hardterminal_blue;
            default:
                return DEVICE_TYPE_RES_NONE;
        }
    }

    /**
     * 根据设备类型获取对应的名字后图标资源
     * 目前只有少数设备类型有图标展示
     *
     * @param deviceType 入会设备类型
     * @return 资源id
     */
    public static int getDeviceTypeIcon(ClientDeviceType deviceType) {
        // Switches on the raw type, not its code, so only web/mini, pad and mobile get an icon,
        // and desktop yields DEVICE_TYPE_RES_NONE; deviceType must be non-null because switching
        // on a null enum throws NullPointerException.
        switch (deviceType) {
            case CLIENT_DEVICE_MINI:
            case CLIENT_DEVICE_WEB:
                return R.drawable.hwmconf_participant_web;
            case CLIENT_DEVICE_PAD:
                return R.drawable.hwmconf_ipad;
            case CLIENT_DEVICE_MOBILE:
                return R.drawable.hwmconf_participant_phone;
            default:
                return DEVICE_TYPE_RES_NONE;
        }
    }

    /**
     * 为避免手机端分支多而繁琐，将不同的设备类型转换为不同的code值
     */
    @IntDef({DeviceTypeCode.SOFT_TERMINAL, DeviceTypeCode.HARD_TERMINAL, DeviceTypeCode.PSTN, DeviceTypeCode.OTHER})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface DeviceTypeCode {
        // SOURCE retention means the constraint is checked only by lint at compile time, and it
        // applies to parameters only; the four values just need to be distinct.
        int SOFT_TERMINAL = 1001;
        int HARD_TERMINAL = 1002;
        int PSTN = 1003;
        int OTHER = 1004;
    }
}
