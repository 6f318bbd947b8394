package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the gateway's domainservice: the hosts serving the company; the first one becomes
 * Constant.DomainServiceUrl.
 */
public class DomainServiceUrl {

    private List<String> hosts = new ArrayList<>();

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }
}
