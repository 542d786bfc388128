/*
 * Adapts a DeviceReceiver to the DeviceCommand interface: execute() forwards to the receiver's
 * action(), which lets DeviceInvoker run that work on its worker thread under a timeout.
 */
package com.huawei.hwrouter.audiorouter.command;

import com.huawei.hwrouter.audiorouter.entity.DeviceReturnType;

/**
 * CommandConcrete
 */
public class DeviceConcreteCommand implements DeviceCommand {
    /**
     * deviceReceiver
     */
    public DeviceReceiver receiver;

    /**
     * DeviceConcreteCommand
     * @param receiver deviceReceiver
     */
    public DeviceConcreteCommand(DeviceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public DeviceReturnType execute() {
        // A null receiver throws here, and DeviceInvoker then reports the exception as
        // EXECUTE_TIMEOUT.
        return receiver.action();
    }
}
