// Stand-in for Volley (see Request): no answer within the request's timeout.
package com.android.volley;

public class TimeoutError extends VolleyError {
}
