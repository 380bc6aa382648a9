// Stand-in for the Smaato SDK (com.smaato.sdk.core.Config).
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

/**
 * Values are only kept here; nothing in this stub reads them.
 */
public final class Config {
    private final LogLevel logLevel;
    private final boolean httpsOnly;

    private Config(LogLevel logLevel, boolean httpsOnly) {
        this.logLevel = logLevel;
        this.httpsOnly = httpsOnly;
    }

    public static ConfigBuilder builder() { return new ConfigBuilder(); }

    public static final class ConfigBuilder {
        private LogLevel logLevel;
        private boolean httpsOnly;

        public ConfigBuilder setLogLevel(LogLevel value) {
            logLevel = value;
            return this;
        }

        public ConfigBuilder setHttpsOnly(boolean value) {
            httpsOnly = value;
            return this;
        }

        public Config build() { return new Config(logLevel, httpsOnly); }
    }
}
