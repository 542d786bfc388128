package com.huawei.hwmfoundation.depency;

/**
 * Stand-in for the meeting SDK foundation library's IPermissionHandle (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): a handler that the program injects through Foundation.init.
 */
public interface IPermissionHandle {
}
