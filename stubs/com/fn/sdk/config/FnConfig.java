/*
 * Stand-in for the Fn ad SDK's config (com.fn.sdk.config.FnConfig) with its Builder.
 */
package com.fn.sdk.config;

public class FnConfig {
    private final String appId;
    private final boolean debug;
    private final boolean test;

    private FnConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        test = builder.test;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private boolean test;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder test(boolean test) {
            this.test = test;
            return this;
        }

        public FnConfig build() {
            return new FnConfig(this);
        }
    }
}
