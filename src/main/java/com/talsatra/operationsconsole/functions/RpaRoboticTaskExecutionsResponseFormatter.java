/*
 * Builds the result map from an executions reply: one map per execution, plus the total count and
 * the number of executions not visible. Start and end times arrive as text; they are parsed and
 * shifted by the caller's offset before they become timestamps.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryData;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.data.TimestampWithTimezone;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.type.Cast;
import com.google.common.base.Strings;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Formatter - converts the roboticTaskExecutionsQueryResponse to a map value holding the executions list.
 */
public final class RpaRoboticTaskExecutionsResponseFormatter {

    /**
     * Keys of each execution map and of the outer map. Several of them are also the sort names
     * that RpaRoboticTaskExecutionsFnc.getOrderProperty translates.
     */
    public static final String ROBOTIC_TASK_ID = "roboticTaskId";
    public static final String ROBOTIC_TASK_NAME = "roboticTaskName";
    public static final String ROBOTIC_TASK_STATUS = "roboticTaskStatus";
    public static final String START_DATE_TIME = "startDateTime";
    public static final String END_DATE_TIME = "endDateTime";
    public static final String EXECUTION_NUMBER = "executionNumber";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String EXECUTIONS_LIST = "executionsList";
    public static final String NUM_EXECUTIONS_NOT_VISIBLE = "numExecutionsNotVisible";

    /**
     * Has no instances; only the static format method is used.
     */
    private RpaRoboticTaskExecutionsResponseFormatter() {
    }

    /**
     * Expects a non-null executions list and a non-null not-visible count. The executions function
     * sets that count to 0 when it is missing.
     */
    public static Value<ImmutableDictionary> format(RoboticTaskExecutionsQueryResponse roboticTaskExecutionsQueryResponse, int timeOffsetMins) throws ScriptException {
        int executionCount = roboticTaskExecutionsQueryResponse.getRoboticTaskExecutionsQueryDataList().size();
        ImmutableDictionary[] executionsDicts = new ImmutableDictionary[executionCount];
        for (int i = 0; i < executionCount; i++) {
            RoboticTaskExecutionsQueryData roboticTaskExecutionsQueryData = roboticTaskExecutionsQueryResponse.getRoboticTaskExecutionsQueryDataList().get(i);
            // Start and end stay null values when the service sends no time. For example, an
            // execution with no end time gets a null endDateTime.
            Value<TimestampWithTimezone> startTime = Value.getNull();
            Value<TimestampWithTimezone> endTime = Value.getNull();
            if (!Strings.isNullOrEmpty(roboticTaskExecutionsQueryData.getStartDateTime())) {
                // The text must be an ISO local date-time with no zone, or a
                // DateTimeParseException is thrown. It is read as UTC, shifted in seconds, then
                // scaled to milliseconds. For example, epoch second 1,000 with offset 60 gives
                // (1,000 + 3,600) × 1,000 = 4,600,000.
                LocalDateTime startDateTime = LocalDateTime.parse(roboticTaskExecutionsQueryData.getStartDateTime());
                startTime = Type.TIMESTAMP_WITH_TZ.valueOf(new TimestampWithTimezone(Cast.toKTimestamp((startDateTime.toEpochSecond(ZoneOffset.UTC) + timeOffsetMins * 60L) * 1000L)));
            }
            if (!Strings.isNullOrEmpty(roboticTaskExecutionsQueryData.getEndDateTime())) {
                LocalDateTime endDateTime = LocalDateTime.parse(roboticTaskExecutionsQueryData.getEndDateTime());
                endTime = Type.TIMESTAMP_WITH_TZ.valueOf(new TimestampWithTimezone(Cast.toKTimestamp((endDateTime.toEpochSecond(ZoneOffset.UTC) + timeOffsetMins * 60L) * 1000L)));
            }

            executionsDicts[i] = new ImmutableDictionary(new String[]{ROBOTIC_TASK_ID, ROBOTIC_TASK_NAME, ROBOTIC_TASK_STATUS,
                    START_DATE_TIME, END_DATE_TIME, EXECUTION_NUMBER},
                    new Value[]{Type.STRING.valueOf(roboticTaskExecutionsQueryData.getRoboticTaskId()),
                            Type.STRING.valueOf(roboticTaskExecutionsQueryData.getRoboticTaskName()),
                            Type.STRING.valueOf(roboticTaskExecutionsQueryData.getRoboticTaskStatus()),
                            startTime,
                            endTime,
                            Type.INTEGER.valueOf(roboticTaskExecutionsQueryData.getExecutionNumber())});
        }

        // The total count is taken from the response as it comes, apart from how many execution
        // maps were built here.
        ImmutableDictionary queryResponse = new ImmutableDictionary(new String[]{TOTAL_COUNT, EXECUTIONS_LIST, NUM_EXECUTIONS_NOT_VISIBLE},
                new Value[]{
                        Type.INTEGER.valueOf(roboticTaskExecutionsQueryResponse.getTotalCount()),
                        Type.LIST_OF_MAP.valueOf(executionsDicts),
                        Type.INTEGER.valueOf(roboticTaskExecutionsQueryResponse.getNumExecutionsNotVisible())});
        return Type.MAP.valueOf(queryResponse);
    }

}
