/*
 * Serializable user library split into movies and series, each a LibraryList of purchased and
 * rented asset arrays.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class ApigeeMyLibrary implements Serializable {
    private static final long serialVersionUID = -3876828508508727485L;

    public LibraryList movies;
    public LibraryList series;

    public static class LibraryList {
        public OwnedAsset[] purchases;
        public RentedAsset[] rentals;
    }

}
