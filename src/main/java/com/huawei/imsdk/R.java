package com.huawei.imsdk;

public final class R {
    public static final class raw {
        public static final int __metainfo = 2131755008;
    }
}
