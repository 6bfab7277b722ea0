/*
 * Wraps the assets under _embedded and looks things up in them: every programme id in list order,
 * the first programme id of one asset, or the asset itself by id. Each lookup catches any
 * exception from missing data and falls back to an empty list, an empty string or null.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetListResponse implements Serializable {

    public EmbeddedAssetInfo _embedded;

    public List<String> getAllProgrammeIds() {
        List<String> programmeIdList = new ArrayList<String>();
        try {
            for (Asset cursorAssetItem : _embedded.item) {
                if (cursorAssetItem.programme_ids != null) {
                    // Duplicates are kept, and assets without programme ids are skipped.
                    programmeIdList.addAll(cursorAssetItem.programme_ids);
                }
            }
        } catch (Exception e) {
        }
        return programmeIdList;
    }

    public String getProgrammeIdByAssetId(String assetId) {
        try {
            for (Asset cursorAssetItem : _embedded.item) {
                // The first matching asset wins; an asset with a null id throws, and the method
                // returns the fallback even if a later asset matches.
                if (cursorAssetItem.id.equals(assetId)) {
                    // A matching asset with a null or empty programme list throws here, so the
                    // result is an empty string.
                    return cursorAssetItem.programme_ids.get(0);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public Asset getAssetDetailsByAssetId(String assetId) {
        try {
            for (Asset cursorAssetItem : _embedded.item) {
                if (cursorAssetItem.id.equals(assetId)) {
                    return cursorAssetItem;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public class EmbeddedAssetInfo implements Serializable {
        public List<Asset> item;
    }
}
