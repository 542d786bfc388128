package com.huawei.hwmconf.presentation.eventbus;

/**
 * Posted when the sharer changes: the user id and the name of who shares now.
 */
public class ShareNameState {
    public int userId;
    public String name;

    public ShareNameState(int userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
