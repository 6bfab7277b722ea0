// Stand-in for Volley (see Request): the result of parsing a response, and the two-argument
// callbacks the code was written for.
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, Request originalRequest);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, Request originalRequest);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, error);
    }

    /** An error response without an error counts as a success with a null result. */
    public boolean isSuccess() {
        return error == null;
    }
}
