/*
 * Mutable request bean naming a user and a resource, filled through setters; both fields stay null
 * until their setters are called.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceBlockInputRequest {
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
