/*
 * Immutable reply for a robot pool detail view, bundling the pool's name and description, an
 * execution total, one page of execution rows, per-task execution counts and whether the caller is
 * an admin.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RobotPoolExecutionDetailsResponse {
    private final String robotPoolName;
    private final String robotPoolDescription;
    /**
     * Passed in separately from executionDetails, so it can exceed that list's size when only one
     * page of rows is returned.
     */
    private final int totalExecutions;
    private final List<RobotPoolDetailPageExecutionData> executionDetails;
    private final List<RoboticTaskExecutionsCountData> roboticTasks;
    private final boolean isAdmin;

    /**
     * Both lists are kept as the same references passed in, so changes the caller later makes to
     * them show through the getters; nothing is checked for null.
     */
    public RobotPoolExecutionDetailsResponse(String robotPoolName, String robotPoolDescription, int totalExecutions,
                                             List<RobotPoolDetailPageExecutionData> executionDetails,
                                             List<RoboticTaskExecutionsCountData> roboticTasks,
                                             boolean isAdmin) {
        this.robotPoolName = robotPoolName;
        this.robotPoolDescription = robotPoolDescription;
        this.totalExecutions = totalExecutions;
        this.executionDetails = executionDetails;
        this.roboticTasks = roboticTasks;
        this.isAdmin = isAdmin;
    }

    public String getRobotPoolName() {
        return robotPoolName;
    }

    public String getRobotPoolDescription() {
        return robotPoolDescription;
    }

    public int getTotalExecutions() {
        return totalExecutions;
    }

    public List<RobotPoolDetailPageExecutionData> getExecutionDetails() {
        return executionDetails;
    }

    public List<RoboticTaskExecutionsCountData> getRoboticTasks() {
        return roboticTasks;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }
}
