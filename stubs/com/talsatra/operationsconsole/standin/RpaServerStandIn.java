// Stand-in for the RPA server, which commands robots on other machines and is not rebuilt here: a
// small HTTP server on this machine that answers the tk/oo endpoints RpaRestClient calls, from an
// in-memory state loaded from rpa-standin-data.json.
package com.talsatra.operationsconsole.standin;

import com.appiancorp.expr.server.environment.epex.binding.UsernameToUuidTransformer;
import com.appiancorp.rpa.TalsatraRpaSharedSpringConfig;
import com.appiancorp.rpa.client.model.EResult;
import com.appiancorp.rpa.client.model.RestResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talsatra.operationsconsole.client.models.FlushRobotSessionRequest;
import com.talsatra.operationsconsole.client.models.Order;
import com.talsatra.operationsconsole.client.models.Pagination;
import com.talsatra.operationsconsole.client.models.RPACapabilitiesResponse;
import com.talsatra.operationsconsole.client.models.RPAConfigurationParametersResponse;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginData;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginRequest;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginResponse;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginStatusResponse;
import com.talsatra.operationsconsole.client.models.ResourceAutologinCountOutdatedResponse;
import com.talsatra.operationsconsole.client.models.ResourceBlockInputRequest;
import com.talsatra.operationsconsole.client.models.ResourceBlockInputResponse;
import com.talsatra.operationsconsole.client.models.ResourceCreateRequest;
import com.talsatra.operationsconsole.client.models.ResourceCreateResponse;
import com.talsatra.operationsconsole.client.models.ResourceDeleteRequest;
import com.talsatra.operationsconsole.client.models.ResourceDeleteResponse;
import com.talsatra.operationsconsole.client.models.ResourceDetailData;
import com.talsatra.operationsconsole.client.models.ResourceDetailRequest;
import com.talsatra.operationsconsole.client.models.ResourceDisableRequest;
import com.talsatra.operationsconsole.client.models.ResourceDisableResponse;
import com.talsatra.operationsconsole.client.models.ResourceEnableRequest;
import com.talsatra.operationsconsole.client.models.ResourceEnableResponse;
import com.talsatra.operationsconsole.client.models.ResourceQueryData;
import com.talsatra.operationsconsole.client.models.ResourceQueryRequest;
import com.talsatra.operationsconsole.client.models.ResourceQueryResponse;
import com.talsatra.operationsconsole.client.models.ResourceRestartRequest;
import com.talsatra.operationsconsole.client.models.ResourceRestartResponse;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapQueryRequest;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapQueryResponse;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapUpdateRequest;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapUpdateResponse;
import com.talsatra.operationsconsole.client.models.ResourceUnblockInputRequest;
import com.talsatra.operationsconsole.client.models.ResourceUnblockInputResponse;
import com.talsatra.operationsconsole.client.models.ResourceUpdateRequest;
import com.talsatra.operationsconsole.client.models.ResourceUpdateResponse;
import com.talsatra.operationsconsole.client.models.RobotData;
import com.talsatra.operationsconsole.client.models.RobotFullData;
import com.talsatra.operationsconsole.client.models.RobotKeyGetRequest;
import com.talsatra.operationsconsole.client.models.RobotKeyGetResponse;
import com.talsatra.operationsconsole.client.models.RobotKeyRefreshRequest;
import com.talsatra.operationsconsole.client.models.RobotKeyRefreshResponse;
import com.talsatra.operationsconsole.client.models.RobotLimitReachedRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolAllMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolAllMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolData;
import com.talsatra.operationsconsole.client.models.RobotPoolDetailPageExecutionData;
import com.talsatra.operationsconsole.client.models.RobotPoolExecutionDetailsRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolExecutionDetailsResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolGetValidMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolGetValidMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolQueryData;
import com.talsatra.operationsconsole.client.models.RobotPoolUpdateMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolUpdateMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolsQueryRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolsQueryResponse;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsCountData;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryData;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryRequest;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryResponse;
import com.talsatra.operationsconsole.client.models.TagsResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Serves the client's robot, pool and execution endpoints from mutable in-memory data. The
 * constructor loads the JSON resource, turns usernames into UUIDs through the transformer, turns
 * the file's minute offsets into epoch milliseconds counted back from start-up, and seeds the id
 * counter from the highest resource id. Each request must carry "Bearer " plus the token from the
 * rpa.token system property or the shared default, else it gets 401. An unknown path gets 404, and
 * an uncaught runtime exception gets 500 with its text. Routes run one at a time under the
 * instance lock, and each answer goes out wrapped in an OK RestResponse, while a Refused becomes
 * an ERROR result with no payload. Queries sort only by their listed property names, refusing any
 * other, before paging.
 */
