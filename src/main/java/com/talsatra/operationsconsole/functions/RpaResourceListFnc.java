/*
 * Exposes a six-argument expression function that pages, sorts, searches and status-filters the
 * RPA resource list for the current user and returns the result as a dictionary. eval reads the
 * caller's user id and the RPA base URL. It then checks a feature toggle and a remote availability
 * call to choose between the v2 and the original list endpoints. It builds a Pagination and a
 * ResourceQueryRequest, converts each returned ResourceQueryData into a fixed-key dictionary, and
 * packs the page together with the total count and per-status counts. Any failure in the query
 * path is rethrown as a ScriptException.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.OperationsConsoleSpringConfig;
import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.Order;
import com.talsatra.operationsconsole.client.models.Pagination;
import com.talsatra.operationsconsole.client.models.ResourceQueryData;
import com.talsatra.operationsconsole.client.models.ResourceQueryRequest;
import com.talsatra.operationsconsole.client.models.ResourceQueryResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.features.FeatureToggleClient;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;
import com.google.common.collect.ImmutableList;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The suppression covers eval's broad catch of Exception, which turns every client or conversion
 * failure into a ScriptException.
 */
@SuppressFBWarnings(value = "REC_CATCH_EXCEPTION")
public class RpaResourceListFnc extends Function {
  private static final long serialVersionUID = 1L;
  /**
   * This property list goes into every Pagination that eval builds, whichever endpoint is chosen.
   */
  private static final List<String> RESOURCE_PROPERTIES =
      Arrays.asList("id", "planet.customName", "localizedStatus", "localizedStatus", "id", "running", "id", "labels");

  public static final String FN_NAME = "queryRpaResources";
  /**
   * Pairs FN_NAME with Domain.SYS to form the function's identifier.
   */
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * These key constants name the fields of each resource dictionary built in eval, so renaming one
   * changes the keys that callers of the function read.
   */
  public static final String ID = "id";
  public static final String RESOURCE_NAME = "resourceName";
  public static final String ROBOTIC_PROCESS_ID = "roboticProcessId";
  public static final String ROBOTIC_PROCESS_NAME = "roboticProcessName";
  public static final String LOCALIZED_STATUS = "localizedStatus";
  public static final String TIME_STARTED = "timeStarted";
  public static final String OS = "operatingSystem";
  public static final String USES_SECURITY_ROLE_MAPS = "usesSecurityRoleMaps";
  public static final String IS_VIEWER = "isViewer";
  public static final String IS_EDITOR = "isEditor";
  public static final String IS_ADMIN = "isAdmin";
  private static final List<String> UNITS = ImmutableList.of("b", "Kb", "Mb", "Gb", "Tb", "Pb", "Eb", "Zb", "Yb");

  /**
   * The collaborators are transient, so they are not serialized with the function; the shown code
   * sets them only in the constructor.
   */
  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;
  private transient FeatureToggleClient featureToggleClient;

