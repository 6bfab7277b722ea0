package au.com.peltebex.data;

/**
 * Body of a user event sent by SendEventManager. startTimestamp is in seconds since the epoch.
 */
public class UserEvent {

    private String id;
    private String eventType;
    private String eventSource;
    private String userId;
    private String deviceId;
    private String deviceType;
    private String product;
    private String contentItemId;
    private String contentItemIdType;
    private String assetType;
    private Long startTimestamp;
    private String timezone;

    public void setId(String id) {
        this.id = id;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }

    public void setContentItemIdType(String contentItemIdType) {
        this.contentItemIdType = contentItemIdType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
