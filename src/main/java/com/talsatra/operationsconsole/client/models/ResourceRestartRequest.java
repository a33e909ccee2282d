/*
 * Mutable bean naming the user and the resources to restart; ResourceRestartResponse maps each id
 * back to whether it was restarted.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

/**
 * Mutable request; the identifier list is kept by reference.
 */
public class ResourceRestartRequest {
  private String userUuid;
  /**
   * Stored as given; a null or empty list is not rejected here.
   */
  private List<String> identifiers;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public List<String> getIdentifiers() {
    return this.identifiers;
  }

  public void setIdentifiers(List<String> identifiers) {
    this.identifiers = identifiers;
  }
}
