/*
 * Immutable reply holding a total count and one page of RobotPoolQueryData rows.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;

public class RobotPoolsQueryResponse {

    /**
     * A boxed Integer, so it can be null, and it is supplied apart from the list, which lets it
     * report more pools than the page holds.
     */
    private final Integer totalCount;
    private final List<RobotPoolQueryData> robotPoolQueryDataList;

    public RobotPoolsQueryResponse(Integer totalCount, List<RobotPoolQueryData> robotPoolQueryDataList) {
        this.totalCount = totalCount;
        this.robotPoolQueryDataList = robotPoolQueryDataList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<RobotPoolQueryData> getRobotPoolQueryDataList() {
        return robotPoolQueryDataList;
    }
}
