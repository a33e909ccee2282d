/*
 * Mutable request bean carrying a user id and a resource id for a detail lookup; both stay null
 * until set.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceDetailRequest {
  private String userUuid;
  private String resourceId;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getResourceId() {
    return this.resourceId;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }
}
