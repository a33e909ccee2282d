/*
 * Immutable result of a robot key lookup: the key text, its creation time and whether a key
 * exists.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotKeyGetResponse {
  private final String robotKey;
  private final long creationTime;
  /**
   * Kept as its own flag; it is not derived from robotKey, so the two agree only if the caller
   * built them that way.
   */
  private final boolean hasRobotKey;

  public RobotKeyGetResponse(String robotKey, long creationTime, boolean hasRobotKey) {
    this.robotKey = robotKey;
    this.creationTime = creationTime;
    this.hasRobotKey = hasRobotKey;
  }

  public String getRobotKey() {
    return robotKey;
  }

  public long getCreationTime() {
    return creationTime;
  }

  public boolean isHasRobotKey() {
    return this.hasRobotKey;
  }
}
