package com.huawei.hwmconf.sdk.dependency;

/**
 * The white-board handle that the program may set in TupConfig; nothing is asked of it yet.
 */
public interface IWhiteBoardHandle {
}
