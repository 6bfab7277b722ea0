package au.com.peltebex.network.request;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a batch of Volley requests so they can be cancelled together
 */
public class VolleyRequestsBatch {

    private List<Request<?>> requests = new ArrayList<>();

    /**
     * Add a request to the batch
     */
    public void addRequest(Request<?> request) {
        requests.add(request);
    }

    /**
     * Remove a request from the batch
     */
    public void removeRequest(Request<?> request) {
        // Duplicates may be added, and this drops only the first equal entry.
        requests.remove(request);
    }

    /**
     * Returns an unmodifiable view of the list requests.
     */
    public List<Request<?>> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    /**
     * clear all requests from list. Does NOT cancel the request.
     */
    public void clear() {
        requests.clear();
    }

    /**
     * cancels all requests currently held.
     */
    public void cancel() {
        // Cancelling leaves the requests in the batch, so call clear() to drop them.
        for (Request<?> request : requests) {
            request.cancel();
        }
    }
}
