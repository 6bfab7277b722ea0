/*
 * Holds the page state, subscribed flag and optional context data for one tracking call, filled in
 * through the nested Builder.
 */
package au.com.peltebex.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsParams {

    private String state;
    private Map<String, Object> contextData;
    private boolean subscribed;

    /**
     * Stays false unless setSubscribed is called; AnalyticsManager picks which tracking overload
     * to call from it.
     */
    private boolean shouldTrackSubscribedStatus = false;

    private AnalyticsParams() {
    }

    public String getState() {
        return state;
    }

    /**
     * Null when no context data was added.
     */
    public Map<String, Object> getContextData() {
        return contextData;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean shouldTrackSubscribedStatus() {
        return shouldTrackSubscribedStatus;
    }

    @Override
    public String toString() {
        return "state:" + state + " subscribed:" + subscribed + " shouldTrackSubscribedStatus:" + shouldTrackSubscribedStatus
                + " contextData:" + contextData;
    }

    public static class Builder {
        private AnalyticsParams params;

        private Builder(String stateFormat, String... stateParamsArray) {
            params = new AnalyticsParams();
            setState(stateFormat, stateParamsArray);
        }

        public static Builder create(String stateFormat, String... stateParamsArray) {
            return new AnalyticsParams.Builder(stateFormat, stateParamsArray);
        }

        private void setState(String stateFormat, String... stateParamsArray) {
            // The cast hands the array over as the format's argument list, so ("movies:%s", "Up")
            // gives "movies:Up". A format with no %s and no arguments is kept unchanged.
            params.state = String.format(stateFormat, (Object[]) stateParamsArray);
        }

        public Builder setSubscribed(boolean isLoggedIn) {
            params.subscribed = isLoggedIn;
            // Calling this, even with false, switches on subscribed-status reporting.
            params.shouldTrackSubscribedStatus = true;
            return this;
        }

        public Builder addContextData(String key, String value) {
            if (params.contextData == null) {
                params.contextData = new HashMap<String, Object>();
            }
            params.contextData.put(key, value);
            return this;
        }

        /**
         * Returns the same object the builder keeps filling, not a copy, so later builder calls
         * would change an already built object.
         */
        public AnalyticsParams build() {
            return params;
        }
    }
}
