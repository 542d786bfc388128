package com.huawei.cloudlink.hwmvirtualbackground;

public final class R {
}
