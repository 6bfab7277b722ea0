/*
 * Sends one HTTP call through Volley and turns the JSON reply into an instance of a model class
 * with the Gson instance from ApigeeUtils. The request can only be made through Builder, whose
 * build() fixes the method, adds the query parameters to the URL, and hands over the body,
 * headers, listeners and caching flag. A body is sent as UTF-8 bytes: a String as written, a
 * JSONObject through toString, and any other object through Gson. ApigeeRetryPolicy stops retries
 * on a 401. When saveResponseTime was set, parsing also records the server's Date header as an
 * epoch value that getResponseTime returns.
 */
package au.com.peltebex.network.request;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import au.com.peltebex.apigee.ApigeeUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request designed to go via Apigee to BPM servers
 * Differs from BPM request in that:
 * <ul>
 * <li>A 401 response for the main token request can be treated as actual failure</li>
 * <li>Payload data can be passed as a JavaObject, JSONObject or String</li>
 * <li>Set retry for request</li>
 * <li>Add headers for the request</li>
 * </ul>
 *
 * To construct this request, use {@link au.com.peltebex.network.request.ApigeeRequest.Builder}.
 *
 * @param <T> the model class
 */
public class ApigeeRequest<T> extends Request<T> {

    /**
     * 180000 ms is three minutes; BPMJSONObjectRequest reports the same value.
     */
    public static final int TIMEOUT_MS = 180000;

    /**
     * The same Gson serialises the body in getBody and parses the reply in parseNetworkResponse,
     * so both sides use one configuration.
     */
    private final Gson gson = ApigeeUtils.getGson();
    private Response.Listener<T> mListener;
    /**
     * build() assigns the builder's own map here without copying it, so headers added to that
     * builder after build() also reach this request.
     */
    private Map<String, String> mHeaders = new HashMap<>();
    private Class<T> mClass;
    /**
     * Stays 0 until a response is parsed while saveResponseTime is true.
     */
    private long mResponseTime;
    /**
     * A String, a JSONObject or any object Gson can serialise; getBody checks these cases in that
     * order.
     */
    private Object jsonBody;
    private boolean saveResponseTime = false;

