/*
 * One row of a resource query result, built empty and filled through setters rather than a
 * constructor. It holds identity and status text, a linked robotic process, the caller's role
 * flags, two usage percentages and an auto-login outdated flag. Unset fields keep Java defaults:
 * null for strings, false for booleans and 0 for ints. Every setter stores its argument without
 * checks.
 */
package com.talsatra.operationsconsole.client.models;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Suppresses SpotBugs warnings about exposing or storing references to mutable internal state.
 */
@SuppressFBWarnings(value = {"EI_EXPOSE_REP","EI_EXPOSE_REP2"})
public class ResourceQueryData {
  private String id;
  private String resourceName;
  private String roboticProcessId;
  private String roboticProcessName;
  private String localizedStatus;
  // The start time is kept as text, so its format is whatever the setter was given.
  private String timeStarted;
  private String operatingSystem;

  // Four role flags default to false, so a row whose flags were never set reports none of them as
  // true.
  private boolean usesSecurityRoleMaps;
  private boolean isViewer;
  private boolean isEditor;
  private boolean isAdmin;
  // Whole-number percentages; the setters accept any int, so a value such as 120 or -1 is stored
  // as given.
  private int memoryUsagePercent;
  private int diskSpaceUsagePercent;
  // Defaults to false until setAutologinServiceOutdated is called.
  private boolean autologinServiceOutdated;

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getResourceName() {
    return this.resourceName;
  }

  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  public String getRoboticProcessId() {
    return this.roboticProcessId;
  }

  public void setRoboticProcessId(String roboticProcessId) {
    this.roboticProcessId = roboticProcessId;
  }

  public String getRoboticProcessName() {
    return this.roboticProcessName;
  }

  public void setRoboticProcessName(String roboticProcessName) {
    this.roboticProcessName = roboticProcessName;
  }

  public String getLocalizedStatus() {
    return localizedStatus;
  }

  public void setLocalizedStatus(String localizedStatus) {
    this.localizedStatus = localizedStatus;
  }

  public String getTimeStarted() {
    return this.timeStarted;
  }

  public void setTimeStarted(String timeStarted) {
    this.timeStarted = timeStarted;
  }

  public void setOperatingSystem(String operatingSystem) {
    this.operatingSystem = operatingSystem;
  }

  public String getOperatingSystem() {
    return this.operatingSystem;
  }

  public boolean getUsesSecurityRoleMaps() { return this.usesSecurityRoleMaps; }

  public void setUsesSecurityRoleMaps(boolean usesSecurityRoleMaps) {
    this.usesSecurityRoleMaps = usesSecurityRoleMaps;
  }

  public boolean getIsViewer() {
    return this.isViewer;
  }

  public void setIsViewer(boolean isViewer) {
    this.isViewer = isViewer;
  }

  public boolean getIsEditor() {
    return this.isEditor;
  }

  public void setIsEditor(boolean isEditor) {
    this.isEditor = isEditor;
  }

  public boolean getIsAdmin() {
    return this.isAdmin;
  }

  public void setIsAdmin(boolean isAdmin) {
    this.isAdmin = isAdmin;
  }

  public int getMemoryUsagePercent() {
    return this.memoryUsagePercent;
  }

  public void setMemoryUsagePercent(int memoryUsagePercent) {
    this.memoryUsagePercent = memoryUsagePercent;
  }

  public int getDiskSpaceUsagePercent() {
    return this.diskSpaceUsagePercent;
  }

  public void setDiskSpaceUsagePercent(int diskSpaceUsagePercent) {
    this.diskSpaceUsagePercent = diskSpaceUsagePercent;
  }

  public boolean getAutologinServiceOutdated() {
    return autologinServiceOutdated;
  }

  public void setAutologinServiceOutdated(boolean autologinServiceOutdated) {
    this.autologinServiceOutdated = autologinServiceOutdated;
  }
}
