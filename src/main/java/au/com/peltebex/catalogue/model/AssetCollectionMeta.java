/*
 * Holds one paged list of assets: its title, the URL that pages are fetched from, the assets
 * loaded so far and a count of the pages added. Callers append each fetched page with addAssets,
 * which increments pageIndex. isEndOfList compares the loaded size with assetsTotal, and reset
 * clears the assets and pageIndex so loading can start over.
 */
package au.com.peltebex.catalogue.model;

import au.com.peltebex.apigee.response.ApigeeAsset;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AssetCollectionMeta implements Serializable {

    private static final long serialVersionUID = 5638858624811533213L;

    private String title;
    private List<ApigeeAsset> assets;
    private String baseUrl;
    private int pageIndex;
    private int assetsTotal;

    public AssetCollectionMeta(String title, String url) {
        // A null title becomes an empty string, so getTitle never returns null.
        this.title = title == null ? "" : title;
        this.assets = new ArrayList<>();
        this.baseUrl = url;
    }

    public AssetCollectionMeta(String title, int assetsTotal, ApigeeAsset[] assets, String url) {
        this.title = title == null ? "" : title;
        this.assets = new ArrayList<>();
        // The array must be non-null, because Arrays.asList throws on a null array.
        this.assets.addAll(Arrays.asList(assets));
        this.assetsTotal = assetsTotal;
        this.baseUrl = url;
    }

    public void addAssets(List<ApigeeAsset> assets) {
        this.assets.addAll(assets);
        // pageIndex counts the pages added since construction or the last reset, so after two
        // calls it is 2.
        pageIndex++;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ApigeeAsset> getAssets() {
        return Collections.unmodifiableList(assets);
    }

    public void reset() {
        assets = new ArrayList<>();
        pageIndex = 0;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEndOfList() {
        // && binds tighter than ||, so with a total of 0 the list never reports its end while
        // assets exists.
        return assets == null || assets.size() == assetsTotal && assetsTotal > 0;
    }

    public void setAssetsTotal(int assetsTotal) {
        this.assetsTotal = assetsTotal;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
