/*
 * Immutable summary row for one robot pool in a list view, holding its id, name, description,
 * member robot count and last-modified time.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotPoolQueryData {

    private final String id;
    private final String name;
    private final String description;
    private final int numOfMemberRobots;
    private final long lastModifiedAt;

    /**
     * The parameter lastModifiedDate is stored in lastModifiedAt and returned by
     * getLastModifiedAt; its unit is whatever the caller supplies, and no value is checked for
     * null or range.
     */
    public RobotPoolQueryData(String id, String name, String description, int numOfMemberRobots,
                              long lastModifiedDate) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.numOfMemberRobots = numOfMemberRobots;
        this.lastModifiedAt = lastModifiedDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getNumOfMemberRobots() {
        return numOfMemberRobots;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }
}
