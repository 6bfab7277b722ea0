/*
 * Serializable set of image URLs for an asset: slick and key art images with thumbnail variants,
 * plus a key art pool with a rotation value.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class AssetImages implements Serializable {
    private static final long serialVersionUID = 2668289307359755547L;
    public String slickUrl;
    public String slickThumbsUrl;
    public String keyartUrl;
    public String keyartThumbsUrl;
    public int keyart_pool_rotation_sec;
    public String[] keyart_pool_url;
}
