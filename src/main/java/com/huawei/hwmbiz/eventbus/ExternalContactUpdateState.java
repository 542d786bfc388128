package com.huawei.hwmbiz.eventbus;

import java.util.List;

/**
 * 外部人员更新状态
 *
 */

public class ExternalContactUpdateState {
    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_MODIFY = 2;
    public static final int ACTION_DELETE = 3;
    /**
     * The initializer value is overwritten by both constructors, so ACTION_DEFAULT holds only
     * until a constructor body runs.
     */
    public int action = ACTION_DEFAULT;

    public List<String> idList;

    /**
     * Leaves idList null, so readers of getIdList must expect null from events built this way.
     */
    public ExternalContactUpdateState(int action) {
        this.action = action;
    }

    public ExternalContactUpdateState(int action, List<String> list) {
        this.action = action;
        this.idList = list;
    }

    public int getAction() {
        return action;
    }

    public List<String> getIdList() {
        return idList;
    }
}
