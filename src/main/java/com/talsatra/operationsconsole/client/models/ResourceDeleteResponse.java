package com.talsatra.operationsconsole.client.models;

import java.util.Map;

/**
 * Maps each requested resource id to whether it was deleted; the map is stored as given.
 */
public class ResourceDeleteResponse {
  private final Map<String, Boolean> result;

  public ResourceDeleteResponse(Map<String, Boolean> result) {
    this.result = result;
  }

  public Map<String, Boolean> getResult() {
    return this.result;
  }
}
