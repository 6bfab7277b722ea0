// Stand-in for the Conviva SDK (see com.conviva.api.Client): the platform services it would use.
package com.conviva.api.system;

import com.conviva.platforms.android.AndroidGraphicalInterface;
import com.conviva.platforms.android.AndroidHttpsInterface;
import com.conviva.platforms.android.AndroidLoggingInterface;
import com.conviva.platforms.android.AndroidMetadataInterface;
import com.conviva.platforms.android.AndroidStorageInterface;
import com.conviva.platforms.android.AndroidTimeInterface;
import com.conviva.platforms.android.AndroidTimerInterface;

public class SystemInterface {
    private final boolean initialized;

    /** Initialized once every service is given. */
    public SystemInterface(AndroidTimeInterface time, AndroidTimerInterface timer, AndroidHttpsInterface https,
                           AndroidStorageInterface storage, AndroidMetadataInterface metadata,
                           AndroidLoggingInterface logging, AndroidGraphicalInterface graphical) {
        initialized = time != null && timer != null && https != null && storage != null && metadata != null
                && logging != null && graphical != null;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
