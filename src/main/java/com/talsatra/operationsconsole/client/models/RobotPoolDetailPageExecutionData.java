/*
 * Immutable record of one execution shown on the robot pool detail page, naming the robot, the
 * robotic task, the launcher, the status and the timings. Instances are built only through the
 * nested builder: callers chain setters on a RobotPoolDetailPageExecutionDataBuilder, then call
 * createRobotPoolDetailPageExecutionData, whose constructor copies each builder field into a final
 * field. Nothing is checked or derived along the way, so any setter left uncalled yields null for
 * strings and 0 for numbers.
 */
package com.talsatra.operationsconsole.client.models;

public class RobotPoolDetailPageExecutionData {
    private final String robotName;
    private final String robotId;
    private final String roboticTaskName;
    private final String roboticTaskId;
    private final int executionId;
    private final String status;
    private final String launcherUsername;
    /**
     * The three timestamps and the duration are stored exactly as given; their unit and epoch are
     * set by whoever fills the builder, not by this class.
     */
    private final long requestedTS;
    private final long startTimeTS;
    private final long endTimeTS;
    /**
     * Held separately rather than computed from startTimeTS and endTimeTS, so nothing here keeps
     * them consistent; for example, a start of 1000 and an end of 4000 give a duration of 3000
     * only if the caller sets it so.
     */
    private final long duration;

    /**
     * Copies the builder's current values, so later setter calls on the same builder do not change
     * this instance; a null builder throws NullPointerException on the first field read.
     */
    public RobotPoolDetailPageExecutionData(RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder builder) {
        robotName = builder.robotName;
        robotId = builder.robotId;
        roboticTaskName = builder.roboticTaskName;
        roboticTaskId = builder.roboticTaskId;
        executionId = builder.executionId;
        status = builder.status;
        launcherUsername = builder.launcherUsername;
        requestedTS = builder.requestedTS;
        startTimeTS = builder.startTimeTS;
        endTimeTS = builder.endTimeTS;
        duration = builder.duration;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getRobotId() {
        return robotId;
    }

    public String getRoboticTaskName() {
        return roboticTaskName;
    }

    public String getRoboticTaskId() {
        return roboticTaskId;
    }

    public int getExecutionId() {
        return executionId;
    }

    public String getStatus() {
        return status;
    }

    public String getLauncherUsername() {
        return launcherUsername;
    }

    public long getRequestedTS() {
        return requestedTS;
    }

    public long getStartTimeTS() {
        return startTimeTS;
    }

    public long getEndTimeTS() {
        return endTimeTS;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Mutable, unsynchronised collector of values; each setter returns the same builder so calls
     * chain in any order, and a later call for the same field overwrites the earlier one.
     */
    public static class RobotPoolDetailPageExecutionDataBuilder {
        private String robotName;
        private String robotId;
        private String roboticTaskName;
        private String roboticTaskId;
        /**
         * Stays 0 if setExecutionId is never called, and that cannot be told apart from a real id
         * of 0.
         */
        private int executionId;
        private String status;
        private String launcherUsername;
        private long requestedTS;
        private long startTimeTS;
        private long endTimeTS;
        private long duration;

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setRobotName(String robotName) {
            this.robotName = robotName;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setRobotId(String robotId) {
            this.robotId = robotId;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setRoboticTaskName(String roboticTaskName) {
            this.roboticTaskName = roboticTaskName;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setRoboticTaskId(String roboticTaskId) {
            this.roboticTaskId = roboticTaskId;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setExecutionId(int executionId) {
            this.executionId = executionId;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setLauncherUsername(String launcherUsername) {
            this.launcherUsername = launcherUsername;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setRequestedTS(long requestedTS) {
            this.requestedTS = requestedTS;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setStartTimeTS(long startTimeTS) {
            this.startTimeTS = startTimeTS;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setEndTimeTS(long endTimeTS) {
            this.endTimeTS = endTimeTS;
            return this;
        }

        public RobotPoolDetailPageExecutionData.RobotPoolDetailPageExecutionDataBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * May be called more than once; each call yields a new instance holding the values set up
         * to that moment, so one builder can produce several records that differ only in fields
         * changed between calls.
         */
        public RobotPoolDetailPageExecutionData createRobotPoolDetailPageExecutionData() {
            return new RobotPoolDetailPageExecutionData(this);
        }
    }
}
