// Stand-in for Volley (see Request): any other HTTP status outside 2xx.
package com.android.volley;

public class ServerError extends VolleyError {

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
