// Stand-in for the Google Cast framework (see CastContext): a listener of the cast state.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
}
