package au.com.peltebex.common.constants;

/**
 * Purchase option types of a title's extras (trailers and other bonus videos). isValidType
 * accepts only these values.
 */
public class ExtraAssetOptionTypes {
    private static final String[] VALUES = { "trailer", "extra" };

    /**
     * Matching ignores case; null is never valid.
     */
    public static boolean isValidType(String type) {
        if (type != null) {
            for (String temp : VALUES) {
                if (type.equalsIgnoreCase(temp)) {
                    return true;
                }
            }
        }
        return false;
    }
}
