/*
 * Pairs a success flag with a result string for an auto-login call; both are fixed at construction
 * and only read afterward.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceAutoLoginResponse {
  private final boolean success;
  private final String result;

  public ResourceAutoLoginResponse(boolean success, String result) {
    this.success = success;
    this.result = result;
  }

  public boolean getSuccess() {
    return success;
  }

  public String getResult() {
    return result;
  }
}
