// Stand-in for Volley (see Request): a 401 or 403 answer, retried as the retry policy allows.
package com.android.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
