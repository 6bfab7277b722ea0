/*
 * ApigeeAsset subtype for rentals in ApigeeMyLibrary.LibraryList, with no added fields.
 */
package au.com.peltebex.apigee.response;

public class RentedAsset extends ApigeeAsset
{
}
