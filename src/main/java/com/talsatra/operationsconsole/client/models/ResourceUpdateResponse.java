/*
 * Carries one success flag for a resource update, fixed at construction.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceUpdateResponse {
  private final boolean success;

  public ResourceUpdateResponse(boolean success) {
    this.success = success;
  }

  public boolean getSuccess() {
    return success;
  }
}
