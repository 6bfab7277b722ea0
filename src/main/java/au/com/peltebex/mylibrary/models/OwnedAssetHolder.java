/*
 * Asset model that adds a public list of owned assets to the inherited asset fields.
 */
package au.com.peltebex.mylibrary.models;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.OwnedAsset;

import java.util.List;

public class OwnedAssetHolder extends ApigeeAsset {
    public List<OwnedAsset> ownedAssetList;
}
