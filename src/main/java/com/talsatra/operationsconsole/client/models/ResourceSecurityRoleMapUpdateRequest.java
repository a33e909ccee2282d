package com.talsatra.operationsconsole.client.models;

import java.util.Map;

/**
 * Mutable request; the role map data is kept as untyped maps, and a null map is sent as null.
 */
public class ResourceSecurityRoleMapUpdateRequest {
  private String identifier;
  private Map<String, Object> securityRoleMapData;

  public String getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public Map<String, Object> getSecurityRoleMapData() {
    return this.securityRoleMapData;
  }

  public void setSecurityRoleMapData(Map<String, Object> securityRoleMapData) {
    this.securityRoleMapData = securityRoleMapData;
  }
}
