/*
 * Lists the purchase option codes as lowercase strings and checks whether a given string matches
 * one of them, ignoring case.
 */
package au.com.peltebex.payment.constants;

public class PurchaseOptionTypes {
    public static final String PLAY = "play";
    public static final String RENT = "rent";
    public static final String BUY = "buy";
    public static final String RENT_WITH_THANKS = "thanks-rent";
    public static final String SEASON_PASS = "season-pass";
    public static final String BUY_SEASON = "buy-season";
    public static final String REDEEM_THANKS_VOUCHER = "thanks-voucher";

    /**
     * isValidType searches only this array, so a new constant is rejected until it is also added
     * here.
     */
    private static final String[] VALUES = { PLAY, RENT, BUY, RENT_WITH_THANKS, SEASON_PASS, BUY_SEASON, REDEEM_THANKS_VOUCHER};

    /**
     * Returns false for null; otherwise true when any listed code matches case-insensitively, so
     * "RENT" or "Buy" pass while "rental" fails.
     */
    public static boolean isValidType(String type) {
        if (type == null) {
            return false;
        } else {
            for (String temp : VALUES) {
                if (type.equalsIgnoreCase(temp)) {
                    return true;
                }
            }
        }

        return false;
    }
}
