// Stand-in for the Google Cast framework, whose served versions need Play services and a cast
// device: as the real one, it builds its CastOptions from the OptionsProvider the manifest names.
// The one cast device it can find is a stand-in that a setting names (see SessionManager); the
// cast button connects to it. One instance per application.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;

public class CastContext {
    private static final String OPTIONS_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext instance;

    private final Context appContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    private CastContext(Context appContext) {
        this.appContext = appContext;
        try {
            String provider = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(OPTIONS_PROVIDER);
            castOptions = ((OptionsProvider) Class.forName(provider).newInstance()).getCastOptions(appContext);
        } catch (Exception e) {
            throw new IllegalStateException("No usable " + OPTIONS_PROVIDER + " in the manifest", e);
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
