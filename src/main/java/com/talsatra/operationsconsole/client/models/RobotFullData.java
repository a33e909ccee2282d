package com.talsatra.operationsconsole.client.models;

/**
 * Immutable pool member entry; directMember separates direct members from members reached
 * indirectly.
 */
public class RobotFullData {
  private final String id;
  private final String name;
  private final boolean directMember;

  /**
   * Constructor for RobotFullData.
   *
   * @param id the id of the robot.
   * @param name the name of the robot.
   * @param directMember whether this member is a direct member of the robot pool.
   */
  public RobotFullData(String id, String name, boolean directMember) {
    this.id = id;
    this.name = name;
    this.directMember = directMember;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean isDirectMember() {
    return directMember;
  }
}
