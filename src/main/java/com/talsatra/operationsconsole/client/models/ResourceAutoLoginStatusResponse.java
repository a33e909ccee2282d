/*
 * Wraps a single session status string, set in the constructor and exposed through one getter.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceAutoLoginStatusResponse {
  private final  String sessionStatus;

  public ResourceAutoLoginStatusResponse(String sessionStatus) {
    this.sessionStatus = sessionStatus;
  }

  public String getSessionStatus() {
    return sessionStatus;
  }
}
