/*
 * Stand-in for the TaKu (AnyThink) ad SDK, which no registry here serves and which is not rebuilt:
 * the members the app calls, behaving as a filled ad network.
 */
package com.anythink.core.api;

public class ATShowConfig {
    public final String scenarioId;
    public final String customExt;

    private ATShowConfig(Builder builder) {
        this.scenarioId = builder.scenarioId;
        this.customExt = builder.customExt;
    }

    public static class Builder {
        private String scenarioId;
        private String customExt;

        public Builder scenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public Builder showCustomExt(String customExt) {
            this.customExt = customExt;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(this);
        }
    }
}
