/*
 * Holds the intent extra key for a wishlist asset and reads that asset back from an intent, giving
 * null when the extra is absent.
 */
package au.com.peltebex.wishlist;

import android.content.Intent;

import au.com.peltebex.apigee.response.ApigeeAsset;

public class WishlistUtils
{

    public static final String EXTRA_ASSET = "au.com.peltebex.utils.EXTRA_ASSET";

    public static ApigeeAsset getAsset(Intent intent)
    {
        return (ApigeeAsset) intent.getSerializableExtra(EXTRA_ASSET);
    }
}
