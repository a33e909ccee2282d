/*
 * Snapshot of one resource's machine, runtime and connection details, plus the caller's access
 * flags and the robot pools it belongs to, built in a single constructor call. Most fields are
 * final, so the object's machine and status data cannot change once built. The four access flags
 * near the end are the exception: they have setters and can be adjusted after construction. No
 * field is validated, copied or defaulted, so nulls and out-of-range numbers pass straight through
 * to the getters.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class ResourceDetailData {
  private final String resourceName;
  private final String javaVersion;
  private final String operatingSystem;
  private final String operatingSystemType;
  private final String currentFolder;
  private final String tempFolder;
  private final String architecture;
  private final String currentUserSession;
  /**
   * The spelling carries into the getter name getProcessers, which callers must use as it stands.
   */
  private final int processers;
  private final String ipAddress;
  private final int screenWidth;
  private final int screenHeight;
  /**
   * Both values are kept as strings, unlike the numeric memory and space readings below, so this
   * class does no arithmetic on them.
   */
  private final String limitMemory;
  private final String minimumHardDiskAvailableSpace;
  /**
   * Stored by reference from the constructor and returned as is by getTags, so a change to the
   * list on either side is visible to the other.
   */
  private final List<String> tags;

  private final String localizedStatus;
  /**
   * Six long readings follow; no relation among them is checked, so for example a free value
   * larger than its total is kept unchanged.
   */
  private final long freeMemory;
  private final long totalMemory;
  private final long maxMemory;
  private final long freeSpace;
  private final long totalSpace;
  private final long usableSpace;
  private final boolean isConnected;
  private final String agentVersion;
  private final long lastConnectedTime;
  private final boolean isInputBlocked;
  private final ResourceAutoLoginData resourceAutoLoginData;
  /**
   * The four access flags from here on are not final and have setters, so they can be changed
   * after construction, unlike the fields above.
   */
  private boolean isUserAdmin;
  private boolean usesSecurityRoleMaps;
  private boolean isViewer;
  private boolean isEditor;
  /**
   * Held by reference like tags; the getter returns the same list the constructor received.
   */
  private final List<RobotPoolData> robotPools;

  /**
   * Parameters follow field order except that lastConnectedTime comes before agentVersion; their
   * types differ (long versus String), so swapping them fails to compile rather than mixing
   * values.
   */
  public ResourceDetailData(
      String resourceName,
      String javaVersion,
      String operatingSystem,
      String operatingSystemType,
      String currentFolder,
      String tempFolder,
      String architecture,
      String currentUserSession,
      int processers,
      String ipAddress,
      int screenWidth,
      int screenHeight,
      String limitMemory,
      String minimumHardDiskAvailableSpace,
      List<String> tags,
      String localizedStatus,
      long freeMemory,
      long totalMemory,
      long maxMemory,
      long freeSpace,
      long totalSpace,
      long usableSpace,
      boolean isConnected,
      long lastConnectedTime,
      String agentVersion,
      boolean isInputBlocked,
      ResourceAutoLoginData resourceAutoLoginData,
      boolean isUserAdmin,
      boolean usesSecurityRoleMaps,
      boolean isViewer,
      boolean isEditor,
      List<RobotPoolData> robotPools) {
    this.resourceName = resourceName;
    this.javaVersion = javaVersion;
    this.operatingSystem = operatingSystem;
    this.operatingSystemType = operatingSystemType;
    this.currentFolder = currentFolder;
    this.tempFolder = tempFolder;
    this.architecture = architecture;
    this.currentUserSession = currentUserSession;
    this.processers = processers;
    this.ipAddress = ipAddress;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.limitMemory = limitMemory;
    this.minimumHardDiskAvailableSpace = minimumHardDiskAvailableSpace;
    this.tags = tags;
    this.localizedStatus = localizedStatus;
    this.freeMemory = freeMemory;
    this.totalMemory = totalMemory;
    this.maxMemory = maxMemory;
    this.freeSpace = freeSpace;
    this.totalSpace = totalSpace;
    this.usableSpace = usableSpace;
    this.isConnected = isConnected;
    // agentVersion is assigned before lastConnectedTime here, the reverse of the parameter order;
    // the order of these independent assignments has no effect.
    this.agentVersion = agentVersion;
    this.lastConnectedTime = lastConnectedTime;
    this.isInputBlocked = isInputBlocked;
    this.resourceAutoLoginData = resourceAutoLoginData;
    this.isUserAdmin = isUserAdmin;
    this.usesSecurityRoleMaps = usesSecurityRoleMaps;
    this.isViewer = isViewer;
    this.isEditor = isEditor;
    this.robotPools = robotPools;
  }

  public String getResourceName() {
    return this.resourceName;
  }

  public String getJavaVersion() {
    return this.javaVersion;
  }

  public String getOperatingSystem() {
    return this.operatingSystem;
  }

  public String getCurrentFolder() {
    return this.currentFolder;
  }

  public String getTempFolder() {
    return this.tempFolder;
  }

  public String getArchitecture() {
    return this.architecture;
  }

  public String getCurrentUserSession() {
    return this.currentUserSession;
  }

  public int getProcessers() {
    return this.processers;
  }

  public String getIpAddress() {
    return this.ipAddress;
  }

  public int getScreenWidth() {
    return this.screenWidth;
  }

  public int getScreenHeight() {
    return this.screenHeight;
  }

  public String getLimitMemory() {
    return this.limitMemory;
  }

  public String getMinimumHardDiskAvailableSpace() {
    return this.minimumHardDiskAvailableSpace;
  }

  public List<String> getTags() {
    return this.tags;
  }

  public String getLocalizedStatus() {
    return this.localizedStatus;
  }

  public long getFreeMemory() {
    return this.freeMemory;
  }

  public long getTotalMemory() {
    return this.totalMemory;
  }

  public long getMaxMemory() {
    return this.maxMemory;
  }

  public long getFreeSpace() {
    return this.freeSpace;
  }

  public long getTotalSpace() {
    return this.totalSpace;
  }

  public long getUsableSpace() {
    return usableSpace;
  }

  public boolean getIsConnected() {
    return this.isConnected;
  }

  public String getAgentVersion() {
    return this.agentVersion;
  }

  public long getLastConnectedTime() {
    return this.lastConnectedTime;
  }

  public boolean getIsInputBlocked() {
    return isInputBlocked;
  }

  public ResourceAutoLoginData getResourceAutoLoginData() {
    return this.resourceAutoLoginData;
  }

  public boolean getIsUserAdmin() {
    return this.isUserAdmin;
  }

  /**
   * Reads one of the final fields set in the constructor, even though it sits among the role-flag
   * accessors.
   */
  public String getOperatingSystemType() {
    return operatingSystemType;
  }

  /**
   * Mutates this instance in place, so every holder of the same object sees the new value.
   */
  public void setIsUserAdmin(boolean isUserAdmin) {
    this.isUserAdmin = isUserAdmin;
  }

  /**
   * This accessor uses the is prefix while the other role flags use getIs, so accessor names are
   * not uniform across the flags.
   */
  public boolean isUsesSecurityRoleMaps() {
    return usesSecurityRoleMaps;
  }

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

  public List<RobotPoolData> getRobotPools() {
    return this.robotPools;
  }
}
