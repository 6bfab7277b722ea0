/*
 * Supplies the device and player details that the Conviva SDK reads to describe this client: a
 * fixed framework name, the player library's version, the Android model, and a phone-or-tablet
 * device type.
 */
package au.com.peltebex.player.helper;

import android.content.Context;
import android.os.Build;

import au.com.peltebex.common.utils.DeviceUtil;

import com.conviva.api.Client;
import com.conviva.platforms.android.AndroidMetadataInterface;
import com.velmenix.android.VelmenixPlayer;

public class ConvivaMetadataInterface extends AndroidMetadataInterface {

    VelmenixPlayer mPlayer;

    public ConvivaMetadataInterface(Context context, VelmenixPlayer player) {
        super(context);
        this.mPlayer = player;
    }

    @Override
    public String getFrameworkName() {
        return "VelmenixPlayer";
    }

    @Override
    public String getFrameworkVersion() {
        // Gives an empty version when built without a player; otherwise the version is read
        // statically from the library, not from this instance.
        return mPlayer == null ? "" : VelmenixPlayer.getVersion();
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public Client.DeviceType getDeviceType() {
        return DeviceUtil.isPhone() ?  Client.DeviceType.MOBILE :
                Client.DeviceType.TABLET;
    }

}
