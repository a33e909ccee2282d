package com.talsatra.operationsconsole.client.models;

/**
 * Mutable request; userUuid is null until set.
 */
public class TagsRequest {
  private String userUuid;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }
}
