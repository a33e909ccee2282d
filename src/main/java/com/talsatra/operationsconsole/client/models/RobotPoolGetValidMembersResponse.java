/*
 * Immutable reply holding a list of valid RobotData entries; the list reference is kept as passed,
 * not copied.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RobotPoolGetValidMembersResponse {
    private final List<RobotData> validRobots;

    public RobotPoolGetValidMembersResponse(List<RobotData> validRobots) {
        this.validRobots = validRobots;
    }

    public List<RobotData> getValidRobots() {
        return validRobots;
    }
}
