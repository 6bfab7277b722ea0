// Stand-in for the Conviva SDK (see Client): what a session plays.
package com.conviva.api;

import java.util.Map;

public class ContentMetadata {
    public enum StreamType { VOD }

    public String assetName;
    public Map<String, String> custom;
    public int defaultBitrateKbps;
    public String defaultResource;
    public String viewerId;
    public String applicationName;
    public String streamUrl;
    public StreamType streamType;
    public int encodedFrameRate;
}
