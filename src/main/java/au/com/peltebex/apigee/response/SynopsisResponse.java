/*
 * Wrapper whose content field holds the ApigeeAsset of a synopsis response.
 */
package au.com.peltebex.apigee.response;

public class SynopsisResponse {
    public ApigeeAsset content;
}
