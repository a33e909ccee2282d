/*
 * Holds the capability names the RPA service may report; IsRpaLocalVersionsEnabledFnc checks the
 * reported list for RPA_LOCAL_VERSIONS.
 */
package com.talsatra.operationsconsole.functions;

/**
 * Names of RPA capabilities
 **/
public final class RPACapabilityList {

  /**
   * The constructor is private so this constant holder is never instantiated.
   */
  private RPACapabilityList() {
  }

  public static final String USE_ROBOT_KEY_AS_AUTH_SYSTEM = "useRobotKeyAsAuthSystem";

  public static final String AUTOLOGIN_SERVICES_MUST_BE_UPDATED = "autologinServicesMustBeUpdated";

  public static final String RPA_USING_JAVA_17 = "rpaUsingJava17";

  public static final String RPA_LOCAL_VERSIONS = "rpaLocalVersions";

}
