/*
 * Has no fields, so an instance carries no data beyond its type.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class ExperienceConfVideoUrlChangedState {

    public ExperienceConfVideoUrlChangedState() {
    }
}
