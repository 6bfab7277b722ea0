/*
 * Id and title of one entry in a discovery list.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class DiscoveryListItem implements Serializable {
	public String id;
	public String title;
}
