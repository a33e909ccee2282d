/*
 * Mutable row describing one robotic task execution: the task id, name and status, start and end
 * date-times as text, and an execution number.
 */
package com.talsatra.operationsconsole.client.models;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Tells SpotBugs not to report that internal representation is exposed through the getters, the
 * setters or the constructor.
 */
@SuppressFBWarnings(value = {"EI_EXPOSE_REP", "EI_EXPOSE_REP2"})
public class RoboticTaskExecutionsQueryData {

    private String roboticTaskId;
    private String roboticTaskName;
    private String roboticTaskStatus;
    // Start and end are held as preformatted strings, so no parsing, time zone handling or
    // ordering check happens here.
    private String startDateTime;
    private String endDateTime;
    // Has no setter, so it can only be set at construction, unlike the other fields, which setters
    // can change later.
    private int executionNumber;

    // All values are stored as given, with no null checks.
    public RoboticTaskExecutionsQueryData(String roboticTaskId, String roboticTaskName, String roboticTaskStatus,
                                          String startDateTime, String endDateTime, int executionNumber) {
        this.roboticTaskId = roboticTaskId;
        this.roboticTaskName = roboticTaskName;
        this.roboticTaskStatus = roboticTaskStatus;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.executionNumber = executionNumber;
    }

    public String getRoboticTaskId() {
        return roboticTaskId;
    }

    public void setRoboticTaskId(String roboticTaskId) {
        this.roboticTaskId = roboticTaskId;
    }

    public String getRoboticTaskName() {
        return roboticTaskName;
    }

    public void setRoboticTaskName(String roboticTaskName) {
        this.roboticTaskName = roboticTaskName;
    }

    public String getRoboticTaskStatus() {
        return roboticTaskStatus;
    }

    public void setRoboticTaskStatus(String roboticTaskStatus) {
        this.roboticTaskStatus = roboticTaskStatus;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getExecutionNumber() {
        return executionNumber;
    }
}
