/*
 * Immutable record of a resource's auto-login settings: every field is final, set once by the
 * constructor and returned unchanged by its getter. Changing a setting therefore means building a
 * new instance, which the create and update request beans then hold.
 */
package com.talsatra.operationsconsole.client.models;

/**
 * Auto-login settings of a resource. When auto-login is disabled the other fields are null or
 * false. The constructor takes the resolution height before its width.
 */
public class ResourceAutoLoginData {
  private final boolean enabled;
  private final String id;
  private final String hash;
  private final String domain;
  private final String username;
  private final String password;
  /**
   * Both resolution fields are boxed, so either can be null and must be checked before it is
   * unboxed.
   */
  private final Integer resolutionHeight;
  private final Integer resolutionWidth;
  private final boolean interactiveLogon;

  /**
   * Height and width share the type Integer, so swapping them still compiles: passing 1080 then
   * 1920 yields height 1080 and width 1920.
   */
  public ResourceAutoLoginData(boolean enabled, String id, String hash, String domain, String username,
      String password, Integer resolutionHeight, Integer resolutionWidth, boolean interactiveLogon) {
    this.enabled = enabled;
    this.id = id;
    this.hash = hash;
    this.domain = domain;
    this.username = username;
    this.password = password;
    this.resolutionHeight = resolutionHeight;
    this.resolutionWidth = resolutionWidth;
    this.interactiveLogon = interactiveLogon;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public String getId() {
    return this.id;
  }

  public String getHash() {
    return this.hash;
  }

  public String getDomain() {
    return this.domain;
  }

  public String getUsername() {
    return this.username;
  }

  public String getPassword() {
    return this.password;
  }

  public Integer getResolutionHeight() {
    return this.resolutionHeight;
  }

  public Integer getResolutionWidth() {
    return this.resolutionWidth;
  }

  public boolean isInteractiveLogon() {
    return this.interactiveLogon;
  }
}
