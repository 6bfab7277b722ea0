/*
 * Abstract serializable base that gives every asset an id and a name.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public abstract class BaseAsset implements Serializable {
    private static final long serialVersionUID = 1687788781617426574L;

    public String id;
    public String name;
}
