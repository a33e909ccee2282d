/*
 * Carries only a success flag for a role map update, fixed at construction.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceSecurityRoleMapUpdateResponse {
  private final boolean success;

  public ResourceSecurityRoleMapUpdateResponse(boolean success) {
    this.success = success;
  }

  public boolean getSuccess() {
    return this.success;
  }
}
