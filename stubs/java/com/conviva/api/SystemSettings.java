// Stand-in for the Conviva SDK (see Client): global settings.
package com.conviva.api;

public class SystemSettings {
    public enum LogLevel { DEBUG }

    public LogLevel logLevel;
    public boolean allowUncaughtExceptions;
}
