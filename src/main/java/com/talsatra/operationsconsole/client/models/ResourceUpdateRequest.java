/*
 * Mutable bean for editing one resource, picked by identifier. Each setter stores its argument as
 * given and each getter returns it, with no validation, so any field left unset reads back as
 * null.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

/**
 * Mutable update request; every field stays null until its setter runs.
 */
public class ResourceUpdateRequest {
  private String userUuid;
  private String identifier;
  private String customName;
  /**
   * The memory and disk limits are held as text, not numbers; the tests send values such as 4096
   * and 300 and read the same strings back from the resource details.
   */
  private String limitMemory;
  private String minimumHardDiskAvailableSpace;
  private String note;
  private List<String> tags;
  /**
   * Holds the whole auto-login block as one immutable value, so editing any single auto-login
   * setting means supplying a complete new ResourceAutoLoginData.
   */
  private ResourceAutoLoginData resourceAutoLoginData;

  public String getUserUuid() {
    return this.userUuid;
  }

  public void setUserUuid(String userUuid) {
    this.userUuid = userUuid;
  }

  public String getIdentifier() {
    return this.identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getCustomName() {
    return this.customName;
  }

  public void setCustomName(String customName) {
    this.customName = customName;
  }

  public String getLimitMemory() {
    return this.limitMemory;
  }

  public void setLimitMemory(String limitMemory) {
    this.limitMemory = limitMemory;
  }

  public String getMinimumHardDiskAvailableSpace() {
    return this.minimumHardDiskAvailableSpace;
  }

  public void setMinimumHardDiskAvailableSpace(String minimumHardDiskAvailableSpace) {
    this.minimumHardDiskAvailableSpace = minimumHardDiskAvailableSpace;
  }

  public String getNote() {
    return this.note;
  }

  public void setNote(String note) {
    this.note = note;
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
}
