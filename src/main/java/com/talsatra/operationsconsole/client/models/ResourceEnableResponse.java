package com.talsatra.operationsconsole.client.models;

import java.util.Map;

/**
 * Maps each requested resource id to whether it was enabled; the map is stored as given.
 */
public class ResourceEnableResponse {
  private final Map<String, Boolean> result;

  public ResourceEnableResponse(Map<String, Boolean> result) {
    this.result = result;
  }

  public Map<String, Boolean> getResult() {
    return this.result;
  }
}
