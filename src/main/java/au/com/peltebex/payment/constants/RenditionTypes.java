/*
 * Holds the two video quality codes, SD and HD.
 */
package au.com.peltebex.payment.constants;

public class RenditionTypes {
    public static final String SD = "SD";
    public static final String HD = "HD";
}
