/*
 * Reads a genre's title and link from the "velmenix:genre" entry under _links. Both getters return
 * an empty string when any step of that path is missing.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenreDetailsSimple implements Serializable {
    /**
     * transient keeps id out of Java serialization and, by default, out of Gson parsing, so it
     * stays empty until code sets it.
     */
    public transient String id = "";
    public VelmenixGenre _links;

    public static class GenreSimple implements Serializable {
        public String href;
        public String title;
    }

    public static class VelmenixGenre implements Serializable {
        @SerializedName("velmenix:genre")
        public GenreSimple velmenixGenre;
    }

    public String getGenreTitle() {
        String titleLink = "";
        try {
            // A title with a colon keeps only the text after the first colon, so "Genre:Drama"
            // gives "Drama" and "a:b:c" gives "b"; "Drama:" splits into one piece, index 1 throws,
            // and the result stays empty.
            titleLink = _links.velmenixGenre.title.contains(":")? _links.velmenixGenre.title.split("\\:")[1]:_links.velmenixGenre.title;
        } catch (Exception e) {
        }

        return titleLink;
    }

    public String getGenreLink() {
        String genreLink = "";
        try {
            genreLink = _links.velmenixGenre.href;
        } catch (Exception e) {
        }

        return genreLink;
    }
}
