package au.com.peltebex.bookmark;

import android.os.Bundle;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.Retainable;
import au.com.peltebex.data.UserBookmark;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds bookmark records.
 */
public class BookmarkManager implements Retainable, BookmarkModel {
    /********************************** constant ********************************************/
    private static final String EXTRA_BOOKMARK_RECORDS = "au.com.peltebex.bookmark.EXTRA_BOOKMARK_RECORDS";

    /********************************** variable ********************************************/
    private ArrayList<UserBookmark> bookmarkRecords = new ArrayList<>();

    /**
     * The real singleton implementation.
     * Using static holder mode instead of synchronized to make sure the lazy-loaded and thread-safe.
     */
    private static class LazyLoader {
        /**
         * The JVM initialises this holder class once, on the first getInstance() call, so the
         * instance is created lazily without locking.
         */
        private static final BookmarkManager INSTANCE = new BookmarkManager();
    }

    public static final BookmarkManager getInstance() {
        return LazyLoader.INSTANCE;
    }

    /**
     * Returns the live list, not a copy. Callers that change it change this manager's state.
     */
    public ArrayList<UserBookmark> getBookmarkRecords() {
        return bookmarkRecords;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not show here. A null
     * argument throws.
     */
    public void setBookmarkRecords(List<UserBookmark> bookmarkRecords) {
        this.bookmarkRecords = new ArrayList<>(bookmarkRecords);
    }

    @Override
    public boolean isAssetWatched(String videoId) {
        int size = bookmarkRecords.size();
        for (int i = 0; i < size; i++) {
            // Ids match ignoring case. A null videoId never matches.
            if (bookmarkRecords.get(i).assetId.equalsIgnoreCase(videoId))
                return true;
        }
        return false;
    }

    /**
     * Only when bookmark.watched equals bookmark.duration
     * we consider this video been watched completely, and return true.
     * Else, tell client this video is not complete.
     *
     * @param videoId
     * @param apigeeAsset
     * @return
     */
    @Override
    public boolean isAssetCompletedWatching(String videoId, ApigeeAsset apigeeAsset) {
        // Completion is judged only from the stored records; apigeeAsset is not read. Any matching
        // record counts, e.g. watched 5400 and duration 5400 gives true, 5399 gives false.
        int size = bookmarkRecords.size();
        for (int i = 0; i < size; i++) {
            if (bookmarkRecords.get(i).assetId.equalsIgnoreCase(videoId)) {
                UserBookmark bookmark = bookmarkRecords.get(i);
                if (bookmark.watched == bookmark.duration)
                    return true;
            }
        }

        return false;
    }

    /**
     * When asset has never been watched, or is already watched completely,
     * return true to make client play from begining.
     *
     * @param videoId
     * @param apigeeAsset
     * @return
     */
    @Override
    public boolean shouldAssetStartFromBegining(String videoId, ApigeeAsset apigeeAsset) {
        // True when there is no record, or when a record shows the video finished.
        return !isAssetWatched(videoId)
                || isAssetCompletedWatching(videoId, apigeeAsset);
    }

    @Override
    public long getAssetWatchProgress(String videoId) {
        // Uses the first matching record only. It returns 0 when nothing matches, the same as a
        // record at 0.
        for (UserBookmark bookmark : bookmarkRecords) {
            if (bookmark.assetId.equalsIgnoreCase(videoId))
                return bookmark.watched;
        }

        return 0;
    }

    @Override
    public long getAssetDuration(String videoId) {
        for (UserBookmark bookmark : bookmarkRecords) {
            if (bookmark.assetId.equalsIgnoreCase(videoId))
                return bookmark.duration;
        }

        return 0;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Replaces the whole list with the saved one.
        this.bookmarkRecords = (ArrayList<UserBookmark>)
                savedInstanceState.getSerializable(EXTRA_BOOKMARK_RECORDS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_BOOKMARK_RECORDS, bookmarkRecords);
    }

    public void updateBookmarkRecords(List<UserBookmark> bookmarkRecord) {
        this.bookmarkRecords = new ArrayList<>(bookmarkRecord);
    }
}
