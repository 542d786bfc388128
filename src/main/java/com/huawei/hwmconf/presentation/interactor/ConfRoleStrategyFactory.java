/*
 * Picks the UI strategy for the current user's role from two shared instances created once in the
 * static block.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;

import java.util.HashMap;
import java.util.Map;

public class ConfRoleStrategyFactory {

    /**
     * Holds exactly one instance per role, so all callers share them.
     */
    public static final Map<ConfRole, ConfRoleStrategy> STRATEGIES = new HashMap<>();

    static {
        STRATEGIES.put(ConfRole.ROLE_AUDIENCE, new AudienceStrategy());
        STRATEGIES.put(ConfRole.ROLE_ATTENDEE, new AttendeeStrategy());
    }

    public static ConfRoleStrategy getStrategy() {
        // Any role other than audience, a null role included, maps to the attendee strategy, so
        // getStrategy does not return null while the map keeps both entries.
        boolean isAudience = NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE;
        ConfRole role = isAudience ? ConfRole.ROLE_AUDIENCE : ConfRole.ROLE_ATTENDEE;
        return STRATEGIES.get(role);
    }
}
