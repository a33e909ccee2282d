/*
 * Mutable request carrying a user identifier as text and rpdoUuid as a UUID, set and read through
 * plain accessors; both stay null until set.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.UUID;

public class RobotPoolGetValidMembersRequest {
    private String userUuid;
    private UUID rpdoUuid;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public UUID getRpdoUuid() {
        return rpdoUuid;
    }

    public void setRpdoUuid(UUID rpdoUuid) {
        this.rpdoUuid = rpdoUuid;
    }
}
