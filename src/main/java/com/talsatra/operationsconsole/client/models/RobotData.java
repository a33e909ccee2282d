package com.talsatra.operationsconsole.client.models;

/**
 * A robot that may still be added to a pool.
 */
public class RobotData {
  private final String id;
  private final String name;

  public RobotData(String id, String name) {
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
