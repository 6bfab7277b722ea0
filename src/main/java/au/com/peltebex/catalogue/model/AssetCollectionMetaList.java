/*
 * Builds one AssetCollectionMeta for each discover collection, titled from the collection and
 * using the URL that ApigeeUtils derives for it, and exposes them by index.
 */
package au.com.peltebex.catalogue.model;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.Discover;

import java.util.ArrayList;
import java.util.List;

public class AssetCollectionMetaList {

    private List<AssetCollectionMeta> assetCollectionMetaItems;

    public AssetCollectionMetaList(Discover.Collection[] genres) {
        assetCollectionMetaItems = new ArrayList<>();
        // A null or empty array leaves the list empty, so size() returns 0.
        if (genres != null && genres.length > 0) {
            for (final Discover.Collection genre : genres) {
                assetCollectionMetaItems.add(new AssetCollectionMeta(genre.title, ApigeeUtils.getCollectionUrl(genre)));
            }
        }
    }

    public int size() {
        return assetCollectionMetaItems.size();
    }

    public AssetCollectionMeta get(int pos) {
        return assetCollectionMetaItems.get(pos);
    }
}
