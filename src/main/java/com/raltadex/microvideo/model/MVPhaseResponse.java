/*
 * Models the phase-list reply; MVHandpickActivity shows each termName and sends the chosen termId.
 */
package com.raltadex.microvideo.model;

import java.util.List;

public class MVPhaseResponse {

    public int status;
    public List<PhaseItem> phaseList;

    public static class PhaseItem {
        public int termId;
        public String termName;
    }
}
