/*
 * Carries a list of DomainIpModel entries; the field is public and also reached through the getter
 * and setter, so both routes see the same list.
 */
package com.huawei.cloudlink.tup.model;

import com.huawei.hwmfoundation.base.BaseModel;

import java.util.List;

public class DomainIpPairModel extends BaseModel {
  public List<DomainIpModel> domainIpModels;

  public DomainIpPairModel() {

  }

  public List<DomainIpModel> getDomainIpModels() {
    return domainIpModels;
  }

  public void setDomainIpModels(List<DomainIpModel> domainIpModels) {
    this.domainIpModels = domainIpModels;
  }
}
