/*
 * Holds one asset id in public field asset_id, set by the constructor.
 */
package au.com.peltebex.network.request.body;

public class WishlistAssetsBody {
    public WishlistAssetsBody(String assetId) {
        this.asset_id = assetId;
    }
    public String asset_id;
}
