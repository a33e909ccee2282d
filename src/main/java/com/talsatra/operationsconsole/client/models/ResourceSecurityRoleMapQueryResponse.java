/*
 * Holds a list of role map definitions, each a loose string-to-object map, and a default role for
 * all users.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;
import java.util.Map;

public class ResourceSecurityRoleMapQueryResponse {
  private final List<Map<String, Object>> roleMapDefinitions;
  private final String defaultForAllUsers;

  public ResourceSecurityRoleMapQueryResponse(List<Map<String, Object>> roleMapDefinitions, String defaultForAllUsers) {
    this.roleMapDefinitions = roleMapDefinitions;
    this.defaultForAllUsers = defaultForAllUsers;
  }

  public List<Map<String, Object>> getRoleMapDefinitions() {
    return roleMapDefinitions;
  }

  public String getDefaultForAllUsers() {
    // A null default is reported as the string "none", so a response built with null reads back
    // "none" while any other value passes through unchanged.
    return defaultForAllUsers == null ? "none" : defaultForAllUsers;
  }
}
