/*
 * Reply for a robotic task execution query, holding a total count, a count of executions not
 * visible and one page of execution rows; unlike most replies in this package, every field also
 * has a setter, so the values can change after construction.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RoboticTaskExecutionsQueryResponse {

    /**
     * Both counts are boxed Integers and can be null, so unboxing either into an int throws
     * NullPointerException.
     */
    private Integer totalCount;
    private Integer numExecutionsNotVisible;
    /**
     * Stored by reference from the constructor or the setter, never copied, so changes made to the
     * caller's list show here.
     */
    private List<RoboticTaskExecutionsQueryData> roboticTaskExecutionsQueryDataList;

    public RoboticTaskExecutionsQueryResponse(
            Integer totalCount,
            Integer numExecutionsNotVisible,
            List<RoboticTaskExecutionsQueryData> roboticTaskExecutionsQueryDataList) {
        this.totalCount = totalCount;
        this.numExecutionsNotVisible = numExecutionsNotVisible;
        this.roboticTaskExecutionsQueryDataList = roboticTaskExecutionsQueryDataList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<RoboticTaskExecutionsQueryData> getRoboticTaskExecutionsQueryDataList() {
        return roboticTaskExecutionsQueryDataList;
    }

    public void setRoboticTaskExecutionsQueryDataList(List<RoboticTaskExecutionsQueryData> roboticTaskExecutionsQueryDataList) {
        this.roboticTaskExecutionsQueryDataList = roboticTaskExecutionsQueryDataList;
    }

    public Integer getNumExecutionsNotVisible() {
        return numExecutionsNotVisible;
    }

    public void setNumExecutionsNotVisible(Integer numExecutionsNotVisible) {
        this.numExecutionsNotVisible = numExecutionsNotVisible;
    }
}
