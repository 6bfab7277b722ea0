/*
 * Application exception that can carry an HTTP status code taken from its cause.
 */
package au.com.peltebex.common;

import com.android.volley.VolleyError;

public class BPMException extends Exception {

    /**
     * Stays 0 when no cause supplies a status.
     */
    private int statusCode;

    public BPMException() {
        super();
    }

    public BPMException(String detailMessage) {
        super(detailMessage);
    }

    public BPMException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        parseStatusCode(throwable);
    }

    public BPMException(Throwable throwable) {
        super(throwable);
        parseStatusCode(throwable);
    }

    /**
     * A Volley error gives the status code of its response, if a response arrived. A wrapped
     * BPMException passes its own code on, so nesting keeps the status. Any other cause, including
     * null, leaves it 0.
     */
    private void parseStatusCode(Throwable throwable) {
        if (throwable instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) throwable;
            if (volleyError.networkResponse != null) {
                statusCode = volleyError.networkResponse.statusCode;
            }
        } else if (throwable instanceof BPMException) {
            statusCode = ((BPMException) throwable).getStatusCode();
        }
    }

    public int getStatusCode() {
        return statusCode;
    }
}
