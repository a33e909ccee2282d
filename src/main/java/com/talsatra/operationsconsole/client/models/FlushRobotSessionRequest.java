package com.talsatra.operationsconsole.client.models;

/**
 * Mutable request naming the robot whose session is flushed; no user is sent.
 */
public class FlushRobotSessionRequest {
  private String identifier;

  public String getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }
}
