/*
 * Implements the script function queryRpaExecutionsForRobotPool, which fetches one page of a robot
 * pool's execution history from the RPA REST service and returns it as a map. eval reads eleven
 * positional arguments and turns the page, status and robot filters and a start-time window into a
 * request. It then converts the response into pool details, one map per execution and per-task
 * execution counts. The caller's time offset in minutes is added both to the custom filter dates
 * before sending and to every returned timestamp. The two static helpers build the values for each
 * execution and keep no state.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.Order;
import com.talsatra.operationsconsole.client.models.Pagination;
import com.talsatra.operationsconsole.client.models.RobotPoolDetailPageExecutionData;
import com.talsatra.operationsconsole.client.models.RobotPoolExecutionDetailsRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolExecutionDetailsResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.data.TimestampWithTimezone;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.type.Cast;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * This function provides executions for a robotpool's rpa history
 * <p>
 * queryRpaExecutionsForRobotPool(robotPoolId, start, length, orderProperty, order, timeOffsetMins,
 * localizedStatusFilters, filteredRobotIds, startTimeFilterChoice, customStartDate, customEndDate) -> Map
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaGetExecutionsForRobotPoolFnc extends Function {
  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "queryRpaExecutionsForRobotPool";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  /**
   * These are the keys of the top-level map, the per-execution maps and the per-task maps;
   * EXECUTIONS appears in both the top-level and the task maps.
   */
  public static final String ROBOT_POOL_NAME = "name";
  public static final String ROBOT_POOL_DESCRIPTION = "description";
  public static final String IS_ADMIN = "isAdmin";
  public static final String TOTAL_COUNT = "totalCount";
  public static final String EXECUTIONS = "executions";
  public static final String ROBOT_ID = "robotId";
  public static final String ROBOT_NAME = "robotName";
  public static final String ROBOTIC_TASK_ID = "roboticTaskId";
  public static final String ROBOTIC_TASK_NAME = "roboticTaskName";
  public static final String EXECUTION_ID = "executionId";
  public static final String STATUS = "status";
  public static final String USER = "user";
  public static final String REQUESTED = "requested";
  public static final String START = "start";
  public static final String END = "end";
  public static final String DURATION = "duration";
  public static final String ROBOTIC_TASKS = "roboticTasks";

  /**
   * These collaborators are transient and set only by the constructor, so they are not part of the
   * serialized form.
   */
  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;

  public RpaGetExecutionsForRobotPoolFnc(
      final SecurityContextProvider securityContextProvider,
      final RpaRestClient rpaRestClient,
      final RpaInternalNameSupplier rpaInternalNameSupplier,
      final TokenSupplier tokenSupplier
  ) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public Value eval(final EvalPath evalPath, final Value[] value, final TalsatraScriptContext talsatraScriptContext)
      throws ScriptException {
    // Exactly eleven positional arguments are required, in the order given in the class comment.
    check(value, 11, 11);
    SecurityContext securityContext = securityContextProvider.get();
    final String userUuid = securityContext.getUserUuid();
    final String poolId = value[0].toString();
    final int start = value[1].intValue();
    final int length = value[2].intValue();
    final String orderProperty = value[3].toString();
    final Order order = Order.valueOf(value[4].toString());
    final int timeOffsetMins = value[5].intValue();
    // A null value sends an empty list; otherwise the value must be a String array, or the cast
    // fails.
    final List<String> localizedStatusFilters = value[6].getValue() != null ? Arrays.asList((String[]) value[6].getValue()) : Collections.emptyList();
    // The robot id filter is handled the same way.
    final List<String> filteredRobotIds = value[7].getValue() != null ? Arrays.asList((String[]) value[7].getValue()) : Collections.emptyList();
    final String startTimeFilterChoice = value[8].toString();
    final String startTimeFilterCustomStartDate = value[9].toString();
    final String startTimeFilterCustomEndDate = value[10].toString();

    // start and length become the page window, ordered by orderProperty in the given direction;
    // the last two Pagination fields are left null.
    final Pagination pagination = new Pagination(start, length, orderProperty, order, null, null);

    final RobotPoolExecutionDetailsRequest request = new RobotPoolExecutionDetailsRequest();
    request.setUserUuid(userUuid);
    request.setPagination(pagination);
    request.setLocalizedStatusFilters(localizedStatusFilters);
    request.setFilteredRobotIds(filteredRobotIds);
    // Both bounds start at -1 and are sent as -1 unless a branch below sets them. For example,
    // Custom with an empty date, or an empty choice, leaves both at -1.
    long startTimeMillis = -1;
    long endTimeMillis = -1;

    // Custom needs both dates. If either is empty, the else-if below is skipped as well because
    // the choice is Custom, so no window is set.
    if ("Custom".equals(startTimeFilterChoice) && !"".equals(startTimeFilterCustomStartDate) && !"".equals(startTimeFilterCustomEndDate)) {
      // The format parses month/day/year in the JVM's default time zone, which gives that day's
      // midnight.
      final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyy");
      try {
        final Date startDate = dateFormat.parse(startTimeFilterCustomStartDate);
        // The offset is added in milliseconds: with timeOffsetMins 60, 3,600,000 ms are added to
        // the parsed midnight.
        startTimeMillis = startDate.getTime() + timeOffsetMins * 60L * 1000L;
        final Date endDate = dateFormat.parse(startTimeFilterCustomEndDate);
        // end of the chosen day: one millisecond short of a full day
        endTimeMillis = endDate.getTime() + timeOffsetMins * 60L * 1000L +
            86399999L;
      } catch (Exception e) {
        // A date that fails to parse is raised as a RuntimeException, not a ScriptException,
        // because it occurs before the service try block.
        throw new RuntimeException("Failed to parse startTimeFilter custom startDate and endDate");
      }
    } else if (!"".equals(startTimeFilterChoice) && !"Custom".equals(startTimeFilterChoice)) {
      // Any other non-empty choice is read as a number of minutes back from now. For example, "60"
      // sets the start to now minus 3,600,000 ms and leaves the end at -1.
      final ZoneId gmtTimeZone = ZoneId.of("GMT");
      ZonedDateTime gmtNow = ZonedDateTime.now(gmtTimeZone);
      final long nowInMillis = gmtNow.toInstant().toEpochMilli();
      // A choice that is not a whole number makes parseLong throw NumberFormatException, which
      // leaves eval unwrapped.
      final long durationMillis = Long.parseLong(startTimeFilterChoice) * 60 * 1000;
      startTimeMillis = nowInMillis - durationMillis;
    }
    request.setStartTimeMillis(startTimeMillis);
    request.setEndTimeMillis(endTimeMillis);

    final String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      final RobotPoolExecutionDetailsResponse response =
          rpaRestClient.getExecutionsForRobotPool(baseUrl, poolId, request, tokenSupplier.getToken());

      final List<RobotPoolDetailPageExecutionData> executionDataList = response.getExecutionDetails();
      final int executionsCount = executionDataList.size();
      // This array holds one map per returned execution, in the order of the response list.
      ImmutableDictionary[] executionsDicts = new ImmutableDictionary[executionsCount];

      for (int i = 0; i < executionsCount; i++) {
        final RobotPoolDetailPageExecutionData executionData = executionDataList.get(i);
        // The duration text stays empty when the duration is 0.
        String duration = "";

        // The helper turns a zero timestamp into null instead of shifting it by the offset.
        TimestampWithTimezone requestedTime = getTimestampFromMillis(timeOffsetMins, executionData.getRequestedTS());
        TimestampWithTimezone startTime = getTimestampFromMillis(timeOffsetMins, executionData.getStartTimeTS());
        TimestampWithTimezone endTime = getTimestampFromMillis(timeOffsetMins, executionData.getEndTimeTS());

        if (executionData.getDuration() != 0) {
          // The duration is split into whole minutes and leftover seconds: 125,000 ms gives 2
          // minutes and 125 - 120 = 5 seconds, formatted as "02 Mins 05 Secs". Leftover
          // milliseconds are truncated, and minutes above 99 print with more digits.
          final long minutes = TimeUnit.MILLISECONDS.toMinutes(executionData.getDuration());
          final long seconds = TimeUnit.MILLISECONDS.toSeconds(executionData.getDuration()) -
              TimeUnit.MINUTES.toSeconds(minutes);
          duration = String.format("%02d Mins %02d Secs", minutes, seconds);
        }
        executionsDicts[i] = getExecutionDict(executionData, requestedTime, startTime, endTime, duration);
      }

      // Each robotic task becomes a map of name, id and execution count; the array is sized from
      // the same list, so the lengths match.
      final ImmutableDictionary[] roboticTasksDicts = response.getRoboticTasks().stream()
          .map(roboticTask -> new ImmutableDictionary(
              new String[]{ROBOTIC_TASK_NAME, ROBOTIC_TASK_ID, EXECUTIONS},
              new Value[]{
                  Type.STRING.valueOf(roboticTask.getName()),
                  Type.STRING.valueOf(roboticTask.getId()),
                  Type.INTEGER.valueOf(roboticTask.getExecutions())}))
          .collect(Collectors.toList())
          .toArray(new ImmutableDictionary[response.getRoboticTasks().size()]);


      // TOTAL_COUNT is the service's total, taken separately from the executions on this page.
      final ImmutableDictionary queryResponse = new ImmutableDictionary(
          new String[]{
              ROBOT_POOL_NAME, ROBOT_POOL_DESCRIPTION, IS_ADMIN, TOTAL_COUNT, EXECUTIONS, ROBOTIC_TASKS},
          new Value[]{
              Type.STRING.valueOf(response.getRobotPoolName()),
              Type.STRING.valueOf(response.getRobotPoolDescription()),
              Type.BOOLEAN.valueOf(response.getIsAdmin() ? 1 : 0),
              Type.INTEGER.valueOf(response.getTotalExecutions()),
              Type.LIST_OF_MAP.valueOf(executionsDicts),
              Type.LIST_OF_MAP.valueOf(roboticTasksDicts)
          }
      );
      return Type.MAP.valueOf(queryResponse);
    } catch (Exception e) {
      throw new ScriptException(e);
    }
  }

  /**
   * Shifts an epoch-millisecond value by the offset in minutes and maps 0 to null. For example,
   * 1,000 ms with offset -30 gives 1,000 - 1,800,000 = -1,799,000 ms.
   */
  private static TimestampWithTimezone getTimestampFromMillis(int timeOffsetMins, long millis) {
    if (millis != 0) {
      return new TimestampWithTimezone(Cast.toKTimestamp(millis + timeOffsetMins * 60000L));
    }
    return null;
  }

  /**
   * Builds one execution map, pairing keys and values by position, so both arrays must keep the
   * same order. The numeric execution id is converted to its string form, and USER carries the
   * launcher's username.
   */
  @NotNull
  private static ImmutableDictionary getExecutionDict(RobotPoolDetailPageExecutionData executionData, TimestampWithTimezone requestedTime, TimestampWithTimezone startTime, TimestampWithTimezone endTime, String duration) {
    return new ImmutableDictionary(
        new String[]{
            ROBOT_ID,
            ROBOT_NAME,
            ROBOTIC_TASK_ID,
            ROBOTIC_TASK_NAME,
            EXECUTION_ID,
            STATUS,
            USER,
            REQUESTED,
            START,
            END,
            DURATION},
        new Value[]{
            Type.STRING.valueOf(executionData.getRobotId()),
            Type.STRING.valueOf(executionData.getRobotName()),
            Type.STRING.valueOf(executionData.getRoboticTaskId()),
            Type.STRING.valueOf(executionData.getRoboticTaskName()),
            Type.STRING.valueOf(String.valueOf(executionData.getExecutionId())),
            Type.STRING.valueOf(executionData.getStatus()),
            Type.STRING.valueOf(executionData.getLauncherUsername()),
            Type.TIMESTAMP_WITH_TZ.valueOf(requestedTime),
            Type.TIMESTAMP_WITH_TZ.valueOf(startTime),
            Type.TIMESTAMP_WITH_TZ.valueOf(endTime),
            Type.STRING.valueOf(duration)
        }
    );
  }
}
