/*
 * Carries a DisplayDataBean plus timing and state fields, with a toString that prints all four.
 */
package com.coloros.seldalin.models.bean;

public final class SeldaLinInfo extends AbsInfo {
    private long updateTime;
    private boolean isMotionState;
    /**
     * Starts at -1 until set. updateTime starts at 0 and isMotionState at false.
     */
    private int pendingState = -1;

    public final int getPendingState() {
        return this.pendingState;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final boolean isMotionState() {
        return this.isMotionState;
    }

    public final void setMotionState(boolean isMotionState) {
        this.isMotionState = isMotionState;
    }

    public final void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // getBean may be null, which prints as "null".
        return "SeldaLinInfo:DisplayDataBean->" + getBean() + ", pendingState->" + pendingState + ", updateTime->" + updateTime + ", isMotionState->" + isMotionState;
    }
}
