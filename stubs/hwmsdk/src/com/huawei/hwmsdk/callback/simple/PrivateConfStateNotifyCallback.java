package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.AnnotationPermission;
import com.huawei.hwmsdk.model.result.VoteInfo;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateConfStateNotifyCallback;

/**
 * Stand-in for the meeting SDK's PrivateConfStateNotifyCallback (package
 * com.huawei.hwmsdk.callback.simple, which the tree does not hold): the
 * IHwmPrivateConfStateNotifyCallback listener with nothing done for each notification, so a
 * subclass overrides only the ones it needs.
 */
public class PrivateConfStateNotifyCallback implements IHwmPrivateConfStateNotifyCallback {
    @Override
    public void onAnnotationPermissionChanged(AnnotationPermission annotationPermission) {
    }

    @Override
    public void onVoteInfoNotify(VoteInfo voteInfo) {
    }
}
