/*
 * Result of a pool member listing: the matching robots and a separate flag saying whether the
 * member set is empty.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RobotPoolAllMembersResponse {
  private final List<RobotFullData> robots;
  /**
   * Stored independently of the robots list, so the flag and the list size are not tied together
   * by this class.
   */
  private final boolean membersEmpty;

  public RobotPoolAllMembersResponse(List<RobotFullData> robots, boolean membersEmpty) {
    this.robots = robots;
    this.membersEmpty = membersEmpty;
  }

  public List<RobotFullData> getRobots() {
    return robots;
  }

  public boolean isMembersEmpty() {
    return membersEmpty;
  }
}
