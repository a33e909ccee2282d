/*
 * Mutable request for a page of robotic task executions, carrying the user, the current view,
 * pagination, a resource id, a name, a start time filter and a set of statuses, all set and read
 * through plain accessors.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.Set;

public class RoboticTaskExecutionsQueryRequest {

    private String userUuid;
    private String currentView;
    private Pagination pagination;
    private String resourceId;
    private String name;
    /**
     * Kept as a String, so any numeric parsing falls to whoever reads it; it stays null until set.
     */
    private String startTimeFilterMins;
    /**
     * As a Set, it holds each status at most once; a null value and an empty set are distinct
     * states that a reader must handle.
     */
    private Set<String> statusFilter;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getCurrentView() {
        return currentView;
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getStartTimeFilterMins() {
        return startTimeFilterMins;
    }

    public void setStartTimeFilterMins(String startTimeFilterMins) {
        this.startTimeFilterMins = startTimeFilterMins;
    }

    public Set<String> getStatusFilter() {
        return statusFilter;
    }

    public void setStatusFilter(Set<String> statusFilter) {
        this.statusFilter = statusFilter;
    }
}
