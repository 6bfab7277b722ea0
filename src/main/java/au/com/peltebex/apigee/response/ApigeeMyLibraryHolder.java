/*
 * Response wrapper whose content field holds the ApigeeMyLibrary; the getter returns it unchanged,
 * which may be null.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class ApigeeMyLibraryHolder implements Serializable {
    private static final long serialVersionUID = 1187788789017416574L;

    public ApigeeMyLibrary content;

    public ApigeeMyLibrary getApigeeMyLibrary() {
        return content;
    }
}
