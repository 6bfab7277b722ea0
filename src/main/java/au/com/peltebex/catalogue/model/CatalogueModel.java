/*
 * Holds the state behind a catalogue screen: featured and genre collection lists, one AssetsPage
 * per featured collection keyed by position, and layout and analytics settings that differ between
 * movie and TV catalogues. The constructor builds the pages and titles from the featured list
 * passed in. setDiscover later replaces both lists from a discover response but does not rebuild
 * assetsMap. The per-position getters read from assetsMap, where each AssetsPage collects the
 * assets fetched from its request URL.
 */
package au.com.peltebex.catalogue.model;

import android.util.SparseArray;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.Discover;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CatalogueModel {

    private AssetCollectionMetaList featuredList, genreList;
    private SparseArray<AssetsPage> assetsMap;
    private String analyticGenrePageName;
    private int itemCountPerRow, featuredScreenType;

    private boolean isMovieCatalogue, enableMovieBundlePageTest;
    private int pageCount, featuredPageCount;
    private String[] pageTitles;

    public CatalogueModel(AssetCollectionMetaList featuredList, boolean isMovieCatalogue) {
        assetsMap = new SparseArray<>();
        enableMovieBundlePageTest = false;
        if (isMovieCatalogue) {
            enableMovieBundlePageTest = false;
        }
        this.isMovieCatalogue = isMovieCatalogue;
        this.featuredList = featuredList;
        this.featuredPageCount = featuredList.size();
        // pageCount sizes pageTitles; when the bundle test is off it is 2, so only GENRES and
        // COLLECTIONS exist.
        this.pageCount = (enableMovieBundlePageTest ? 3 : 2);
        pageTitles = new String[pageCount];
        pageTitles[0] = "GENRES";
        pageTitles[1] = "COLLECTIONS";
        if (enableMovieBundlePageTest)
            pageTitles[pageTitles.length-1] = "BUNDLES";
        // Keys run from 0 to featuredPageCount-1 and match positions in featuredList, so a list of
        // 4 gives keys 0 to 3.
        for (int i = 0; i < featuredPageCount; i++) {
            assetsMap.put(i, new AssetsPage(featuredList.get(i).getBaseUrl(), featuredList.get(i).getTitle()));
        }

        itemCountPerRow = isMovieCatalogue ? 5 : 3;
        // A String.format pattern with one %s slot that callers fill in.
        analyticGenrePageName = isMovieCatalogue ? "movies:by genre:%s" : "tv:by genre:%s";
        featuredScreenType = isMovieCatalogue ? 0 : 1;
    }

    public AssetCollectionMetaList getGenreList() {
        return genreList;
    }

    public void setDiscover(Discover discover) {
        // A response without content leaves both lists unchanged, and genreList stays null until a
        // response with content arrives.
        if (discover.content != null) {
            this.genreList = new AssetCollectionMetaList(discover.content.genres);
            this.featuredList = new AssetCollectionMetaList(discover.content.collections);
        }
    }

    public String getAnalyticGenrePageName() {
        return analyticGenrePageName;
    }

    public int getItemCountPerRow() {
        return itemCountPerRow;
    }

    public void setItemCountPerRow(int count) {
        this.itemCountPerRow = count;
    }

    public boolean isMovieCatalogue() {
        return isMovieCatalogue;
    }

    public boolean isEnableMovieBundlePageTest() {
        return enableMovieBundlePageTest;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getFeaturedScreenType() {
        return featuredScreenType;
    }

    public String getPageTitle(int position) {
        // An out-of-range or unset position gives an empty string instead of an exception; a
        // negative position still throws.
        if (position < pageTitles.length && pageTitles[position] != null) {
            return pageTitles[position];
        }
        return "";
    }

    public AssetsPage getAssetsPage(int position) {
        return assetsMap.get(position);
    }

    public SparseArray<AssetsPage> getAssetsMap() {
        return assetsMap;
    }

    public List<ApigeeAsset> getAssets(int position) {
        // SparseArray.get returns null for an unknown key, so this throws for a position that has
        // no page.
        return assetsMap.get(position).apigeeAssets;
    }

    public int getAssetsTotal(int position) {
        // Like getAssets, this throws for a position that has no page in assetsMap.
        return assetsMap.get(position).assetsTotals;
    }

    /**
     * Collects the assets for one featured collection: addApigeeAssets appends each batch and
     * skips a null array.
     */
    public static class AssetsPage {
        private String requestUrl, title;
        private int assetsTotals;

        private List<ApigeeAsset> apigeeAssets;

        public AssetsPage(String requestUrl, String title) {
            apigeeAssets = new ArrayList<>();
            this.requestUrl = requestUrl;
            this.title = title;
        }

        public List<ApigeeAsset> getApigeeAssets() {
            return Collections.unmodifiableList(apigeeAssets);
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public String getTitle() {
            return title;
        }

        public void addApigeeAssets(ApigeeAsset[] apigeeAssets) {
            if (apigeeAssets != null) {
                this.apigeeAssets.addAll(Arrays.asList(apigeeAssets));
            }
        }

        public int getAssetsTotals() {
            return assetsTotals;
        }

        public void setAssetsTotals(int assetsTotals) {
            this.assetsTotals = assetsTotals;
        }

        public boolean isEndOfList() {
            return true;
        }
    }
}
