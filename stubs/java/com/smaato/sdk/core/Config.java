// Stand-in for the Smaato SDK's Config: the (empty) SDK settings (no registry serves Smaato).
package com.smaato.sdk.core;

public final class Config {
    private Config() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Config build() {
            return new Config();
        }
    }
}
