// Stand-in for the Conviva SDK (see Client): binds the platform interfaces to the settings.
package com.conviva.api;

import com.conviva.api.system.SystemInterface;

public class SystemFactory {
    public final SystemInterface systemInterface;
    public final SystemSettings settings;
    public boolean released;

    public SystemFactory(SystemInterface systemInterface, SystemSettings settings) {
        this.systemInterface = systemInterface;
        this.settings = settings;
    }

    public void release() {
        released = true;
    }
}
