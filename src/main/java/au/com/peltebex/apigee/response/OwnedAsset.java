/*
 * ApigeeAsset subtype for purchases in ApigeeMyLibrary.LibraryList, with no added fields.
 */
package au.com.peltebex.apigee.response;

public class OwnedAsset extends ApigeeAsset {
}
