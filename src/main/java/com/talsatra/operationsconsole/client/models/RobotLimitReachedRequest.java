/*
 * Unlike the setter-based request beans here, its single user id is final and set only through the
 * constructor.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotLimitReachedRequest {
  private final String userUuid;

  public RobotLimitReachedRequest(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getUserUuid() {
    return this.userUuid;
  }
}