    private ApigeeRequest(int method, String url, final Response.ErrorListener errorListener) {
        // The caller's listener is called only when one was given, so a request built without an
        // error listener ignores errors.
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error, Request originalRequest) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error, originalRequest);
                }
            }
        });
        // Replaces the base retry policy so that a 401 ends the request at once instead of being
        // retried.
        setRetryPolicy(new ApigeeRetryPolicy());
    }

    /**
     * Reports TIMEOUT_MS on every call, whatever the retry count.
     */
    @Override
    public int getTimeoutMs() {
        return TIMEOUT_MS;
    }

    public long getResponseTime() {
        return mResponseTime;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns a fresh copy, so a caller that changes the returned map leaves mHeaders as it
        // was.
        Map<String, String> headers = new ArrayMap<>();
        headers.putAll(mHeaders);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Reports no body content type, so headers passed to Builder.addHeader are the only place
        // this class supplies one.
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no body set, the request goes out without one, whatever its method.
        if (jsonBody == null) {
            return null;
        }
        if (jsonBody instanceof String) {
            return ((String) jsonBody).getBytes(Charset.forName("UTF-8"));
        }
        if (jsonBody instanceof JSONObject) {
            return ((JSONObject) jsonBody).toString().getBytes(Charset.forName("UTF-8"));
        }
        // Any other object goes through Gson, e.g. a map holding "id" mapped to 5 becomes
        // {"id":5}.
        return gson.toJson(jsonBody).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected void deliverResponse(T response) {
        // With no success listener, a parsed result is dropped.
        if (mListener != null) {
            // Passes this request along so a listener shared by several requests can tell which
            // one answered.
            mListener.onResponse(response, this);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        T parsed;
        ParseError error = null;
        try {
            // The charset comes from the reply's Content-Type header before the bytes are decoded.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // If Gson returns null without throwing, as it does for an empty body, the error
            // handed on below is null.
            parsed = gson.fromJson(json, mClass);
        } catch (UnsupportedEncodingException e) {
            parsed = null;
            error = new ParseError(e);
        } catch (JsonSyntaxException e) {
            parsed = null;
            error = new ParseError(e);
        }

        // The Date header is read only when the caller opted in, and it is read whether or not
        // parsing succeeded.
        if (saveResponseTime) {
            mResponseTime = HttpHeaderParser.parseDateAsEpoch(response.headers.get("Date"));
        }
        // The cache entry from the reply headers only matters when the request was built with
        // shouldCache(true).
        return parsed != null ? Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response)) : Response.error(error);
    }

    /**
     * Retry request as per superclass except if it is a 401 i.e. access is denied then we drop through
     * without a retry
     */
    private static class ApigeeRetryPolicy extends DefaultRetryPolicy {
        /**
         * Throwing from retry ends the attempts and passes the error to the error listener. Any
         * other status follows the default count and backoff.
         */
        @Override
        public void retry(VolleyError error) throws VolleyError {
            // For a 401 response, we throw the error to bypass retries
            if ((error.networkResponse != null) &&
                    (error.networkResponse.statusCode == 401)) {
                throw error;
            }
            super.retry(error);
        }
    }

    /**
     * Builder for the ApigeeRequest object
     *
     * @param <T> the model class
     */
    static class Builder<T> {
        private String url;
        private Class<T> modelClass;
        private Response.Listener<T> listener;
        /**
         * Stays GET unless post(), put() or delete() is called; the last of these calls wins.
         */
        private int method = Request.Method.GET;
        /**
         * A list of pairs rather than a map, so order is kept and the same key may be added twice.
         */
        private List<Pair<String, String>> params = new ArrayList<>();
        private Response.ErrorListener errorListener;
        private Object jsonBody;
        /**
         * Caching is off unless shouldCache(true) is called.
         */
        private boolean shouldCache = false;
        private boolean saveResponseTime = false;
        private Map<String, String> headers = new HashMap<>();

        /**
         * Both URL and model class are needed, since parsing goes through the model class and the
         * URL is the base for query parameters.
         */
        Builder(String url, Class<T> modelClass) {
            this.url = url;
            this.modelClass = modelClass;
        }

        Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> modelClass(Class<T> modelClass) {
            this.modelClass = modelClass;
            return this;
        }

        public Builder<T> get() {
            this.method = Method.GET;
            return this;
        }

        public Builder<T> post() {
            this.method = Method.POST;
            return this;
        }

        public Builder<T> put() {
            this.method = Method.PUT;
            return this;
        }

        public Builder<T> delete() {
            this.method = Method.DELETE;
            return this;
        }

        public Builder<T> addParam(String key, String value) {
            params.add(new Pair<>(key, value));
            return this;
        }

        public Builder<T> addParam(String key, int value) {
            // The int is written in decimal, e.g. 25 becomes "25".
            params.add(new Pair<>(key, String.valueOf(value)));
            return this;
        }

        public Builder<T> shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public Builder<T> errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder<T> listener(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> saveResponseTime(boolean saveResponseTime) {
            this.saveResponseTime = saveResponseTime;
            return this;
        }

        public Builder<T> addHeader(String header, String value) {
            // Adding the same header name again replaces the earlier value.
            this.headers.put(header, value);
            return this;
        }

        public Builder<T> jsonBody(Object jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public ApigeeRequest<T> build() {
            // Query parameters are merged into the URL only here, so addParam calls made after
            // build() have no effect on this request.
            ApigeeRequest<T> request = new ApigeeRequest<>(method, getQueryUrl(url), errorListener);
            request.setShouldCache(shouldCache);
            request.jsonBody = jsonBody;
            request.mListener = listener;
            request.mClass = modelClass;
            request.saveResponseTime = saveResponseTime;
            request.mHeaders = headers;
            return request;
        }

        private String getQueryUrl(String url) {
            // With no parameters the URL is returned unchanged, even if it already has a query
            // string.
            if ((params == null) || (params.size() <= 0)) {
                return url;
            }
            try {
                StringBuilder encodedParams = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    Pair<String, String> pair = params.get(i);
                    if (TextUtils.isEmpty(pair.first) || (pair.second == null)) {
                        continue;
                    }
                    // drop a parameter of the same name already present in the url
                    int index = url.indexOf(pair.first);
                    if (index != -1) {
                        int index2 = url.indexOf("&", index);
                        if (index2 != -1) {
                            url = url.substring(0, index) + url.substring(index2 + 1);
                        } else {
                            url = url.substring(0, index);
                        }
                    }
                    if (encodedParams.length() > 0) {
                        encodedParams.append('&');
                    }
                    encodedParams.append(URLEncoder.encode(pair.first, "utf-8"));
                    encodedParams.append('=');
                    // URLEncoder writes a space as '+', so it is changed to %20: "a b" becomes
                    // "a%20b". A literal '+' in the value is already %2B at that point, so it is
                    // not affected.
                    encodedParams.append(URLEncoder.encode(pair.second, "utf-8").replace("+", "%20"));
                }
                // The separator depends on whether the URL already holds a '?', so both bare URLs
                // and URLs with a query string get a valid join.
                return url + (url.contains("?") ? "&" : "?") + encodedParams.toString();
            } catch (UnsupportedEncodingException uee) {
                // Java platforms must support UTF-8, so this branch is reached only on an
                // unexpected runtime; it is rethrown unchecked.
                throw new RuntimeException("Encoding not supported: utf-8", uee);
            }
        }
    }
}
