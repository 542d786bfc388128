package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the meeting SDK foundation library's Throttle (package com.huawei.hwmfoundation.hook.annotation, which the tree does not
 * hold): marks a click handler whose repeated calls the UI hook drops.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Throttle {
}
