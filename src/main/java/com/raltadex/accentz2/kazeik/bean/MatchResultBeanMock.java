/*
 * Mirrors a match result with plain fields: a status string, a list of transcript entries and
 * counts, with no Serializable marker or behaviour.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.util.List;

public class MatchResultBeanMock {

    public String status;

    public List<MongoTranscriptBean> mongoTranscript;

    public int mongoCount;

    public int isShowServiceHall;

    public String mongoRules;

    public static class MongoTranscriptBean {

        public String id;
        public String matchId;

        public String score;

        public String completeState;

        public long startTime;

        public int terminalType;

    }
}
