/*
 * Search hit with an id, a name and a type, plus a safe image lookup.
 */
package au.com.peltebex.apigee.response;

public class ApigeeSearchResultItem {
    public String id;
    public String name;
    public String type;

    private AssetImages images;

    public String getImageUrl() {
        String imageUrl = "";
        // A null images object throws here and is caught, giving the empty string; a null slickUrl
        // is returned as null.
        try {
            imageUrl = this.images.slickUrl;
        } catch (Exception e) {
        }
        return imageUrl;
    }
}
