package com.talsatra.operationsconsole.client.models;

/**
 * Mutable request shared by sign-in, sign-out and the session status query.
 */
public class ResourceAutoLoginRequest {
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
