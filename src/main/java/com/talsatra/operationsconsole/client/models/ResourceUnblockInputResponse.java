/*
 * Carries only a success flag for an unblock-input call, fixed at construction.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceUnblockInputResponse {
  private final boolean success;

  public ResourceUnblockInputResponse(boolean success) {
    this.success = success;
  }

  public boolean getSuccess() {
    return this.success;
  }
}
