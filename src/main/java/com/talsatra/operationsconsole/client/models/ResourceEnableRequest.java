/*
 * Mutable bean naming the user and the resources to enable; ResourceEnableResponse maps each id
 * back to whether it was enabled.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

/**
 * Mutable request; the resource id list is kept by reference.
 */
public class ResourceEnableRequest {
  private String userUuid;
  /**
   * Stored as given; a null or empty list is not rejected here.
   */
  private List<String> resourceIds;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public List<String> getResourceIds() {
    return this.resourceIds;
  }

  public void setResourceIds(List<String> resourceIds) {
    this.resourceIds = resourceIds;
  }
}
