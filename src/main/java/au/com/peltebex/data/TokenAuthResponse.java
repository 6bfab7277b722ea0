package au.com.peltebex.data;

import java.io.Serializable;

/**
 * Holds a token response: access and refresh tokens, lifetime and user uuid.
 */
public class TokenAuthResponse implements Serializable {

    public long expires_in;

    public String refresh_token;

    public String uuid;

    public String access_token;

}
