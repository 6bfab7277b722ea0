// Stand-in for Volley (see Request): one retry, each attempt's timeout grown by the backoff.
package com.android.volley;

public class DefaultRetryPolicy {

    private static final int MAX_RETRIES = 1;
    private static final float BACKOFF_MULTIPLIER = 1f;

    private int mCurrentTimeoutMs = 2500;
    private int mCurrentRetryCount;

    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /** Prepares the next attempt, or throws the error when no retry is left. */
    public void retry(VolleyError error) throws VolleyError {
        mCurrentRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * BACKOFF_MULTIPLIER);
        if (mCurrentRetryCount > MAX_RETRIES) {
            throw error;
        }
    }
}
