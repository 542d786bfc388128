package com.huawei.hwmfoundation.hook.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the meeting SDK foundation library's TimeConsume (package com.huawei.hwmfoundation.hook.annotation, which the tree does not
 * hold): marks a method whose duration the UI hook logs under value().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TimeConsume {
    String value() default "";
}
