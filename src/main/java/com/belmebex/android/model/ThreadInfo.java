/*
 * Summarizes one thread: its ID, the assignee's ID and name, the latest RO number and status, and
 * the customer name. The IDs are Long objects that stay null until set, and the strings are
 * returned as stored. It is Serializable for Java object serialization.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class ThreadInfo implements Serializable {

    /**
     * A Long, not a long, so a caller unboxing it while it is null gets a NullPointerException.
     */
    private Long threadId;

    /**
     * Nullable in the same way as threadId; it is kept separately from threadAssignee, and nothing
     * here keeps the ID and name consistent.
     */
    private Long assigneeDAID;
    private String threadAssignee;
    private String latestRoNumber;
    private String latestRoStatus;
    private String customerName;

    public ThreadInfo() {
    }

    public Long getThreadId() {
        return threadId;
    }

    public void setThreadId(Long threadId) {
        this.threadId = threadId;
    }

    public Long getAssigneeDAID() {
        return assigneeDAID;
    }

    public void setAssigneeDAID(Long assigneeDAID) {
        this.assigneeDAID = assigneeDAID;
    }

    public String getThreadAssignee() {
        return threadAssignee;
    }

    public void setThreadAssignee(String threadAssignee) {
        this.threadAssignee = threadAssignee;
    }

    public String getLatestRoNumber() {
        return latestRoNumber;
    }

    public void setLatestRoNumber(String latestRoNumber) {
        this.latestRoNumber = latestRoNumber;
    }

    public String getLatestRoStatus() {
        return latestRoStatus;
    }

    public void setLatestRoStatus(String latestRoStatus) {
        this.latestRoStatus = latestRoStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
