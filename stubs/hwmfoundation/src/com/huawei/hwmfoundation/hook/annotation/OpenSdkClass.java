package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the meeting SDK foundation library's OpenSdkClass (package com.huawei.hwmfoundation.hook.annotation, which the tree does not
 * hold): names a class of the open API for the hooks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OpenSdkClass {
    String name();
}