public final class RpaServerStandIn {
  private static final Gson GSON = new GsonBuilder().serializeNulls().create();
  private static final String PREFIX = "/rpa/rest/tk/oo/";
  private static final List<String> STATUSES = List.of("Running", "Online", "Standby", "Offline", "Disabled");

  /** An answer the response class cannot carry: sent as a non-OK invocation result. */
  private static final class Refused extends RuntimeException {
    Refused(String message) {
      super(message);
    }
  }

  private interface Route {
    Object answer(String path, String body);
  }

  static final class Data {
    int trialResourceLimit;
    boolean robotManagementAvailable;
    boolean securityRoleMapAvailable;
    boolean robotKeysEnabled;
    List<String> capabilities;
    List<String> users;
    Map<String, List<String>> groups;
    List<Resource> resources;
    List<Task> roboticTasks;
    List<Execution> executions;
    List<Pool> pools;
  }

  static final class Resource {
    String id, name, owner, status, operatingSystem, operatingSystemType, javaVersion, jrePath, architecture;
    String currentFolder, tempFolder, currentUserSession, ipAddress, agentVersion, limitMemory;
    String minimumHardDiskAvailableSpace, note, timeStarted, roboticProcessId, roboticProcessName;
    String sessionStatus, robotKey;
    int processers, screenWidth, screenHeight;
    long freeMemory, totalMemory, maxMemory, freeSpace, totalSpace, usableSpace, lastConnectedTime, robotKeyCreationTime;
    boolean connected, inputBlocked, autologinServiceOutdated;
    List<String> tags;
    ResourceAutoLoginData autoLogin;
    Map<String, Object> roleMap;
  }

  static final class Task {
    String id, name;
  }

  static final class Execution {
    int number;
    String taskId, resourceId, status, launcher;
    long requestedMinsAgo, startMinsAgo;
    Long durationSecs;
    transient long requested, start, end;
  }

  static final class Pool {
    String id, name, description, owner;
    long lastModifiedMinsAgo;
    transient long lastModifiedAt;
    List<String> robotIds, poolIds;
  }

  final Data data;
  private final Map<String, Route> routes = new HashMap<>();
  private final HttpServer server;
  private final String token = System.getProperty("rpa.token", TalsatraRpaSharedSpringConfig.DEFAULT_TOKEN);
  private final UsernameToUuidTransformer uuids = new UsernameToUuidTransformer();
  private int nextId;

  private RpaServerStandIn(int port) throws IOException {
    try (InputStream in = RpaServerStandIn.class.getResourceAsStream("/rpa-standin-data.json")) {
      data = GSON.fromJson(new InputStreamReader(Objects.requireNonNull(in, "rpa-standin-data.json"), StandardCharsets.UTF_8), Data.class);
    }
    long now = System.currentTimeMillis();
    for (Resource resource : data.resources) {
      resource.owner = uuids.transform(resource.owner);
      if (resource.roleMap != null) {
        resource.roleMap = roleMapFromData(resource.roleMap);
      }
      nextId = Math.max(nextId, Integer.parseInt(resource.id));
    }
    for (Execution execution : data.executions) {
      execution.requested = now - execution.requestedMinsAgo * 60_000L;
      execution.start = now - execution.startMinsAgo * 60_000L;
      execution.end = execution.durationSecs == null ? 0 : execution.start + execution.durationSecs * 1000L;
    }
    for (Pool pool : data.pools) {
      pool.owner = uuids.transform(pool.owner);
      pool.lastModifiedAt = now - pool.lastModifiedMinsAgo * 60_000L;
    }
    addRoutes();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/rpa/rest/", this::handle);
  }

  /** Starts the stand-in on the port, or on a free one when the port is 0. */
  public static RpaServerStandIn start(int port) throws IOException {
    RpaServerStandIn standIn = new RpaServerStandIn(port);
    standIn.server.start();
    return standIn;
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    RpaServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    System.out.println("RPA server stand-in listening on http://localhost:" + standIn.getPort() + "/rpa/rest/");
  }

