/*
 * Serializable rendition summary for an asset: its Consume entries plus flags named SD, HD,
 * extras, trailer, CC and OC.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class Renditions implements Serializable {

    private static final long serialVersionUID = -2226229797457540888L;
    public Consume[] consume;
    public boolean isSD;
    public boolean isHD;
    public boolean isExtras;
    public boolean isTrailer;
    public boolean isCC;
    public boolean isOC;
}
