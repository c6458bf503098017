/*
 * Stand-in for the TaKu (AnyThink) ad SDK, which no registry here serves and which is not rebuilt:
 * the members the app calls, behaving as a filled ad network.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
