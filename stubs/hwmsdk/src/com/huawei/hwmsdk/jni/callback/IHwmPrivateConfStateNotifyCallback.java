package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.AnnotationPermission;
import com.huawei.hwmsdk.model.result.VoteInfo;

/**
 * Stand-in for a listener type of the private native SDK (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold; see NativeSDK): annotation permission and vote notifications.
 */
public interface IHwmPrivateConfStateNotifyCallback {
    void onAnnotationPermissionChanged(AnnotationPermission annotationPermission);

    void onVoteInfoNotify(VoteInfo voteInfo);
}