  private void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    String answer;
    try {
      String path = exchange.getRequestURI().getPath();
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      Route route = path.startsWith(PREFIX) ? routes.get(routeKey(path.substring(PREFIX.length()))) : null;
      if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        status = 401;
        answer = "";
      } else if (route == null) {
        status = 404;
        answer = "";
      } else {
        synchronized (this) {
          answer = GSON.toJson(envelope(route, path, body));
        }
      }
    } catch (RuntimeException e) {
      status = 500;
      answer = String.valueOf(e);
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private RestResponse<Object> envelope(Route route, String path, String body) {
    try {
      return new RestResponse<>(EResult.OK, route.answer(path, body));
    } catch (Refused e) {
      System.err.println("Refused " + path + ": " + e.getMessage());
      return new RestResponse<>(EResult.ERROR, null);
    }
  }

  private static String routeKey(String path) {
    return path.matches("robotpool/[^/]+/executionDetails") ? "robotpool/{id}/executionDetails" : path;
  }

  private void addRoutes() {
    routes.put("resource/query", (path, body) -> queryResources(read(body, ResourceQueryRequest.class), false));
    routes.put("resource/query/v2", (path, body) -> queryResources(read(body, ResourceQueryRequest.class), true));
    routes.put("resource/robot-management", (path, body) -> data.robotManagementAvailable);
    routes.put("resource/tags", (path, body) -> new TagsResponse(data.resources.stream()
        .flatMap(resource -> resource.tags.stream()).distinct().sorted().collect(Collectors.toList())));
    routes.put("resource/details", (path, body) -> {
      ResourceDetailRequest request = read(body, ResourceDetailRequest.class);
      return details(resource(request.getResourceId()), request.getUserUuid());
    });
    routes.put("resource/create", (path, body) -> create(read(body, ResourceCreateRequest.class)));
    routes.put("resource/update", (path, body) -> new ResourceUpdateResponse(update(read(body, ResourceUpdateRequest.class))));
    routes.put("resource/delete", (path, body) -> new ResourceDeleteResponse(forEach(read(body, ResourceDeleteRequest.class).getIdentifiers(),
        this::delete)));
    routes.put("resource/disable", (path, body) -> new ResourceDisableResponse(forEach(read(body, ResourceDisableRequest.class).getResourceIds(),
        resource -> setStatus(resource, "Disabled"))));
    routes.put("resource/enable", (path, body) -> new ResourceEnableResponse(forEach(read(body, ResourceEnableRequest.class).getResourceIds(),
        resource -> !"Disabled".equals(resource.status) || setStatus(resource, resource.connected ? "Online" : "Offline"))));
    routes.put("resource/restart", (path, body) -> new ResourceRestartResponse(forEach(read(body, ResourceRestartRequest.class).getIdentifiers(),
        resource -> resource.connected && !"Disabled".equals(resource.status) && setStatus(resource, "Online"))));
    routes.put("resource/blockinput", (path, body) -> new ResourceBlockInputResponse(
        setInputBlocked(read(body, ResourceBlockInputRequest.class).getResourceId(), true)));
    routes.put("resource/unblockinput", (path, body) -> new ResourceUnblockInputResponse(
        setInputBlocked(read(body, ResourceUnblockInputRequest.class).getResourceId(), false)));
    routes.put("resource/autologin/sign-in", (path, body) -> autoLogin(read(body, ResourceAutoLoginRequest.class), true));
    routes.put("resource/autologin/sign-out", (path, body) -> autoLogin(read(body, ResourceAutoLoginRequest.class), false));
    routes.put("resource/autologin/session-status", (path, body) -> new ResourceAutoLoginStatusResponse(
        resource(read(body, ResourceAutoLoginRequest.class).getIdentifier()).sessionStatus));
    routes.put("resource/autologin/count-outdated", (path, body) -> new ResourceAutologinCountOutdatedResponse(
        (int) data.resources.stream().filter(resource -> resource.autologinServiceOutdated).count()));
    routes.put("resource/robot-key/query", (path, body) -> {
      Resource resource = resource(read(body, RobotKeyGetRequest.class).getRobotId());
      return new RobotKeyGetResponse(resource.robotKey, resource.robotKeyCreationTime, resource.robotKey != null);
    });
    routes.put("resource/robot-key/refresh", (path, body) -> new RobotKeyRefreshResponse(
        find(read(body, RobotKeyRefreshRequest.class).getRobotId()).map(resource -> {
          resource.robotKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
          resource.robotKeyCreationTime = System.currentTimeMillis();
          return true;
        }).orElse(false)));
    routes.put("console/configuration-parameters", (path, body) -> new RPAConfigurationParametersResponse(data.robotKeysEnabled));
    routes.put("console/capabilities", (path, body) -> new RPACapabilitiesResponse(data.capabilities));
    routes.put("resource/flush-robot-session", (path, body) -> find(read(body, FlushRobotSessionRequest.class).getIdentifier()).isPresent());
    routes.put("resource/trial-resource-limit", (path, body) -> data.trialResourceLimit);
    routes.put("resource/robot-limit-reached", (path, body) -> ownedBy(read(body, RobotLimitReachedRequest.class).getUserUuid()) >= data.trialResourceLimit);
    routes.put("resource/robot-security-role-map-availability", (path, body) -> data.securityRoleMapAvailable);
    routes.put("resource/security-role-map", (path, body) -> roleMapAnswer(resource(read(body, ResourceSecurityRoleMapQueryRequest.class).getIdentifier())));
    routes.put("resource/update-security-role-map", (path, body) -> {
      ResourceSecurityRoleMapUpdateRequest request = read(body, ResourceSecurityRoleMapUpdateRequest.class);
      return new ResourceSecurityRoleMapUpdateResponse(find(request.getIdentifier()).map(resource -> {
        resource.roleMap = request.getSecurityRoleMapData();
        return true;
      }).orElse(false));
    });
    routes.put("resource/executions", (path, body) -> resourceExecutions(read(body, RoboticTaskExecutionsQueryRequest.class)));
    routes.put("resource/pools/query", (path, body) -> queryPools(read(body, RobotPoolsQueryRequest.class)));
    routes.put("robotpool/{id}/executionDetails", (path, body) -> poolExecutions(
        pool(path.replaceAll(".*/robotpool/([^/]+)/executionDetails$", "$1")), read(body, RobotPoolExecutionDetailsRequest.class)));
    routes.put("robotpool/robotMembers", (path, body) -> poolMembers(read(body, RobotPoolAllMembersRequest.class)));
    routes.put("robotpool/get-valid-members-from-ops-console", (path, body) -> {
      Pool pool = pool(String.valueOf(read(body, RobotPoolGetValidMembersRequest.class).getRpdoUuid()));
      return new RobotPoolGetValidMembersResponse(data.resources.stream().filter(resource -> !pool.robotIds.contains(resource.id))
          .map(resource -> new RobotData(resource.id, resource.name)).collect(Collectors.toList()));
    });
    routes.put("robotpool/add-members-from-ops-console", (path, body) -> updateMembers(read(body, RobotPoolUpdateMembersRequest.class), true));
    routes.put("robotpool/remove-members-from-ops-console", (path, body) -> updateMembers(read(body, RobotPoolUpdateMembersRequest.class), false));
  }

  private static <T> T read(String body, Class<T> type) {
    T request = GSON.fromJson(body, type);
    if (request == null) {
      throw new Refused("empty request");
    }
    return request;
  }

  private Optional<Resource> find(String id) {
    return data.resources.stream().filter(resource -> resource.id.equals(id)).findFirst();
  }

  private Resource resource(String id) {
    return find(id).orElseThrow(() -> new Refused("unknown resource " + id));
  }

  private Pool pool(String id) {
    return data.pools.stream().filter(pool -> pool.id.equals(id)).findFirst().orElseThrow(() -> new Refused("unknown pool " + id));
  }

  private Map<String, Boolean> forEach(List<String> ids, Predicate<Resource> change) {
    Map<String, Boolean> result = new LinkedHashMap<>();
    for (String id : ids) {
      result.put(id, find(id).map(change::test).orElse(false));
    }
    return result;
  }

  private boolean delete(Resource resource) {
    data.pools.forEach(pool -> pool.robotIds.remove(resource.id));
    return data.resources.remove(resource);
  }

  private static boolean setStatus(Resource resource, String status) {
    resource.status = status;
    return true;
  }

  private boolean setInputBlocked(String id, boolean blocked) {
    return find(id).map(resource -> {
      resource.inputBlocked = blocked;
      return true;
    }).orElse(false);
  }

  private int ownedBy(String userUuid) {
    return (int) data.resources.stream().filter(resource -> resource.owner.equals(userUuid)).count();
  }

  private static <T> List<T> page(List<T> rows, Pagination pagination) {
    int from = Math.min(Math.max(pagination.getStart(), 0), rows.size());
    return new ArrayList<>(rows.subList(from, Math.min(from + Math.max(pagination.getLength(), 0), rows.size())));
  }

  private static <T> List<T> sorted(List<T> rows, Pagination pagination, Map<String, Function<T, Comparable>> properties) {
    Function<T, Comparable> property = properties.get(pagination.getOrderProperty());
    if (property == null) {
      throw new Refused("unknown sort property " + pagination.getOrderProperty());
    }
    @SuppressWarnings("unchecked")
    Comparator<T> comparator = Comparator.comparing(property, Comparator.nullsFirst(Comparator.naturalOrder()));
    rows.sort(pagination.getOrder() == Order.DESC ? comparator.reversed() : comparator);
    return rows;
  }

  // Resources

  /** The role the user has on a resource: a user entry first, then a group entry, then the default. */
  private String role(Resource resource, String userUuid) {
    if (resource.roleMap == null) {
      return "administrator";
    }
    List<Map<String, Object>> entries = entries(resource.roleMap);
    for (Map<String, Object> entry : entries) {
      if (userUuid.equals(entry.get("userUuid"))) {
        return (String) entry.get("role");
      }
    }
    for (Map<String, Object> entry : entries) {
      Object group = entry.get("group");
      if (group != null && data.groups.getOrDefault(String.valueOf(((Number) group).intValue()), List.of()).stream()
          .anyMatch(user -> uuids.transform(user).equals(userUuid))) {
        return (String) entry.get("role");
      }
    }
    return String.valueOf(resource.roleMap.get("defaultRole"));
  }

  @SuppressWarnings("unchecked")
  private static List<Map<String, Object>> entries(Map<String, Object> roleMap) {
    Object entries = roleMap.get("entries");
    return entries == null ? List.of() : new ArrayList<>((Collection<Map<String, Object>>) entries);
  }

  /** The data file names users; the requests carry their UUIDs. */
  private Map<String, Object> roleMapFromData(Map<String, Object> roleMap) {
    for (Map<String, Object> entry : entries(roleMap)) {
      Object username = entry.remove("username");
      if (username != null) {
        entry.put("userUuid", uuids.transform((String) username));
      }
    }
    return roleMap;
  }

  private ResourceQueryResponse queryResources(ResourceQueryRequest request, boolean v2) {
    Pagination pagination = request.getPagination();
    String search = pagination.getSearch() == null ? "" : pagination.getSearch().toLowerCase(Locale.ROOT);
    List<Resource> found = data.resources.stream()
        .filter(resource -> resource.name.toLowerCase(Locale.ROOT).contains(search)
            || resource.tags.stream().anyMatch(tag -> tag.toLowerCase(Locale.ROOT).contains(search)))
        .collect(Collectors.toList());
    Map<String, Integer> statusCount = new LinkedHashMap<>();
    STATUSES.forEach(status -> statusCount.put(status, (int) found.stream().filter(resource -> status.equals(resource.status)).count()));
    List<String> statusFilters = request.getLocalizedStatusFilters();
    if (statusFilters != null && !statusFilters.isEmpty()) {
      found.removeIf(resource -> !statusFilters.contains(resource.status));
    }
    // The first endpoint knows the old field names, v2 the console's own.
    Map<String, Function<Resource, Comparable>> properties = new HashMap<>();
    properties.put("id", resource -> Long.parseLong(resource.id));
    properties.put("localizedStatus", resource -> resource.status);
    properties.put(v2 ? "resourceName" : "planet.customName", resource -> resource.name.toLowerCase(Locale.ROOT));
    properties.put(v2 ? "roboticProcessName" : "running", resource -> resource.roboticProcessName);
    List<ResourceQueryData> rows = page(sorted(found, pagination, properties), pagination).stream()
        .map(resource -> queryData(resource, request.getUserUuid())).collect(Collectors.toList());
    return v2 ? new ResourceQueryResponse(found.size(), rows, statusCount) : new ResourceQueryResponse(found.size(), rows);
  }

  private ResourceQueryData queryData(Resource resource, String userUuid) {
    ResourceQueryData row = new ResourceQueryData();
    String role = role(resource, userUuid);
    row.setId(resource.id);
    row.setResourceName(resource.name);
    row.setRoboticProcessId(resource.roboticProcessId);
    row.setRoboticProcessName(resource.roboticProcessName);
    row.setLocalizedStatus(resource.status);
    row.setTimeStarted(resource.timeStarted);
    row.setOperatingSystem(resource.operatingSystem);
    row.setUsesSecurityRoleMaps(resource.roleMap != null);
    row.setIsViewer("viewer".equals(role));
    row.setIsEditor("editor".equals(role));
    row.setIsAdmin("administrator".equals(role));
    row.setMemoryUsagePercent(percent(resource.totalMemory, resource.maxMemory));
    row.setDiskSpaceUsagePercent(percent(resource.totalSpace - resource.usableSpace, resource.totalSpace));
    row.setAutologinServiceOutdated(resource.autologinServiceOutdated);
    return row;
  }

  private static int percent(long part, long whole) {
    return whole == 0 ? 0 : (int) Math.round(part * 100.0 / whole);
  }

  private ResourceDetailData details(Resource resource, String userUuid) {
    String role = role(resource, userUuid);
    List<RobotPoolData> pools = data.pools.stream().filter(pool -> pool.robotIds.contains(resource.id))
        .map(pool -> new RobotPoolData(pool.id, pool.name)).collect(Collectors.toList());
    return new ResourceDetailData(resource.name, resource.javaVersion, resource.operatingSystem, resource.operatingSystemType,
        resource.currentFolder, resource.tempFolder, resource.architecture, resource.currentUserSession, resource.processers,
        resource.ipAddress, resource.screenWidth, resource.screenHeight, resource.limitMemory,
        resource.minimumHardDiskAvailableSpace, resource.tags, resource.status, resource.freeMemory, resource.totalMemory,
        resource.maxMemory, resource.freeSpace, resource.totalSpace, resource.usableSpace, resource.connected,
        resource.lastConnectedTime, resource.agentVersion, resource.inputBlocked, resource.autoLogin,
        "administrator".equals(role), resource.roleMap != null, "viewer".equals(role), "editor".equals(role), pools);
  }

  private ResourceCreateResponse create(ResourceCreateRequest request) {
    if (request.getName() == null || request.getName().isBlank()
        || data.resources.stream().anyMatch(resource -> resource.name.equalsIgnoreCase(request.getName()))) {
      throw new Refused("missing or taken resource name " + request.getName());
    }
    // A trial instance holds no more resources per user than its limit.
    if (ownedBy(request.getUserUuid()) >= data.trialResourceLimit) {
      throw new Refused("trial resource limit reached");
    }
    Resource resource = new Resource();
    resource.id = String.valueOf(++nextId);
    resource.name = request.getName();
    resource.owner = request.getUserUuid();
    resource.operatingSystem = request.getOperatingSystem();
    resource.jrePath = request.getJrePath();
    resource.tags = request.getTags() == null ? new ArrayList<>() : new ArrayList<>(request.getTags());
    resource.autoLogin = request.getResourceAutoLoginData();
    resource.roleMap = request.getSecurityRoleMapData();
    resource.status = "Offline";
    resource.sessionStatus = "INACTIVE";
    data.resources.add(resource);
    return new ResourceCreateResponse(resource.id);
  }

  private boolean update(ResourceUpdateRequest request) {
    return find(request.getIdentifier()).map(resource -> {
      resource.name = request.getCustomName();
      resource.limitMemory = request.getLimitMemory();
      resource.minimumHardDiskAvailableSpace = request.getMinimumHardDiskAvailableSpace();
      resource.note = request.getNote();
      resource.tags = request.getTags() == null ? new ArrayList<>() : new ArrayList<>(request.getTags());
      resource.autoLogin = request.getResourceAutoLoginData();
      return true;
    }).orElse(false);
  }

  private ResourceAutoLoginResponse autoLogin(ResourceAutoLoginRequest request, boolean signIn) {
    Optional<Resource> found = find(request.getIdentifier());
    if (found.isEmpty()) {
      return new ResourceAutoLoginResponse(false, "ERROR_RESOURCE_NOT_FOUND");
    }
    Resource resource = found.get();
    boolean active = "ACTIVE".equals(resource.sessionStatus);
    if (signIn && (resource.autoLogin == null || !resource.autoLogin.isEnabled())) {
      return new ResourceAutoLoginResponse(false, "ERROR_INVALID_CREDENTIALS");
    } else if (signIn && active) {
      return new ResourceAutoLoginResponse(false, "ERROR_EXISTING_ACTIVE_SESSION");
    } else if (!signIn && !active) {
      return new ResourceAutoLoginResponse(false, "ERROR_NO_ACTIVE_SESSION");
    }
    resource.sessionStatus = signIn ? "ACTIVE" : "INACTIVE";
    return new ResourceAutoLoginResponse(true, "OK");
  }

  /** Users go back by name and groups by id, as the console reads them. */
  private ResourceSecurityRoleMapQueryResponse roleMapAnswer(Resource resource) {
    if (resource.roleMap == null) {
      return new ResourceSecurityRoleMapQueryResponse(new ArrayList<>(), null);
    }
    List<Map<String, Object>> definitions = new ArrayList<>();
    for (Map<String, Object> entry : entries(resource.roleMap)) {
      Map<String, Object> definition = new LinkedHashMap<>();
      definition.put("role", entry.get("role"));
      if (entry.containsKey("userUuid")) {
        definition.put("username", data.users.stream().filter(user -> uuids.transform(user).equals(entry.get("userUuid")))
            .findFirst().orElse(String.valueOf(entry.get("userUuid"))));
      } else {
        definition.put("group", ((Number) entry.get("group")).intValue());
      }
      definitions.add(definition);
    }
    return new ResourceSecurityRoleMapQueryResponse(definitions, (String) resource.roleMap.get("defaultRole"));
  }

  // Executions and pools

  private String taskName(String taskId) {
    return data.roboticTasks.stream().filter(task -> task.id.equals(taskId)).map(task -> task.name).findFirst().orElse(taskId);
  }

  private static String isoTime(long millis) {
    return millis == 0 ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC).toString();
  }

  private RoboticTaskExecutionsQueryResponse resourceExecutions(RoboticTaskExecutionsQueryRequest request) {
    String search = request.getName() == null ? "" : request.getName().toLowerCase(Locale.ROOT);
    Set<String> statuses = request.getStatusFilter();
    List<Execution> found = data.executions.stream()
        .filter(execution -> execution.resourceId.equals(request.getResourceId()))
        .filter(execution -> taskName(execution.taskId).toLowerCase(Locale.ROOT).contains(search))
        .filter(execution -> statuses == null || statuses.isEmpty() || statuses.contains(execution.status))
        .collect(Collectors.toList());
    int all = found.size();
    String windowMins = request.getStartTimeFilterMins();
    if (windowMins != null && windowMins.matches("\\d+")) {
      long from = System.currentTimeMillis() - Long.parseLong(windowMins) * 60_000L;
      found.removeIf(execution -> execution.start < from);
    }
    Map<String, Function<Execution, Comparable>> properties = new HashMap<>();
    properties.put("robotCustomName", execution -> taskName(execution.taskId));
    properties.put("result", execution -> execution.status);
    properties.put("startTimeMillis", execution -> execution.start);
    properties.put("endTimeMillis", execution -> execution.end);
    properties.put("executionNumber", execution -> execution.number);
    List<RoboticTaskExecutionsQueryData> rows = page(sorted(found, request.getPagination(), properties), request.getPagination())
        .stream().map(execution -> new RoboticTaskExecutionsQueryData(execution.taskId, taskName(execution.taskId),
            execution.status, isoTime(execution.start), isoTime(execution.end), execution.number))
        .collect(Collectors.toList());
    return new RoboticTaskExecutionsQueryResponse(found.size(), all - found.size(), rows);
  }

  private RobotPoolsQueryResponse queryPools(RobotPoolsQueryRequest request) {
    Map<String, Function<Pool, Comparable>> properties = new HashMap<>();
    properties.put("name", pool -> pool.name.toLowerCase(Locale.ROOT));
    properties.put("description", pool -> pool.description);
    properties.put("numOfMemberRobots", pool -> pool.robotIds.size());
    properties.put("lastModifiedAt", pool -> pool.lastModifiedAt);
    List<RobotPoolQueryData> rows = page(sorted(new ArrayList<>(data.pools), request.getPagination(), properties), request.getPagination())
        .stream().map(pool -> new RobotPoolQueryData(pool.id, pool.name, pool.description, pool.robotIds.size(), pool.lastModifiedAt))
        .collect(Collectors.toList());
    return new RobotPoolsQueryResponse(data.pools.size(), rows);
  }

  /** The robots of the pools in a pool are its indirect members. */
  private Set<String> indirectMembers(Pool pool) {
    Set<String> indirect = new LinkedHashSet<>();
    pool.poolIds.forEach(id -> indirect.addAll(pool(id).robotIds));
    indirect.removeAll(pool.robotIds);
    return indirect;
  }

  private RobotPoolExecutionDetailsResponse poolExecutions(Pool pool, RobotPoolExecutionDetailsRequest request) {
    Set<String> members = new HashSet<>(pool.robotIds);
    members.addAll(indirectMembers(pool));
    List<String> statuses = request.getLocalizedStatusFilters();
    List<String> robots = request.getFilteredRobotIds();
    List<Execution> found = data.executions.stream()
        .filter(execution -> members.contains(execution.resourceId))
        .filter(execution -> statuses == null || statuses.isEmpty() || statuses.contains(execution.status))
        .filter(execution -> robots == null || robots.isEmpty() || robots.contains(execution.resourceId))
        .filter(execution -> request.getStartTimeMillis() == -1 || execution.start >= request.getStartTimeMillis())
        .filter(execution -> request.getEndTimeMillis() == -1 || execution.start <= request.getEndTimeMillis())
        .collect(Collectors.toList());
    Map<String, Function<Execution, Comparable>> properties = new HashMap<>();
    properties.put("robotName", execution -> find(execution.resourceId).map(resource -> resource.name).orElse(""));
    properties.put("roboticTaskName", execution -> taskName(execution.taskId));
    properties.put("executionId", execution -> execution.number);
    properties.put("status", execution -> execution.status);
    properties.put("user", execution -> execution.launcher);
    properties.put("requested", execution -> execution.requested);
    properties.put("start", execution -> execution.start);
    properties.put("end", execution -> execution.end);
    properties.put("duration", execution -> execution.end == 0 ? 0 : execution.end - execution.start);
    Map<String, Long> perTask = found.stream().collect(Collectors.groupingBy(execution -> execution.taskId, TreeMap::new, Collectors.counting()));
    List<RoboticTaskExecutionsCountData> tasks = perTask.entrySet().stream()
        .map(entry -> new RoboticTaskExecutionsCountData(taskName(entry.getKey()), entry.getKey(), entry.getValue().intValue()))
        .collect(Collectors.toList());
    List<RobotPoolDetailPageExecutionData> rows = page(sorted(found, request.getPagination(), properties), request.getPagination())
        .stream().map(execution -> new RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder()
            .setRobotId(execution.resourceId)
            .setRobotName(find(execution.resourceId).map(resource -> resource.name).orElse(execution.resourceId))
            .setRoboticTaskId(execution.taskId)
            .setRoboticTaskName(taskName(execution.taskId))
            .setExecutionId(execution.number)
            .setStatus(execution.status)
            .setLauncherUsername(execution.launcher)
            .setRequestedTS(execution.requested)
            .setStartTimeTS(execution.start)
            .setEndTimeTS(execution.end)
            .setDuration(execution.end == 0 ? 0 : execution.end - execution.start)
            .createRobotPoolDetailPageExecutionData())
        .collect(Collectors.toList());
    return new RobotPoolExecutionDetailsResponse(pool.name, pool.description, found.size(), rows, tasks,
        pool.owner.equals(request.getUserUuid()));
  }

  private RobotPoolAllMembersResponse poolMembers(RobotPoolAllMembersRequest request) {
    Pool pool = pool(String.valueOf(request.getRpdoUuid()));
    String search = request.getSearchQuery() == null ? "" : request.getSearchQuery().toLowerCase(Locale.ROOT);
    List<RobotFullData> robots = new ArrayList<>();
    if (request.includeRobots()) {
      if (request.includeDirectMembers()) {
        pool.robotIds.forEach(id -> robots.add(new RobotFullData(id, resource(id).name, true)));
      }
      if (request.includeIndirectMembers()) {
        indirectMembers(pool).forEach(id -> robots.add(new RobotFullData(id, resource(id).name, false)));
      }
    }
    robots.removeIf(robot -> !robot.getName().toLowerCase(Locale.ROOT).contains(search));
    return new RobotPoolAllMembersResponse(robots, robots.isEmpty());
  }

  private RobotPoolUpdateMembersResponse updateMembers(RobotPoolUpdateMembersRequest request, boolean add) {
    Pool pool = pool(String.valueOf(request.getRpdoUuid()));
    boolean success = true;
    for (String id : request.getMemberRobotIdsToUpdate()) {
      if (add && find(id).isPresent() && !pool.robotIds.contains(id)) {
        pool.robotIds.add(id);
      } else if (add || !pool.robotIds.remove(id)) {
        success = false;
      }
    }
    pool.lastModifiedAt = System.currentTimeMillis();
    return new RobotPoolUpdateMembersResponse(success);
  }
}
