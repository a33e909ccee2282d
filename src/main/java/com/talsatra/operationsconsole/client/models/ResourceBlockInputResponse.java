/*
 * Carries only a success flag for a block-input call, fixed at construction.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceBlockInputResponse {
  private final boolean success;

  public ResourceBlockInputResponse(boolean success) {
    this.success = success;
  }

  public boolean getSuccess() {
    return this.success;
  }
}
