// Stand-in for TMMobile (see TMMobile): the Telstra apps it serves.
package com.telstra.tm.android;

public enum TMMobileSupportedApps {
    TM_MOVIES
}
