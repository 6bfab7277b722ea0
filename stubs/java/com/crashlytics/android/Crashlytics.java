// Stand-in for Crashlytics (Fabric kit), which no registry serves: once started by Fabric.with,
// it keeps the last uncaught exception and hands it on to the handler that was there before.
package com.crashlytics.android;

public class Crashlytics {
    public static Throwable lastCrash;

    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                lastCrash = throwable;
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
