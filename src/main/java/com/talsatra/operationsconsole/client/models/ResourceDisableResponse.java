package com.talsatra.operationsconsole.client.models;

import java.util.Map;

/**
 * Maps each requested resource id to whether it was disabled; the map is stored as given.
 */
public class ResourceDisableResponse {
  private final Map<String, Boolean> result;

  public ResourceDisableResponse(Map<String, Boolean> result) {
    this.result = result;
  }

  public Map<String, Boolean> getResult() {
    return this.result;
  }
}
