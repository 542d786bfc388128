package com.huawei.hwmfoundation.base;

import java.io.Serializable;

/**
 * Stand-in for the meeting SDK foundation library's BaseModel (package com.huawei.hwmfoundation.base, which the tree does not
 * hold): the base of the plain data models, serializable so that they travel in intents.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
