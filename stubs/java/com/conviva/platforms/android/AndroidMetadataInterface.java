// Stand-in for the Conviva SDK (see com.conviva.api.Client): what is told of the device and player.
package com.conviva.platforms.android;

import android.content.Context;

import com.conviva.api.Client;

public abstract class AndroidMetadataInterface {
    public AndroidMetadataInterface(Context context) {
    }

    public abstract String getFrameworkName();

    public abstract String getFrameworkVersion();

    public abstract String getDeviceModel();

    public abstract Client.DeviceType getDeviceType();
}
