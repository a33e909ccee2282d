/*
 * Immutable pairing of a robotic task's name and id with its execution count, used as the per-task
 * entries in RobotPoolExecutionDetailsResponse.
 */
package com.talsatra.operationsconsole.client.models;

public class RoboticTaskExecutionsCountData {

    private final String name;
    private final String id;
    private final int executions;

    public RoboticTaskExecutionsCountData(String name, String id, int executions) {
        this.name = name;
        this.id = id;
        this.executions = executions;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getExecutions() {
        return executions;
    }
}
