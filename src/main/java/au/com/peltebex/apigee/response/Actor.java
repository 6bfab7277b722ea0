/*
 * Serializable cast member with a name and the characters played; toString returns only the name.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class Actor implements Serializable {
    private static final long serialVersionUID = 3597576217907345406L;
    public String name;
    public String[] characters;

    @Override
    public String toString() {
        return name;
    }
}
