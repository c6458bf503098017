/*
 * Stand-in for the TaKu (AnyThink) ad SDK, which no registry here serves and which is not rebuilt:
 * the members the app calls, behaving as a filled ad network.
 */
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {
    private final String showId = UUID.randomUUID().toString();
    private final String placementId;
    private final String scenarioId;
    private final String customExt;

    public ATAdInfo(String placementId, String scenarioId, String customExt) {
        this.placementId = placementId;
        this.scenarioId = scenarioId;
        this.customExt = customExt;
    }

    public String getShowId() {
        return showId;
    }

    public String toString() {
        return "ATAdInfo{showId='" + showId + "', placementId='" + placementId + "', scenarioId='" + scenarioId + "', customExt='" + customExt + "'}";
    }
}
