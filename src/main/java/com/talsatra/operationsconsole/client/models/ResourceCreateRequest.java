/*
 * Mutable bean for creating a resource: each field starts null, its setter stores the argument as
 * given and its getter returns it unchanged, with no checks on blank or null values. Auto-login
 * settings nest as one immutable ResourceAutoLoginData, while the security role map stays untyped.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;
import java.util.Map;

/**
 * Mutable create request; the tags and the role map data are kept by reference, and a null role
 * map is sent as null.
 */
public class ResourceCreateRequest {
  private String userUuid;
  private String name;
  private String operatingSystem;
  private String jrePath;
  private List<String> tags;
  /**
   * Replaced as a whole, since ResourceAutoLoginData has no setters; to change one setting, build
   * a new instance.
   */
  private ResourceAutoLoginData resourceAutoLoginData;
  /**
   * The values are typed Object, so nothing here checks the shape of the role map data.
   */
  private Map<String, Object> securityRoleMapData;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOperatingSystem() {
    return this.operatingSystem;
  }

  public void setOperatingSystem(String operatingSystem) {
    this.operatingSystem = operatingSystem;
  }

  public String getJrePath() {
    return this.jrePath;
  }

  public void setJrePath(String jrePath) {
    this.jrePath = jrePath;
  }

  public List<String> getTags() {
    return this.tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public ResourceAutoLoginData getResourceAutoLoginData() {
    return this.resourceAutoLoginData;
  }

  public void setResourceAutoLoginData(ResourceAutoLoginData resourceAutoLoginData) {
    this.resourceAutoLoginData = resourceAutoLoginData;
  }

  public Map<String, Object> getSecurityRoleMapData() {
    return this.securityRoleMapData;
  }

  public void setSecurityRoleMapData(Map<String, Object> securityRoleMapData) {
    this.securityRoleMapData = securityRoleMapData;
  }
}
