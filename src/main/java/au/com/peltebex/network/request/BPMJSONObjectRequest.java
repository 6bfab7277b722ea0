/*
 * Sends one Volley request whose optional body is a raw string sent as UTF-8, and parses the JSON
 * reply into a model class with a default Gson. Callers may set a content type and extra headers
 * after construction. getHeaders adds a fixed Accept value and those extra headers only for GET
 * and POST. As in ApigeeRequest, an opt-in flag makes parsing record the reply's Date header for
 * getResponseTime.
 */
package au.com.peltebex.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BPMJSONObjectRequest<T> extends Request<T> {

    /**
     * A default Gson, not the configured one from ApigeeUtils, so replies are parsed without any
     * custom settings.
     */
    private final Gson gson = new Gson();
    private Response.Listener<T> mListener;
    private String mParamStr = null;
    private String mContentType = null;
    private long mResponseTime;
    Map<String, String> mHeaders = null;
    private Class<T> mClass;
    private boolean isSaveResponseTime = false;

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * Use this constructor for a request with no body; the later one also takes the body string.
     */
    public BPMJSONObjectRequest(int method, String url, final Class<T> modelClass, boolean shouldCache, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setShouldCache(shouldCache);
        mListener = listener;
        mClass = modelClass;
    }

    /**
     * params is sent as the body exactly as given, with no encoding into key/value form.
     */
    public BPMJSONObjectRequest(int method, String url, final Class<T> modelClass, boolean shouldCache, String params, final Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setShouldCache(shouldCache);
        mListener = listener;
        mClass = modelClass;
        mParamStr = params;
    }

    public void addHeaders(Map<String, String> additionalHeaders) {
        // A new HashMap is also made when the current map is empty, so a later putAll never writes
        // into an empty map it cannot change.
        if ((mHeaders == null) || (mHeaders.equals(Collections.emptyMap()))) {
            mHeaders = new HashMap<>();
        }
        mHeaders.putAll(additionalHeaders);
    }

    @Override
    public int getTimeoutMs() {
        return ApigeeRequest.TIMEOUT_MS;
    }

    public void setSaveResponseTime(boolean isSaveResponseTime) {
        this.isSaveResponseTime = isSaveResponseTime;
    }

    public long getResponseTime() {
        return mResponseTime;
    }

    @Override
    public String getBodyContentType() {
        // A null or empty content type falls back to the base class value.
        return (mContentType != null && mContentType.length() > 0) ? mContentType : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // PUT and DELETE receive only the base headers: neither the Accept value nor anything from
        // addHeaders is added for them.
        if ((getMethod() == Method.GET) || (getMethod() == Method.POST)) {
            // A new map is made when the base gives none or an empty one, so the put below has a
            // map it can write to.
            if ((headers == null) || (headers.equals(Collections.emptyMap()))) {
                headers = new HashMap<>();
            }
            // add Accept
            headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            if ((mHeaders != null) && (!mHeaders.equals(Collections.emptyMap()))) {
                // Applied after Accept, so an Accept passed to addHeaders replaces the default
                // one.
                headers.putAll(mHeaders);
            }
        }
        return headers;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null or empty string sends no body.
            if (mParamStr != null && mParamStr.length() > 0) {
                return mParamStr.getBytes("utf-8");
            }
            return null;
        } catch (Exception uee) {
            /* fall back to no body */
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response, this);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        T parsed;
        ParseError error = null;
        // Parsing matches ApigeeRequest: when Gson returns null without throwing, the error handed
        // on is null.
        try {
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            parsed = gson.fromJson(json, mClass);

        } catch (UnsupportedEncodingException e) {
            parsed = null;
            error = new ParseError(e);
        } catch (JsonSyntaxException e) {
            parsed = null;
            error = new ParseError(e);
        }

        if (isSaveResponseTime) {
            mResponseTime = HttpHeaderParser.parseDateAsEpoch(response.headers.get("Date"));
        }
        return parsed != null ? Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response)) : Response.error(error);
    }
}
