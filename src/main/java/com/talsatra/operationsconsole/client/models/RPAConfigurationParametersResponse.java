/*
 * Carries one flag, whether robot keys are enabled, fixed at construction and read through a
 * single getter.
 */
package com.talsatra.operationsconsole.client.models;

public class RPAConfigurationParametersResponse {
  private final boolean robotKeysEnabled;

  public RPAConfigurationParametersResponse(boolean robotKeysEnabled) {
    this.robotKeysEnabled = robotKeysEnabled;
  }

  public boolean isRobotKeysEnabled() {
    return robotKeysEnabled;
  }
}
