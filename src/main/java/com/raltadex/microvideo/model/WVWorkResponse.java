/*
 * Holds a status and a list of work items, each with an id, name, requirement, start and end time
 * strings, and a completion string.
 */
package com.raltadex.microvideo.model;

import java.util.List;

public class WVWorkResponse {

    public int status;
    public List<WorkItem> workList;

    public static class WorkItem {
        public long workId;
        public String workName;
        public String workReq;
        public String startTime;
        public String endTime;
        public String workComplete;
    }
}
