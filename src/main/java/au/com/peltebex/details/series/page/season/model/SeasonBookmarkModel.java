package au.com.peltebex.details.series.page.season.model;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.bookmark.BookmarkManager;
import au.com.peltebex.bookmark.BookmarkModel;

/**
 * Every method delegates to the BookmarkManager singleton; this class keeps no state of its own.
 */
public class SeasonBookmarkModel implements BookmarkModel{
    @Override
    public boolean isAssetWatched(String assetId) {
        return BookmarkManager.getInstance().isAssetWatched(assetId);
    }

    /**
     * Check if Asset is completed watching.
     */
    @Override
    public boolean isAssetCompletedWatching(String assetId, ApigeeAsset apigeeAsset) {
        return BookmarkManager.getInstance().isAssetCompletedWatching(assetId, apigeeAsset);
    }

    /**
     * check if asset should start playing from beginning.
     *
     * @param assetId
     * @param apigeeAsset
     * @return true if asset should start playing from beginning, false if asset should start playing at bookmark time
     */
    @Override
    public boolean shouldAssetStartFromBegining(String assetId, ApigeeAsset apigeeAsset) {
        return BookmarkManager.getInstance().shouldAssetStartFromBegining(assetId, apigeeAsset);
    }

    @Override
    public long getAssetWatchProgress(String assetId) {
        // The presenter passes an episode's embed code as assetId, not its episode id, so progress
        // is keyed by embed code.
        return BookmarkManager.getInstance().getAssetWatchProgress(assetId);
    }

    @Override
    public long getAssetDuration(String assetId) {
        return BookmarkManager.getInstance().getAssetDuration(assetId);
    }
}
