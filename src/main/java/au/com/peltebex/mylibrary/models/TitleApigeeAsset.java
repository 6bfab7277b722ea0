/*
 * Serializable asset model that adds a public list-header string to the inherited fields.
 */
package au.com.peltebex.mylibrary.models;

import au.com.peltebex.apigee.response.ApigeeAsset;

import java.io.Serializable;

public class TitleApigeeAsset extends ApigeeAsset implements Serializable {
    public String listHeader;
}
