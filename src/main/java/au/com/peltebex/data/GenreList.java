/*
 * Wraps the genre list stored under _embedded as "velmenix:genre"; getGenreList returns null when
 * either level is missing. Each item carries an id, a title and the JSON "maingenre" value as
 * genreType.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GenreList implements Serializable {
    VelmenixGenre _embedded;
    
    public List<GenreListItem> getGenreList() {
        return (_embedded != null && _embedded.genreList != null)? _embedded.genreList: null;
    }

    public static class GenreListItem implements Serializable {
        public String id;
        public String title;
        @SerializedName("maingenre") public String genreType;
    }

    public static class VelmenixGenre implements Serializable {
        @SerializedName("velmenix:genre") public List<GenreListItem> genreList;
    }
}
