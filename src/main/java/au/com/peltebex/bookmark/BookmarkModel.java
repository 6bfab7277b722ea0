/*
 * Declares bookmark queries that take a video id: whether an asset was watched or finished,
 * whether playback should restart, and its stored progress and duration.
 */
package au.com.peltebex.bookmark;

import au.com.peltebex.apigee.response.ApigeeAsset;

/**
 * BookmarkModel
 */
public interface BookmarkModel {
    boolean isAssetWatched(String videoId);

    boolean isAssetCompletedWatching(String videoId, ApigeeAsset apigeeAsset);

    boolean shouldAssetStartFromBegining(String videoId, ApigeeAsset apigeeAsset);

    long getAssetWatchProgress(String videoId);

    long getAssetDuration(String videoId);
}