  public RpaResourceListFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier,
      FeatureToggleClient featureToggleClient) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
    this.featureToggleClient = featureToggleClient;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
    // Exactly six arguments are required: start, length, sort property, order name, search text
    // and an optional array of status filters.
    check(value, 6, 6);

    SecurityContext securityContext = this.securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();
    // Every REST call in this method targets the internal RPA host with "/rpa/rest/" appended.
    String baseUrl = this.rpaInternalNameSupplier.get() + "/rpa/rest/";

    try {
      // The v2 path is used only when the toggle is on and the service also reports robot
      // management as available; the && skips the remote availability call entirely when the
      // toggle is off.
      boolean useQuery2 = this.featureToggleClient.isFeatureEnabled(OperationsConsoleSpringConfig.OPSCONSOLE_ROBOT_MANAGEMENT)
          && this.rpaRestClient.getRobotManagementAvailability(baseUrl, this.tokenSupplier.getToken());

      int start = value[0].intValue();
      int length = value[1].intValue();
      String orderProperty;
      // The v2 endpoint receives the caller's sort property unchanged, while the original endpoint
      // needs it translated by getOrderProperty.
      if (useQuery2) {
        orderProperty = value[2].toString();
      } else {
        orderProperty = getOrderProperty(value[2].toString());
      }
      // The order argument is resolved through Order.valueOf by its string form; any failure here
      // is rethrown as a ScriptException by the catch below.
      Order order = Order.valueOf(value[3].toString());
      String search = value[4].toString();
      // A null filter value becomes an empty list, so the request always carries a list. Otherwise
      // the value is cast to String[], and an array of any other type fails with
      // ClassCastException.
      List<String> localizedStatusFilters =
          value[5].getValue() != null ? Arrays.asList((String[]) value[5].getValue()) : Collections.emptyList();

      Pagination pagination = new Pagination(start, length, orderProperty, order, search, RESOURCE_PROPERTIES);
      ResourceQueryRequest resourceQueryRequest =
          buildResourceQueryRequest(userUuid, localizedStatusFilters, pagination);

      ResourceQueryResponse resourceQueryResponse;
      if (useQuery2) {
        resourceQueryResponse = this.rpaRestClient.getResourceListV2(baseUrl, resourceQueryRequest, this.tokenSupplier.getToken());
      } else {
        resourceQueryResponse = this.rpaRestClient.getResourceList(baseUrl, resourceQueryRequest, this.tokenSupplier.getToken());
      }
      List<ResourceQueryData> resourceDataList = resourceQueryResponse.getResourceQueryDataList();

      // The output array has exactly one slot per returned row, in server order; the total count
      // for the whole query comes separately from getTotalCount.
      int resourceCount = resourceDataList.size();
      ImmutableDictionary[] resourceDicts = new ImmutableDictionary[resourceCount];
      for (int i = 0; i < resourceCount; i++) {
        ResourceQueryData resourceQueryData = resourceDataList.get(i);
        // The key array and the value array must stay aligned position by position, so adding a
        // field means adding it at the same index in both. Boolean fields are passed as 1 or 0
        // because Type.BOOLEAN.valueOf is given an int here.
        resourceDicts[i] = new ImmutableDictionary(new String[] {
            ID,
            RESOURCE_NAME,
            ROBOTIC_PROCESS_ID,
            ROBOTIC_PROCESS_NAME,
            LOCALIZED_STATUS,
            TIME_STARTED,
            OS,
            USES_SECURITY_ROLE_MAPS,
            IS_VIEWER,
            IS_EDITOR,
            IS_ADMIN,
            MEMORY_USAGE_PERCENT,
            DISK_SPACE_USAGE_PERCENT,
            IS_SERVICE_OUTDATED
        }, new Value[] {
            Type.STRING.valueOf(resourceQueryData.getId()),
            Type.STRING.valueOf(resourceQueryData.getResourceName()),
            Type.STRING.valueOf(resourceQueryData.getRoboticProcessId()),
            Type.STRING.valueOf(resourceQueryData.getRoboticProcessName()),
            Type.STRING.valueOf(resourceQueryData.getLocalizedStatus()),
            Type.STRING.valueOf(resourceQueryData.getTimeStarted()),
            Type.STRING.valueOf(resourceQueryData.getOperatingSystem()),
            Type.BOOLEAN.valueOf(resourceQueryData.getUsesSecurityRoleMaps() ? 1 : 0),
            Type.BOOLEAN.valueOf(resourceQueryData.getIsViewer() ? 1 : 0),
            Type.BOOLEAN.valueOf(resourceQueryData.getIsEditor() ? 1 : 0),
            Type.BOOLEAN.valueOf(resourceQueryData.getIsAdmin() ? 1 : 0),
            Type.INTEGER.valueOf(resourceQueryData.getMemoryUsagePercent()),
            Type.INTEGER.valueOf(resourceQueryData.getDiskSpaceUsagePercent()),
            Type.BOOLEAN.valueOf(resourceQueryData.getAutologinServiceOutdated() ? 1 : 0)
        });
      }

      // Status counts are optional: when the response has no map, STATUS_COUNT carries a MAP value
      // built from null. A status missing from a present map makes get return null for that key.
      Map<String, Integer> statusCountMap = resourceQueryResponse.getStatusCount();
      ImmutableDictionary statusDicts = null;
      if (statusCountMap != null) {
        statusDicts = new ImmutableDictionary(new String[] {
            RUNNING, ONLINE, STANDBY, OFFLINE, DISABLED
        }, new Value[] {
            Type.INTEGER.valueOf(statusCountMap.get(RUNNING)),
            Type.INTEGER.valueOf(statusCountMap.get(ONLINE)),
            Type.INTEGER.valueOf(statusCountMap.get(STANDBY)),
            Type.INTEGER.valueOf(statusCountMap.get(OFFLINE)),
            Type.INTEGER.valueOf(statusCountMap.get(DISABLED))
        });
      }

      // The top-level result has the server's total count for the query, which can exceed the page
      // length, then the page of resources, then the status counts.
      ImmutableDictionary queryResponse = new ImmutableDictionary(new String[] {
          TOTAL_COUNT,
          RESOURCE_LIST,
          STATUS_COUNT
      }, new Value[] {
          Type.INTEGER.valueOf(resourceQueryResponse.getTotalCount()),
          Type.LIST_OF_MAP.valueOf(resourceDicts),
          Type.MAP.valueOf(statusDicts)
      });

      return Type.MAP.valueOf(queryResponse);
    } catch (Exception e) {
      throw new ScriptException(e);
    }
  }

  /**
   * Every request uses the fixed "All" view; the user id, the status filters and the pagination
   * are passed through unchanged.
   */
  private static ResourceQueryRequest buildResourceQueryRequest(String userUuid,
      List<String> localizedStatusFilters, Pagination pagination) {
    ResourceQueryRequest resourceQueryRequest = new ResourceQueryRequest();
    resourceQueryRequest.setUserUuid(userUuid);
    resourceQueryRequest.setCurrentView("All");
    resourceQueryRequest.setPagination(pagination);
    resourceQueryRequest.setLocalizedStatusFilters(localizedStatusFilters);
    return resourceQueryRequest;
  }

  /**
   * Maps UI sort keys to the original endpoint's field names: "resourceName" becomes
   * "planet.customName" and "roboticProcessName" becomes "running". Any other key, such as
   * "localizedStatus", passes through unchanged.
   */
  private String getOrderProperty(String orderProperty) {
    if ("resourceName".equals(orderProperty)) {
      return "planet.customName";
    } else if ("roboticProcessName".equals(orderProperty)) {
      return "running";
    } else {
      return orderProperty;
    }
  }

  /**
   * These are the status keys looked up by exact string in the server's status-count map and
   * reused as the keys of the statusCount dictionary.
   */
  public static final String RUNNING = "Running";
  public static final String ONLINE = "Online";
  public static final String STANDBY = "Standby";
  public static final String OFFLINE = "Offline";
  public static final String DISABLED = "Disabled";
  /**
   * These are the three keys of the top-level dictionary returned by eval.
   */
  public static final String TOTAL_COUNT = "totalCount";
  public static final String RESOURCE_LIST = "resourceList";
  public static final String STATUS_COUNT = "statusCount";
  public static final String MEMORY_USAGE_PERCENT = "memoryUsagePercent";
  public static final String DISK_SPACE_USAGE_PERCENT = "diskSpaceUsagePercent";
  /**
   * This is the output key for the value read from getAutologinServiceOutdated.
   */
  public static final String IS_SERVICE_OUTDATED = "autologinServiceOutdated";
}
