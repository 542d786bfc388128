package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the meeting SDK foundation library's HookDisable (package com.huawei.hwmfoundation.hook.annotation, which the tree does not
 * hold): marks an API method that the hook handler calls straight through.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HookDisable {
}
