package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * ConfListInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ConfListInfo {
    public List<ConfListItem> confListItem;

    public List<ConfListItem> getConfListItem() {
        return confListItem;
    }
}
