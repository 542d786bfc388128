/*
 * Event carrying a site domain string, which getSideDomain() returns unchanged.
 */
package com.huawei.hwmbiz.eventbus;

public class SiteDomainState {
    public String siteDomain;

    public SiteDomainState(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public String getSideDomain() {
        return siteDomain;
    }

}
