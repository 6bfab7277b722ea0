/*
 * Discovery response whose items come from the "velmenix:programmeList" entry under _links.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MovieDiscovery extends DiscoveryBase {
    VelmenixDiscovery _links;
    List<DiscoveryListItem> mDiscoveryList;

    public static class VelmenixDiscovery implements Serializable {
        @SerializedName("velmenix:programmeList")
        public List<DiscoveryListItem> programmeList;
    }

    @Override
    public List<DiscoveryListItem> getDiscoveryList(){
        // The list is built once and cached, so later calls return the same object even if _links
        // changes; a null programmeList gives an empty list, but a null _links throws here.
        if (mDiscoveryList == null) {
            mDiscoveryList = new ArrayList<>();

            if (_links.programmeList != null) {
                mDiscoveryList.addAll(_links.programmeList);
            }
        }

        return mDiscoveryList;
    }
}
