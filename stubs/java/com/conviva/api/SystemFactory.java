// Stand-in for the Conviva SDK (see Client): binds the platform interfaces to the settings, which
// the stand-in, sending nothing, does not use.
package com.conviva.api;

import com.conviva.api.system.SystemInterface;

public class SystemFactory {
    public SystemFactory(SystemInterface systemInterface, SystemSettings settings) {
    }

    public void release() {
    }
}
