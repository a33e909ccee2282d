/*
 * Mutable request bean holding a user id and a robot id for a key lookup; both stay null until
 * set.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotKeyGetRequest {
  private String userUuid;
  private String robotId;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getRobotId() {
    return this.robotId;
  }

  public void setRobotId(String robotId) {
    this.robotId = robotId;
  }
}
