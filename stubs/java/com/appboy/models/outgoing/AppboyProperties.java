// Stand-in for the Appboy SDK (see com.appboy.Appboy): an event's properties, kept as JSON.
package com.appboy.models.outgoing;

import org.json.JSONException;
import org.json.JSONObject;

public class AppboyProperties {
    private final JSONObject properties = new JSONObject();

    public AppboyProperties addProperty(String key, String value) {
        return put(key, value);
    }

    public AppboyProperties addProperty(String key, boolean value) {
        return put(key, value);
    }

    private AppboyProperties put(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
