// Stand-in for the Google Cast framework (see CastContext): a provider of sessions of another kind.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
