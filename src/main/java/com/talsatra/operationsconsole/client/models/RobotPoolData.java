package com.talsatra.operationsconsole.client.models;

/**
 * A robot pool that a resource belongs to.
 */
public class RobotPoolData {
  private final String id;
  private final String name;

  public RobotPoolData(String id, String name) {
    this.id = id;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
