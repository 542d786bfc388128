/*
 * Wraps one ServerDomainStrategy reference from the constructor; getDomainStrategy returns that
 * same reference, null included, since nothing checks it.
 */
package com.huawei.hwmconf.presentation.eventbus;

import com.huawei.hwmsdk.model.result.ServerDomainStrategy;

public class DomainStrategyState {

    public ServerDomainStrategy domainStrategy;

    public DomainStrategyState(ServerDomainStrategy domainStrategy) {
        this.domainStrategy = domainStrategy;
    }

    public ServerDomainStrategy getDomainStrategy() {
        return domainStrategy;
    }
}
