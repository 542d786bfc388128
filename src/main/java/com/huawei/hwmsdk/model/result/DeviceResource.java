/*
 * Groups a device's resource data: access-account, concurrent and VMR resource objects, plus an
 * int status and an expiry-notify flag. Each is exposed through a getter and a setter that returns
 * this for chaining. Object fields stay null until set and are stored by reference.
 */
package com.huawei.hwmsdk.model.result;

public class DeviceResource {

    public AccessAccountResource accessAccountResource;

    public ConcurrentResource concurrentResource;

    /**
     * Raw int with no mapping in this class; any int is accepted, and it defaults to 0.
     */
    public int resourceStatus;

    public boolean isResourceExpireNotify;

    public VmrResource vmrResource;

    public AccessAccountResource getAccessAccountResource() {
        return accessAccountResource;
    }

    public ConcurrentResource getConcurrentResource() {
        return concurrentResource;
    }

    public boolean getIsResourceExpireNotify() {
        return isResourceExpireNotify;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public VmrResource getVmrResource() {
        return vmrResource;
    }

    public DeviceResource setAccessAccountResource(AccessAccountResource accessAccountResource) {
        this.accessAccountResource = accessAccountResource;
        return this;
    }

    public DeviceResource setConcurrentResource(ConcurrentResource concurrentResource) {
        this.concurrentResource = concurrentResource;
        return this;
    }

    public DeviceResource setIsResourceExpireNotify(boolean isResourceExpireNotify) {
        this.isResourceExpireNotify = isResourceExpireNotify;
        return this;
    }

    public DeviceResource setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
        return this;
    }

    public DeviceResource setVmrResource(VmrResource vmrResource) {
        this.vmrResource = vmrResource;
        return this;
    }
}
