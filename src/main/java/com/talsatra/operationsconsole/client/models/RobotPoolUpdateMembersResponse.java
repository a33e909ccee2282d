/*
 * Immutable reply carrying a single success flag for a membership update, fixed at construction.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotPoolUpdateMembersResponse {
    private final boolean success;

    public RobotPoolUpdateMembersResponse(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
