// Stand-in for Volley (see Request): no cache is kept, so there are no entries.
package com.android.volley;

public interface Cache {

    class Entry {
    }
}
