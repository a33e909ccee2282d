/*
 * Mutable request for changing robot pool membership, carrying rpdoUuid, the pool UUIDs to update,
 * the member robot ids to update and the acting user, each set and read through plain accessors.
 */
package com.talsatra.operationsconsole.client.models;

import java.util.List;
import java.util.UUID;

public class RobotPoolUpdateMembersRequest {
    private UUID rpdoUuid;
    /**
     * Pools are keyed by UUID while robots are keyed by String, and both lists are stored by
     * reference and stay null until set.
     */
    private List<UUID> poolUuidsToUpdate;
    private List<String> memberRobotIdsToUpdate;
    private String userUuid;

    public UUID getRpdoUuid() {
        return rpdoUuid;
    }

    public void setRpdoUuid(UUID rpdoUuid) {
        this.rpdoUuid = rpdoUuid;
    }

    public List<UUID> getPoolUuidsToUpdate() {
        return poolUuidsToUpdate;
    }

    public void setPoolUuidsToUpdate(List<UUID> poolUuidsToUpdate) {
        this.poolUuidsToUpdate = poolUuidsToUpdate;
    }

    public List<String> getMemberRobotIdsToUpdate() {
        return memberRobotIdsToUpdate;
    }

    public void setMemberRobotIdsToUpdate(List<String> memberRobotIdsToUpdate) {
        this.memberRobotIdsToUpdate = memberRobotIdsToUpdate;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
