/*
 * Genre detail response whose movies come from the "velmenix:programme" array under _embedded.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MovieGenreDetails extends GenreDetailsBase {

    public static class VideoList implements Serializable {
        @SerializedName("velmenix:programme")
        public List<MovieItemSimple> movieList;
    }

    public VideoList _embedded;

    @Override
    public Object getListItems() {
        // The result is typed Object, so callers cast it to List<MovieItemSimple>; null comes back
        // when _embedded or its list is missing.
        List<MovieItemSimple> list = null;

        try {
            list = _embedded.movieList;
        } catch (Exception e) {
        }

        return list;
    }
}
