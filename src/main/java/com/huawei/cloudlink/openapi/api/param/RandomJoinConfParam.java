/*
 * Join parameters that also carry a random value. The chained setters return this type because of
 * the generic base class.
 */
package com.huawei.cloudlink.openapi.api.param;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 *通过随机号加入会议所需参数
 *
 */
@OpenSdkClass(name = "RandomJoinConfParam")
public class RandomJoinConfParam extends JoinConfParam<RandomJoinConfParam>{


    public String random;

    public String getRandom() {
        return random;
    }

    public RandomJoinConfParam setRandom(String random) {
        this.random = random;
        return this;
    }

    @Override
    public String toString() {
        // Only the length of random is added, with 0 when it is null, so the value itself never
        // appears in the output.
        return super.toString() + " random length: " + (random == null ? 0 : random.length());
    }

}
