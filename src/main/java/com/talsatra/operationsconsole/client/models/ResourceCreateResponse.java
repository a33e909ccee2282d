/*
 * Holds a resource id, set once in the constructor and read through one getter.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceCreateResponse {
  private final String resourceId;

  public ResourceCreateResponse(String resourceId) {
    this.resourceId = resourceId;
  }

  public String getResourceId() {
    return resourceId;
  }
}
