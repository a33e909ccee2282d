package com.talsatra.operationsconsole.client.models;

/**
 * Mutable request; both fields stay null until their setters run.
 */
public class ResourceSecurityRoleMapQueryRequest {
  private String userUuid;
  private String identifier;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }
}
