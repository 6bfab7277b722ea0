// Stand-in for the Appboy SDK (see com.appboy.Appboy): an event's properties, not kept.
package com.appboy.models.outgoing;

public class AppboyProperties {
    public AppboyProperties addProperty(String key, String value) {
        return this;
    }

    public AppboyProperties addProperty(String key, boolean value) {
        return this;
    }
}
