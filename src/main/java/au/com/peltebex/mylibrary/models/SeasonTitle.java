/*
 * Adds nothing to the episode asset it extends, but gives season titles their own type.
 */
package au.com.peltebex.mylibrary.models;

import au.com.peltebex.apigee.response.EpisodeAsset;

public class SeasonTitle extends EpisodeAsset {
}
