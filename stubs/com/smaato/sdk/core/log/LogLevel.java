// Stand-in for the Smaato SDK (com.smaato.sdk.core.log.LogLevel).
package com.smaato.sdk.core.log;

public enum LogLevel { ERROR }
