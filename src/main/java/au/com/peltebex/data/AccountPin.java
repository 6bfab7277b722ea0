package au.com.peltebex.data;

import java.io.Serializable;

/**
 * The account PIN reply, e.g. {"value":"1234"}.
 */
public class AccountPin implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
