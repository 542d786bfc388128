/*
 * Groups three nested config objects in public fields; getters return them as stored and setters
 * return this for chaining. Each starts null, so callers must check before reaching into them.
 */
package com.huawei.hwmbiz.login.model.config;

/**
 * BizConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class BizConfig {
    public Conf conf;
    public FreeAccountAd freeAccountAd;
    public Im im;

    public Conf getConf() {
        return conf;
    }

    public BizConfig setConf(Conf conf) {
        this.conf = conf;
        return this;
    }

    public FreeAccountAd getFreeAccountAd() {
        return freeAccountAd;
    }

    public BizConfig setFreeAccountAd(FreeAccountAd freeAccountAd) {
        this.freeAccountAd = freeAccountAd;
        return this;
    }

    public Im getIm() {
        return im;
    }

    public BizConfig setIm(Im im) {
        this.im = im;
        return this;
    }
}
