/*
 * Mutable request that names the user, a page window, a time range, and status and robot filters
 * for fetching executions of a robot pool, filled through plain setters and read back through
 * getters.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RobotPoolExecutionDetailsRequest {
    /**
     * These fields have package access, so classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String userUuid;
    Pagination pagination;
    /**
     * Both millisecond bounds default to 0 until set, and nothing here keeps startTimeMillis at or
     * below endTimeMillis.
     */
    long startTimeMillis;
    long endTimeMillis;
    /**
     * Both lists are stored by reference and stay null when never set, so readers must handle null
     * as well as empty.
     */
    List<String> localizedStatusFilters;
    List<String> filteredRobotIds;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public List<String> getLocalizedStatusFilters() {
        return localizedStatusFilters;
    }

    public void setLocalizedStatusFilters(List<String> localizedStatusFilters) {
        this.localizedStatusFilters = localizedStatusFilters;
    }

    public List<String> getFilteredRobotIds() {
        return filteredRobotIds;
    }

    public void setFilteredRobotIds(List<String> filteredRobotIds) {
        this.filteredRobotIds = filteredRobotIds;
    }
}
