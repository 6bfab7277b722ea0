/*
 * Supplies DiscoveryBase's list from the embedded velmenix:seriesList key, returning null when
 * _embedded is absent or the key was missing.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TVDiscovery extends DiscoveryBase {

    public static class VelmenixDiscovery implements Serializable
    {
        @SerializedName("velmenix:seriesList")
        public List<DiscoveryListItem> seriesList;
    }
    VelmenixDiscovery _embedded;

    @Override
    public List<DiscoveryListItem> getDiscoveryList() {
        return _embedded != null ? _embedded.seriesList : null;
    }
}
