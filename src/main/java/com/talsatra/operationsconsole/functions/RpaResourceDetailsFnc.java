/*
 * Implements an expression function that takes one resource identifier, fetches that resource's
 * details from the RPA REST service on behalf of the current user, and returns them as a map
 * value. eval builds the request from the security context's user UUID and the identifier. It then
 * calls the client with a base URL from the internal-name supplier and a freshly requested token,
 * and hands the response to getValues. getValues converts each response field into a typed Value,
 * using small helpers for byte sizes, usage percentages, auto-login fields, the last-connected
 * timestamp and pool lists. The key array in eval and the value array from getValues are matched
 * purely by position.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceDetailData;
import com.talsatra.operationsconsole.client.models.ResourceDetailRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolData;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;
import com.google.common.collect.ImmutableList;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Silences the static-analysis warning that eval triggers by catching the broad Exception type.
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaResourceDetailsFnc extends Function {
  private static final long serialVersionUID = 1L;

  public static final String FN_NAME = "getRpaResourceDetails";
  /**
   * Identifier in the system domain under which the function is looked up by name.
   */
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * Keys of the returned map. eval lists them in the same order in which getValues produces
   * values, so adding, removing or moving a key needs the matching change in both places.
   */
  public static final String RESOURCE_NAME = "resourceName";
  public static final String JAVA_VERSION = "javaVersion";
  public static final String OPERATING_SYSTEM = "operatingSystem";
  public static final String OPERATING_SYSTEM_TYPE = "operatingSystemType";
  public static final String CURRENT_FOLDER = "currentFolder";
  public static final String TEMP_FOLDER = "tempFolder";
  public static final String ARCHITECTURE = "architecture";
  public static final String CURRENT_USER_SESSION = "currentUserSession";
  public static final String PROCESSERS = "processers";
  public static final String IP_ADDRESS = "ipAddress";
  public static final String SCREEN_WIDTH = "screenWidth";
  public static final String SCREEN_HEIGHT = "screenHeight";
  public static final String LIMIT_MEMORY = "limitMemory";
  public static final String MINIMUM_HARD_DISK_AVAILABLE_SPACE = "minimumHardDiskAvailableSpace";
  public static final String TAGS = "tags";
  public static final String LOCALIZED_STATUS = "localizedStatus";
  public static final String MEMORY = "memory";
  public static final String MEMORY_USAGE_PERCENT = "memoryUsagePercent";
  public static final String DISK_SPACE = "diskSpace";
  public static final String DISK_SPACE_USAGE_PERCENT = "diskSpaceUsagePercent";
  public static final String IS_CONNECTED = "isConnected";
  public static final String IS_INPUT_BLOCKED = "isInputBlocked";
  public static final String AUTO_LOGIN_IS_ENABLED = "autoLoginIsEnabled";
  public static final String AUTO_LOGIN_ID = "autoLoginId";
  public static final String AUTO_LOGIN_HASH = "autoLoginHash";
  public static final String AUTO_LOGIN_DOMAIN = "autoLoginDomain";
  public static final String AUTO_LOGIN_USERNAME = "autoLoginUsername";
  public static final String AUTO_LOGIN_PASSWORD = "autoLoginPassword";
  public static final String AUTO_LOGIN_RESOLUTION_VALUE = "autoLoginResolutionValue";
  public static final String AUTO_LOGIN_IS_INTERACTIVE_LOGON = "autoLoginIsInteractiveLogon";
  public static final String AGENT_VERSION = "agentVersion";
  public static final String LAST_CONNECTED_TIME = "lastConnectedTime";
  public static final String IS_USER_ADMIN = "isUserAdmin";
  public static final String USES_SECURITY_ROLE_MAPS = "usesSecurityRoleMaps";
  public static final String IS_VIEWER = "isViewer";
  public static final String IS_EDITOR = "isEditor";
  /**
   * Key of the list of pool maps; each pool map uses the ID and NAME keys below.
   */
  public static final String POOLS = "pools";
  public static final String ID = "id";
  public static final String NAME = "name";

  /**
   * Unit suffixes indexed by the power of 1024 that formatBytes computes. A long stays below 8
   * times 1024 to the sixth power, so the index never goes past 6 (Eb).
   */
  private static final List<String> UNITS = ImmutableList.of("b", "Kb", "Mb", "Gb", "Tb", "Pb", "Eb", "Zb", "Yb");
  /**
   * Three formatters combined by getLastConnectedTime. The AM/PM marker has its own formatter so
   * it can be lowercased and appended right after the minutes.
   */
  private static final DateTimeFormatter lastConnectedDateFormatter = DateTimeFormatter.ofPattern("M/d/yyyy");
  private static final DateTimeFormatter lastConnectedHoursMinutesFormatter = DateTimeFormatter.ofPattern("h:mm");
  private static final DateTimeFormatter lastConnectedAmPmFormatter = DateTimeFormatter.ofPattern("a");

  /**
   * Collaborators supplied by the constructor; marked transient, so they are left out of the
   * function's serialized form.
   */
  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;

  public RpaResourceDetailsFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
                               RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  /**
   * Accepts exactly one argument, the resource identifier, which is read with toString. The
   * caller's time zone is captured here so the last-connected time is shown in that zone, not the
   * server's.
   */
  @Override
  public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
    check(value, 1, 1);
    SecurityContext securityContext = securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();

    // A zone ID string such as Europe/Paris; getLastConnectedTime parses it back with ZoneId.of.
    String timeZone = context.getTimeZone().toZoneId().getId();
    String resourceId = value[0].toString();

    ResourceDetailRequest resourceDetailRequest = new ResourceDetailRequest();
    resourceDetailRequest.setUserUuid(userUuid);
    resourceDetailRequest.setResourceId(resourceId);

    // The base URL is the internal name followed by a fixed REST path, and it is passed to the
    // client on every call.
    String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";

    // Every exception from the remote call or from building the map, unchecked ones included, is
    // rethrown wrapped in a ScriptException.
    try {
      // A token is requested on each evaluation; this class keeps no cached token.
      ResourceDetailData resourceDetailData = rpaRestClient.getResourceDetails(baseUrl, resourceDetailRequest,
              tokenSupplier.getToken());

      List<String> tags = resourceDetailData.getTags();
      ImmutableDictionary resourceDict = new ImmutableDictionary(
              new String[]{
                      RESOURCE_NAME, JAVA_VERSION, OPERATING_SYSTEM, OPERATING_SYSTEM_TYPE, CURRENT_FOLDER, TEMP_FOLDER,
                      ARCHITECTURE, CURRENT_USER_SESSION, PROCESSERS, IP_ADDRESS, SCREEN_WIDTH, SCREEN_HEIGHT, LIMIT_MEMORY,
                      MINIMUM_HARD_DISK_AVAILABLE_SPACE, TAGS, LOCALIZED_STATUS, MEMORY, MEMORY_USAGE_PERCENT, DISK_SPACE,
                      DISK_SPACE_USAGE_PERCENT, IS_CONNECTED, IS_INPUT_BLOCKED, AUTO_LOGIN_IS_ENABLED, AUTO_LOGIN_ID,
                      AUTO_LOGIN_HASH, AUTO_LOGIN_DOMAIN, AUTO_LOGIN_USERNAME, AUTO_LOGIN_PASSWORD, AUTO_LOGIN_RESOLUTION_VALUE,
                      AUTO_LOGIN_IS_INTERACTIVE_LOGON, AGENT_VERSION, LAST_CONNECTED_TIME, IS_USER_ADMIN, USES_SECURITY_ROLE_MAPS,
                      IS_VIEWER, IS_EDITOR, POOLS
              },
              getValues(resourceDetailData, tags, timeZone)
      );

      // Wraps the dictionary as a map-typed expression value.
      return Type.MAP.valueOf(resourceDict);
    } catch (Exception e) {
      throw new ScriptException(e);
    }
  }

  /**
   * Produces values in exactly the key order of eval's array. The memory and disk-space strings
   * are formatted only when the resource is connected and are empty otherwise, but both
   * percentages are always computed. Boolean flags are passed to the boolean type as 1 or 0. The
   * auto-login values come from a map built once per call.
   */
  @NotNull
  private Value[] getValues(ResourceDetailData resourceDetailData, List<String> tags, String timeZone) {
    Map<String, Value> autoLoginValues = getAutoLoginValues(resourceDetailData);
    return new Value[]{
            Type.STRING.valueOf(resourceDetailData.getResourceName()), Type.STRING.valueOf(resourceDetailData.getJavaVersion()),
            Type.STRING.valueOf(resourceDetailData.getOperatingSystem()), Type.STRING.valueOf(resourceDetailData.getOperatingSystemType()),
            Type.STRING.valueOf(resourceDetailData.getCurrentFolder()), Type.STRING.valueOf(resourceDetailData.getTempFolder()),
            Type.STRING.valueOf(resourceDetailData.getArchitecture()), Type.STRING.valueOf(resourceDetailData.getCurrentUserSession()),
            Type.INTEGER.valueOf(resourceDetailData.getProcessers()), Type.STRING.valueOf(resourceDetailData.getIpAddress()),
            Type.INTEGER.valueOf(resourceDetailData.getScreenWidth()), Type.INTEGER.valueOf(resourceDetailData.getScreenHeight()),
            Type.STRING.valueOf(resourceDetailData.getLimitMemory()), Type.STRING.valueOf(resourceDetailData.getMinimumHardDiskAvailableSpace()),
            Type.LIST_OF_STRING.valueOf(tags.toArray(new String[0])), Type.STRING.valueOf(resourceDetailData.getLocalizedStatus()),
            Type.STRING.valueOf(resourceDetailData.getIsConnected()
                    ? formatBytes(resourceDetailData.getTotalMemory())
                    : ""),
            Type.INTEGER.valueOf(getResourceMemoryPercentage(resourceDetailData)),
            Type.STRING.valueOf(resourceDetailData.getIsConnected()
                    ? formatBytes(resourceDetailData.getUsableSpace())
                    : ""),
            Type.INTEGER.valueOf(getSpaceUsagePercentage(resourceDetailData)),
            Type.BOOLEAN.valueOf(resourceDetailData.getIsConnected() ? 1 : 0), Type.BOOLEAN.valueOf(resourceDetailData.getIsInputBlocked() ? 1 : 0),
            autoLoginValues.get(AUTO_LOGIN_IS_ENABLED), autoLoginValues.get(AUTO_LOGIN_ID), autoLoginValues.get(AUTO_LOGIN_HASH), autoLoginValues.get(AUTO_LOGIN_DOMAIN),
            autoLoginValues.get(AUTO_LOGIN_USERNAME), autoLoginValues.get(AUTO_LOGIN_PASSWORD), autoLoginValues.get(AUTO_LOGIN_RESOLUTION_VALUE),
            autoLoginValues.get(AUTO_LOGIN_IS_INTERACTIVE_LOGON), Type.STRING.valueOf(resourceDetailData.getAgentVersion()),
            Type.STRING.valueOf(getLastConnectedTime(resourceDetailData, timeZone)), Type.BOOLEAN.valueOf(resourceDetailData.getIsUserAdmin() ? 1 : 0),
            Type.BOOLEAN.valueOf(resourceDetailData.isUsesSecurityRoleMaps() ? 1 : 0), Type.BOOLEAN.valueOf(resourceDetailData.getIsViewer() ? 1 : 0),
            Type.BOOLEAN.valueOf(resourceDetailData.getIsEditor() ? 1 : 0), Type.LIST_OF_MAP.valueOf(getPools(resourceDetailData))
    };
  }

  /**
   * Handles a missing auto-login record and a missing individual field the same way: string
   * entries fall back to the empty string, and the two flags receive null instead of 1. The map is
   * an anonymous HashMap subclass whose initializer block performs the puts.
   */
  private Map<String, Value> getAutoLoginValues(ResourceDetailData resourceDetailData) {
    return new HashMap<String, Value>() {{
      put(AUTO_LOGIN_IS_ENABLED, Type.BOOLEAN.valueOf(resourceDetailData.getResourceAutoLoginData() != null &&
              resourceDetailData.getResourceAutoLoginData().isEnabled() ? Integer.valueOf(1) : null));
      put(AUTO_LOGIN_ID, Type.STRING.valueOf(getAutoLoginId(resourceDetailData)));
      put(AUTO_LOGIN_HASH, Type.STRING.valueOf(resourceDetailData.getResourceAutoLoginData() != null &&
              resourceDetailData.getResourceAutoLoginData().getHash() != null ? resourceDetailData.getResourceAutoLoginData().getHash() : ""));
      put(AUTO_LOGIN_DOMAIN, Type.STRING.valueOf(resourceDetailData.getResourceAutoLoginData() != null &&
              resourceDetailData.getResourceAutoLoginData().getDomain() != null ? resourceDetailData.getResourceAutoLoginData().getDomain() : ""));
      put(AUTO_LOGIN_USERNAME, Type.STRING.valueOf(resourceDetailData.getResourceAutoLoginData() != null &&
              resourceDetailData.getResourceAutoLoginData().getUsername() != null ? resourceDetailData.getResourceAutoLoginData().getUsername() : ""));
      put(AUTO_LOGIN_PASSWORD, Type.STRING.valueOf(resourceDetailData.getResourceAutoLoginData() != null &&
              resourceDetailData.getResourceAutoLoginData().getPassword() != null ? resourceDetailData.getResourceAutoLoginData().getPassword() : ""));
      put(AUTO_LOGIN_RESOLUTION_VALUE, Type.STRING.valueOf(getResolutionValue(resourceDetailData)));
      put(AUTO_LOGIN_IS_INTERACTIVE_LOGON, Type.BOOLEAN.valueOf(resourceDetailData.getResourceAutoLoginData() != null &&
              resourceDetailData.getResourceAutoLoginData().isInteractiveLogon() ? Integer.valueOf(1) : null));
    }};
  }

  /**
   * Total memory divided by max memory, as a rounded whole percentage. For example, 3 GB total of
   * 4 GB max gives 0.75 * 100 = 75. The cast to double stops integer division from truncating the
   * ratio to zero.
   */
  private static int getResourceMemoryPercentage(ResourceDetailData resourceDetailData) {
    return (int) Math.round((double) resourceDetailData.getTotalMemory() / resourceDetailData.getMaxMemory() * 100);
  }

  /**
   * Share of the disk in use: total minus usable, divided by total, then rounded. For example,
   * total 500 and usable 125 give 375 / 500 * 100 = 75.
   */
  private static int getSpaceUsagePercentage(ResourceDetailData resourceDetailData) {
    return (int) Math.round((double) (resourceDetailData.getTotalSpace() - resourceDetailData.getUsableSpace()) / resourceDetailData.getTotalSpace() * 100);
  }

  /**
   * Returns the auto-login id, or the empty string when either the record or its id is missing.
   */
  private static String getAutoLoginId(ResourceDetailData resourceDetailData) {
    return resourceDetailData.getResourceAutoLoginData() != null &&
            resourceDetailData.getResourceAutoLoginData().getId() != null
            ? resourceDetailData.getResourceAutoLoginData().getId() : "";
  }
  /**
   * Renders the resolution as width x height, so 1920 and 1080 give 1920x1080. Returns empty if
   * the record or either dimension is missing.
   */
  private static String getResolutionValue(ResourceDetailData resourceDetailData) {
    return resourceDetailData.getResourceAutoLoginData() != null &&
            resourceDetailData.getResourceAutoLoginData().getResolutionWidth() != null &&
            resourceDetailData.getResourceAutoLoginData().getResolutionHeight() != null
            ? resourceDetailData.getResourceAutoLoginData().getResolutionWidth().toString() + "x"
            + resourceDetailData.getResourceAutoLoginData().getResolutionHeight().toString() : "";
  }

  /**
   * Treats 0 as never connected and returns the empty string. Otherwise it converts the epoch
   * milliseconds to the caller's zone and renders M/d/yyyy, then " at ", then h:mm with the
   * lowercased AM/PM marker attached, so 9:05 plus PM becomes 9:05pm.
   */
  private static String getLastConnectedTime(ResourceDetailData resourceDetailData, String timeZone) {
    LocalDateTime lastConnectedDateTime = resourceDetailData.getLastConnectedTime() == 0L
            ? null
            : LocalDateTime.ofInstant(Instant.ofEpochMilli(resourceDetailData.getLastConnectedTime()), ZoneId.of(timeZone));
    return lastConnectedDateTime == null
            ? ""
            : lastConnectedDateTime.format(lastConnectedDateFormatter) + " at " +
            lastConnectedDateTime.format(lastConnectedHoursMinutesFormatter) + lastConnectedDateTime.format(lastConnectedAmPmFormatter).toLowerCase();
  }

  /**
   * Scales a byte count to the largest 1024-based unit that does not exceed it, with two decimals.
   * For 1536 bytes, floor(log 1536 / log 1024) = 1 and 1536 / 1024 = 1.50, giving "1.50 Kb". The
   * decimal separator follows String.format's default locale.
   */
  private String formatBytes(long bytes) {
    int k = 1024;
    // log of zero is negative infinity, so zero bytes stays in the first unit
    int i = bytes > 0 ? (int) Math.floor(Math.log(bytes) / Math.log(k)) : 0;
    return String.format("%.2f %s", bytes / Math.pow(k, i), UNITS.get(i));
  }

  /**
   * Turns each robot pool into a dictionary of its id and name. A null pool list yields null,
   * while an empty list yields an empty array.
   */
  private ImmutableDictionary[] getPools(ResourceDetailData resourceDetailData) {
    List<RobotPoolData> robotPools = resourceDetailData.getRobotPools();
    if (robotPools == null) {
      return null;
    }
    return robotPools.stream().map(robotPool -> new ImmutableDictionary(
            new String[]{
                    ID,
                    NAME
            },
            new Value[]{
                    Type.STRING.valueOf(robotPool.getId()),
                    Type.STRING.valueOf(robotPool.getName())
            }
    )).toArray(ImmutableDictionary[]::new);
  }
}
