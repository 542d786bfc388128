/*
 * Kept at runtime and allowed only on methods, so reflection can find the marked method and read
 * its requestCode.
 */
package com.live.genseelib.glivesdk.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记权限申请成功后调用方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PermissionSucceed {

    int requestCode();

}
