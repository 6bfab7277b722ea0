// Stand-in for Crashlytics (Fabric kit), which no registry serves: a kit that reports no crashes.
package com.crashlytics.android;

public class Crashlytics {
}
