// Stand-in for the Velmenix player SDK (see VelmenixPlayer): what the player tells its observers.
package com.velmenix.android;

public class VelmenixNotification {
    private final String name;
    private final Object data;

    public VelmenixNotification(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    /** The name of a notification, or "unknown" for anything else. */
    public static String getNameOrUnknown(Object notification) {
        return notification instanceof VelmenixNotification ? ((VelmenixNotification) notification).name : "unknown";
    }
}
