// Stand-in for Volley (see Request): no cache is kept; Entry only carries what
// HttpHeaderParser.parseCacheHeaders read from a response.
package com.android.volley;

public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
    }
}
