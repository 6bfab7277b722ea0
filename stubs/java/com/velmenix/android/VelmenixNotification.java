// Stand-in for the Velmenix player SDK (see VelmenixPlayer): what the player tells its observers.
package com.velmenix.android;

public class VelmenixNotification {
    private final String name;

    /** The data is not kept: observers ask the player. */
    public VelmenixNotification(String name, Object data) {
        this.name = name;
    }

    /** The name of a notification, or "unknown" for anything else. */
    public static String getNameOrUnknown(Object notification) {
        return notification instanceof VelmenixNotification ? ((VelmenixNotification) notification).name : "unknown";
    }
}
