/*
 * Holds a genre page whose embedded series list Gson fills from JSON, and getListItems returns
 * that list as a plain Object.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TVGenreDetails extends GenreDetailsBase {

    public static class VideoList implements Serializable{
        @SerializedName("velmenix:series")
        public List<TVItemSimple> tvList;
    }

    public VideoList _embedded;

    @Override
    public Object getListItems() {
        List<TVItemSimple> videoItemList = null;

        // A null _embedded throws here and is caught, so the method returns null.
        try {
            videoItemList = _embedded.tvList;
        }
        catch (Exception e){

        }

        return videoItemList;
    }
}
