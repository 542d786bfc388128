package com.huawei.hwrouter.audiorouter.command;

import com.huawei.hwrouter.audiorouter.entity.DeviceReturnType;

/**
 * The DeviceCommand calls that its implementation in the tree serves.
 */
public interface DeviceCommand {
    DeviceReturnType execute();
}
