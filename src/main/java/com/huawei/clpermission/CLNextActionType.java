/*
 * Three possible next actions, IGNORE, NEXT or STOP, with no values attached.
 */
package com.huawei.clpermission;

public enum CLNextActionType {
    IGNORE,
    NEXT,
    STOP
}
