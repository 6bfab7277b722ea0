/*
 * Serializable catalogue asset that Gson fills from response JSON, with helpers that turn the
 * duration string into milliseconds and give a non-null title.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class ApigeeAsset extends BaseAsset implements Serializable {
    private static final long serialVersionUID = -3168966605009025966L;
    public String externalId;
    public String type;
    public String altName;
    public String shortSynopsis;
    public String longSynopsis;
    public String country;
    public String classification;
    public String productionYear;
    public String provider;
    public String[] genres;
    public int criticsScore;
    public int audienceScore;
    public AssetImages images;
    public String duration;
    public String[] consumerAdvice;
    /**
     * Transient, so Gson's default binding and Java serialization both skip it;
     * ApigeeAssetDeserializer fills it.
     */
    public transient String[] directors;
    public Actor[] actors;
    public Renditions renditions;


    public long getDuration() {
        long millisSeconds = 0;
        try {
            // Duration is read as whole seconds, so "90" gives 90000, while a null, empty or
            // decimal value throws and leaves 0.
            millisSeconds = Long.valueOf(duration) * 1000L;
        } catch (Exception e) {
        }
        return millisSeconds;
    }

    public String getAssetTitle() {
        return name == null ? "" : name;
    }
}
