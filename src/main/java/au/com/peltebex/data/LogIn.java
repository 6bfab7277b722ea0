/*
 * Holds a login response's token and attribute list and reads a token id and a user id from them.
 * Each getter gives null when any part of its path is missing.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class LogIn implements Serializable {

    public Token token;
    public List<Attribute> attributes;

    public String getUID() {
        String uid = null;

        try {
            // The uid is the first value of the first attribute; the attribute's name is not
            // checked.
            uid = attributes.get(0).values.get(0);
        } catch (Exception e) {
        }

        return uid;
    }

    public String getTokenID() {
        String tokenId = null;

        try {
            tokenId = token.tokenId;
        } catch (Exception e) {
        }

        return tokenId;
    }

    public static class Token implements Serializable {
        public String tokenId;
    }

    public static class Attribute implements Serializable {
        public String name;
        public List<String> values;
    }

}
