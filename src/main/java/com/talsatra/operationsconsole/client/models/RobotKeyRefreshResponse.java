/*
 * Carries one success flag for a key refresh, fixed at construction.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotKeyRefreshResponse {
  private final boolean success;

  public RobotKeyRefreshResponse(boolean success) {
    this.success = success;
  }

  public boolean getSuccess() {
    return success;
  }
}
