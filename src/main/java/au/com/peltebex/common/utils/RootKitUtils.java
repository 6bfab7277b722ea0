/*
 * Reports whether the device looks rooted, using three checks: su can be launched, a superuser APK
 * exists on the system partition, or the build is tagged with test keys. The answer is worked out
 * on the first call to isRooted and cached in static fields for the rest of the process.
 */
package au.com.peltebex.common.utils;

import android.os.Build;

import java.io.File;
import java.io.IOException;

public class RootKitUtils {

    private static boolean isChecked = false;
    private static boolean isRooted = false;

    private static boolean canExecuteSuCommand() {
        try {
            // The process is destroyed at once, so only the ability to launch su is tested, not
            // whether root is actually granted.
            Process process = Runtime.getRuntime().exec("su");
            process.destroy();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    private static boolean isTestKeyBuild() {
        String tags = Build.TAGS;
        return (tags != null && tags.contains("test-keys"));
    }

    private static boolean checkRootAccessBinariesExist() {
        boolean found = false;
        if (!found) {
            String[] places = {  "/system/app/Superuser.apk" };
            for (String where : places) {
                if ( new File( where ).exists() ) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public static boolean isRooted() {

        if (!isChecked) {
            isRooted = (canExecuteSuCommand() || checkRootAccessBinariesExist() || isTestKeyBuild());
            isChecked = true;
        }

        return isRooted;
    }
}
