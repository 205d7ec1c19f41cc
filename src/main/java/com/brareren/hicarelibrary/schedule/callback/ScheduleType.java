/*
 * Lists four schedule kinds, each tied to a fixed integer from 1 to 4 that getScheduleType
 * returns.
 */
package com.brareren.hicarelibrary.schedule.callback;

public enum ScheduleType {

    VIDEO_CONFERENCE(1), HOME_VISIT(2),
    EVENT(3), APPOINTMENT(4);

    int scheduleVal;

    ScheduleType(int i) {
        this.scheduleVal = i;
    }

    public int getScheduleType() {
        return scheduleVal;
    }

}
