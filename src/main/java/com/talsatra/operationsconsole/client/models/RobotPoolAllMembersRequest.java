/*
 * Mutable request for listing a robot pool's members: the user, the pool's UUID, a search query,
 * and four include flags that choose pools or robots and direct or indirect members. All fields
 * start unset, so strings and the UUID are null and every flag is false until its setter runs.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.UUID;

public class RobotPoolAllMembersRequest {
  private String userUuid;
  /**
   * Typed as UUID, while userUuid is kept as a plain String.
   */
  private UUID rpdoUuid;
  private String searchQuery;
  /**
   * All four include flags default to false, so a request whose flags were never set selects none
   * of these member kinds.
   */
  private boolean includePools;
  private boolean includeRobots;
  private boolean includeDirectMembers;
  private boolean includeIndirectMembers;

  public String getUserUuid() {
    return userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public UUID getRpdoUuid() {
    return rpdoUuid;
  }

  public void setRpdoUuid(UUID rpdoUuid) {
    this.rpdoUuid = rpdoUuid;
  }

  public String getSearchQuery() {
    return searchQuery;
  }

  public void setSearchQuery(String searchQuery) {
    this.searchQuery = searchQuery;
  }

  /**
   * These accessors have no get or is prefix, so tools that find properties by the JavaBeans
   * naming pattern do not treat them as getters.
   */
  public boolean includePools() {
    return includePools;
  }

  public void setIncludePools(boolean includePools) {
    this.includePools = includePools;
  }

  public boolean includeRobots() {
    return includeRobots;
  }

  public void setIncludeRobots(boolean includeRobots) {
    this.includeRobots = includeRobots;
  }

  public boolean includeDirectMembers() {
    return includeDirectMembers;
  }

  public void setIncludeDirectMembers(boolean includeDirectMembers) {
    this.includeDirectMembers = includeDirectMembers;
  }

  public boolean includeIndirectMembers() {
    return includeIndirectMembers;
  }

  public void setIncludeIndirectMembers(boolean includeIndirectMembers) {
    this.includeIndirectMembers = includeIndirectMembers;
  }
}
