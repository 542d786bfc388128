package com.huawei.cloudlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the meeting SDK's route annotation (package com.huawei.cloudlink.annotation, which
 * the tree does not hold): the deep link that opens the annotated activity. The route tables of
 * cloudlink.router.routermap list the same links.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface CloudlinkRouter {
    String value();
}
