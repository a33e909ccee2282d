/*
 * Immutable holder for a list of capability strings, set once in the constructor and read back.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RPACapabilitiesResponse {
  /**
   * The list is stored as given, so later changes to it by the caller show through the getter.
   */
  private final List<String> capabilities;

  public RPACapabilitiesResponse(List<String> capabilities) {
    this.capabilities = capabilities;
  }

  public List<String> getCapabilities() {
    return this.capabilities;
  }

}
