/*
 * Stores strings in a named private SharedPreferences file after password-based encryption, and
 * decrypts them on read. Encryption uses PBEWithMD5AndDES with the fixed SEKRIT password, the
 * device's ANDROID_ID as salt and 20 iterations, and the result is Base64 encoded; reading undoes
 * these steps. Stored values are therefore bound to the ANDROID_ID, which is part of the key
 * setup.
 */
package au.com.peltebex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class SecurePrefUtils {

    private static final char[] SEKRIT = "android_id".toCharArray();
    private static final String UTF8 = "UTF-8";

    private static SharedPreferences getSharePreferences(Context context, String sharedPrefName) {
        return context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String sharedPrefName, String key, String value) {
        SharedPreferences.Editor prefs = getSharePreferences(context, sharedPrefName).edit();
        // A null value is encrypted as an empty byte array, so it reads back as an empty string,
        // not null.
        prefs.putString(key, encrypt(context, value));

        // commit() writes synchronously. Because encrypt throws a RuntimeException on any crypto
        // failure, nothing is stored when encryption fails.
        prefs.commit();
    }

    public static String getString(Context context, String sharedPrefName, String key) {
        SharedPreferences prefs = getSharePreferences(context, sharedPrefName);
        // A missing key returns null without any decryption. decrypt also returns null on failure,
        // so callers cannot tell a missing value from an unreadable one.
        String val = prefs.getString(key, null);

        if (val != null) {
            val = decrypt(context, val);
        }
        return val;
    }

    private static String encrypt(Context context, String property) {
        String encryptedValue = null;
        try {
            byte[] UTF8Bytes = (property != null) ? property.getBytes(UTF8) : new byte[0];
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            pbeCipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(androidId.getBytes(UTF8), 20));
            encryptedValue = new String(Base64.encode(pbeCipher.doFinal(UTF8Bytes), Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return encryptedValue;
    }

    public static String decrypt(Context context, String propertyToDecrypt) {
        if (propertyToDecrypt == null)
            return propertyToDecrypt;
        // A stored value that parses as the integer zero is returned unchanged, without
        // decrypting; CommonUtils.isInteger decides what counts as an integer.
        if (CommonUtils.isInteger(propertyToDecrypt)) {
            int i = Integer.valueOf(propertyToDecrypt);
            if (i == 0)
                return propertyToDecrypt;
        }
        try {
            byte[] UTF8Bytes = (propertyToDecrypt != null) ? Base64.decode(propertyToDecrypt, Base64.DEFAULT) : new byte[0];
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT));
            Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Salt and iteration count must match encrypt exactly, or doFinal throws and the
            // method returns null.
            pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(androidId.getBytes(UTF8), 20));
            propertyToDecrypt = new String(pbeCipher.doFinal(UTF8Bytes), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return propertyToDecrypt;
    }

}
