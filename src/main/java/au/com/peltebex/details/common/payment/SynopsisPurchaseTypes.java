/*
 * Integer codes for the purchase options. NONE is -1, and the real options are the distinct values
 * 0 through 6.
 */
package au.com.peltebex.details.common.payment;

/**
 * Play/Rent/Buy etc
 */
public class SynopsisPurchaseTypes {
    public final static int NONE = -1;
    public final static int PLAY = 0;
    public final static int PLAY_SD = 1;
    public final static int RENT = 2;
    public final static int BUY = 3;
    public final static int RENT_WITH_THANKS = 4;
    public final static int REDEEM_THANKS_VOUCHER = 5;
    public final static int SEASON_PASS = 6;
}
