/*
 * Mutable request for one page of robot pools for a user, pairing the user identifier with a
 * Pagination; both stay null until their setters run.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotPoolsQueryRequest {
    private String userUuid;
    private Pagination pagination;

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
}
