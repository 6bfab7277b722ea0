/*
 * Serializable wishlist of movie and series assets; the JSON key series binds to the field tv.
 */
package au.com.peltebex.apigee.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wishlist implements Serializable {
    private static final long serialVersionUID = -1126482073707134472L;
    public ApigeeAsset[] movies;
    @SerializedName("series")
    public ApigeeAsset[] tv;
}
