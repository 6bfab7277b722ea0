/*
 * Static helpers that turn a PurchaseOptions response into the data the confirm-payment screen
 * needs. getButtonsMap keeps only valid button types for each asset, getButtons picks one asset's
 * buttons from that map, and getButtonsWithType narrows them by type. Per-button getters read the
 * first consume entry and fall back to an empty string or zero when the button or consume is
 * missing. getPaymentButtonDisplayData groups buttons by type into display codes and lowest
 * prices, and the two Context-based methods build credit and balance messages from string
 * resources.
 */
package au.com.peltebex.payment.page.confirmpayment;

import android.content.Context;

import au.com.peltebex.R;
import au.com.peltebex.account.PaymentSessionManager;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.details.common.payment.PaymentButtonDisplayData;
import au.com.peltebex.payment.constants.PurchaseOptionTypes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentUtils {

    public static boolean isThanksThursdayButton(PurchaseOptions.Button button) {
        // Matched case-sensitively here, while getPaymentButtonDisplayData matches the same type
        // ignoring case.
        return button != null && "thanks-rent".equals(button.type);
    }

    public static boolean isRentButton(PurchaseOptions.Button button) {
        return button != null && "rent".equals(button.type);
    }

    public static boolean isBuyButton(PurchaseOptions.Button button) {
        // Plain "buy" must match exactly, but the two season types match ignoring case; a null
        // button gives false.
        return button != null && ("buy".equals(button.type) || "season-pass".equalsIgnoreCase(button.type) || "buy-season".equalsIgnoreCase(button.type));
    }

    public static String getExpireMessage(PurchaseOptions.Button button) {
        // A null button gives an empty string instead of null.
        return button != null ? button.viewPeriodInfo : "";
    }

    public static String getPurchaseExpireDate(long expireTimestamp) {

        // The timestamp is milliseconds since the epoch, as the Date constructor expects.
        Date d = new Date(expireTimestamp);

        // Uses the device's default locale and time zone, so the month and day names and the clock
        // time depend on device settings.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a 'on' EEE, d MMM yyyy");

        return sdf.format(d);
    }

    public static float getPrice(PurchaseOptions.Button button) {
        // A null button prices at 0, so callers never have to null-check before doing arithmetic.
        return button != null ? button.price : 0;
    }

    public static PurchaseOptions.Button[] getButtons(PurchaseOptions purchaseOptions, String assetId) {
        // Builds the filtered map for every asset on each call, then returns null when assetId has
        // no entry.
        Map<String, PurchaseOptions.Button[]> buttonsMap = getButtonsMap(purchaseOptions);
        return buttonsMap.get(assetId);
    }

    public static PurchaseOptions.Button[] getButtonsWithType(PurchaseOptions.Button[] buttons, String type) {
        List<PurchaseOptions.Button> resultButtons = new ArrayList<>();
        // Null or empty input gives an empty array rather than null; type must be non-null because
        // equalsIgnoreCase is called on it.
        if (buttons != null && buttons.length > 0) {
            for (PurchaseOptions.Button button : buttons) {
                if (type.equalsIgnoreCase(button.type)) {
                    resultButtons.add(button);
                }
            }

            return resultButtons.toArray(new PurchaseOptions.Button[0]);
        } else {
            return new PurchaseOptions.Button[0];
        }
    }
    public static PurchaseOptions.Button[] getButtonsWithType(PurchaseOptions purchaseOptions, String type, String assetId) {
        // A missing asset makes getButtons return null, which the other overload turns into an
        // empty array.
        PurchaseOptions.Button[] buttons = getButtons(purchaseOptions, assetId);
        return getButtonsWithType(buttons, type);
    }

    public static Map<String, PurchaseOptions.Button[]> getButtonsMap(PurchaseOptions purchaseOptions) {
        Map<String, PurchaseOptions.Button[]> buttonsMap = new HashMap<>();
        // Null options, a null buttons map or an empty map all leave the result empty.
        if (purchaseOptions == null || purchaseOptions.buttons == null || purchaseOptions.buttons.isEmpty()) {

        } else {
            Set<String> assetIds = purchaseOptions.buttons.keySet();
            Iterator<String> iterator = assetIds.iterator();
            while (iterator.hasNext()) {
                String assetId = iterator.next();
                PurchaseOptions.Button[] buttons = purchaseOptions.buttons.get(assetId);
                List<PurchaseOptions.Button> resultButtons = new ArrayList<>();
                for (PurchaseOptions.Button button : buttons) {
                    // Buttons whose type PurchaseOptionTypes rejects are dropped; an asset whose
                    // buttons all fail still gets an entry holding an empty array.
                    if (PurchaseOptionTypes.isValidType(button.type)) {
                        resultButtons.add(button);
                    }
                }
                buttonsMap.put(assetId, resultButtons.toArray(new PurchaseOptions.Button[0]));
            }
        }
        return buttonsMap;
    }

    //get the first consume with given renditionType, if not found, return null.
    public static PurchaseOptions.Consume getConsume(PurchaseOptions.Button[] buttons, String renditionType) {
        // buttons must be non-null; only the first consume of each button is checked, so a
        // matching rendition at a later index is not returned.
        for (PurchaseOptions.Button button : buttons) {
            PurchaseOptions.Consume consume = getConsume(button);
            if (consume != null && renditionType.equals(consume.renditionType)) {
                return consume;
            }
        }
        return null;
    }

    public static String getEmbedCode(PurchaseOptions.Button[] buttons, boolean sdAvailable) {

        PurchaseOptions.Consume consume;

        // Without SD, HD is preferred and SD is the fallback; with SD, only SD is looked up and HD
        // is never tried. Example: buttons with only an HD consume and sdAvailable true give an
        // empty string.
        if (!sdAvailable) {
            consume = getConsume(buttons, "HD");
            if (consume == null) {
                consume = getConsume(buttons, "SD");
            }
        } else {
            consume = getConsume(buttons, "SD");
        }
        return consume == null ? "" : consume.getEmbedCode();
    }

    public static String getEntitlementId(PurchaseOptions.Button[] buttons, boolean sdAvailable) {

        PurchaseOptions.Consume consume;

        // Uses the same rendition choice as getEmbedCode, so both values come from the same
        // consume.
        if (!sdAvailable) {
            consume = getConsume(buttons, "HD");
            if (consume == null) {
                consume = getConsume(buttons, "SD");
            }
        } else {
            consume = getConsume(buttons, "SD");
        }
        return consume == null ? "" : consume.getEntitlementId();
    }

    public static PurchaseOptions.Consume getConsume(PurchaseOptions.Button button) {
        // Only index 0 is used; a null button, a null array or an empty array all give null.
        return button != null && button.consume != null && button.consume.length > 0 ? button.consume[0] : null;
    }

    /**
     * This getter and the three below all read the first consume and return an empty string when
     * it is absent.
     */
    public static String getSignature(PurchaseOptions.Button button) {
        PurchaseOptions.Consume consume = getConsume(button);
        return consume != null ? consume.signature : "";
    }

    public static String getContentOffer(PurchaseOptions.Button button) {
        PurchaseOptions.Consume consume = getConsume(button);
        return consume != null ? consume.offerId : "";
    }

    public static String getEntitlementId(PurchaseOptions.Button button) {
        PurchaseOptions.Consume consume = getConsume(button);
        return consume != null ? consume.getEntitlementId() : "";
    }

    public static String getProductId(PurchaseOptions.Button button) {
        PurchaseOptions.Consume consume = getConsume(button);
        return consume != null ? consume.productId : "";
    }

    public static PaymentButtonDisplayData getPaymentButtonDisplayData(PurchaseOptions.Button[] buttons) {

        List<PurchaseOptions.Button> rentButtons = new ArrayList<>();
        List<PurchaseOptions.Button> purchaseButtons = new ArrayList<>();
        List<PurchaseOptions.Button> playButtons = new ArrayList<>();
        List<PurchaseOptions.Button> thanksButtons = new ArrayList<>();
        List<PurchaseOptions.Button> redeemButtons = new ArrayList<>();

        // Types are compared ignoring case; any other type, including the season types that
        // isBuyButton accepts, is skipped. buttons must be non-null.
        for (PurchaseOptions.Button button : buttons) {
            if ("rent".equalsIgnoreCase(button.type)) {
                rentButtons.add(button);
            } else if ("buy".equalsIgnoreCase(button.type)) {
                purchaseButtons.add(button);
            } else if ("play".equalsIgnoreCase(button.type)) {
                playButtons.add(button);
            } else if ("thanks-rent".equalsIgnoreCase(button.type)) {
                thanksButtons.add(button);
            } else if ("thanks-voucher".equalsIgnoreCase(button.type)) {
                redeemButtons.add(button);
            }
        }

        List<Integer> subButtons = new ArrayList<>();

        // Starting above any real price makes the first button the minimum; with no buttons of
        // that kind the value stays at Integer.MAX_VALUE as a float.
        float lowestRentPrice = Integer.MAX_VALUE;
        float lowestPurchasePrice = Integer.MAX_VALUE;

        if (playButtons.size() > 0) {
            // Both lookups check only the first consume of each play button.
            PurchaseOptions.Consume sdConsume = PaymentUtils.getConsume(playButtons.toArray(new PurchaseOptions.Button[0]), "SD");
            PurchaseOptions.Consume hdConsume = PaymentUtils.getConsume(playButtons.toArray(new PurchaseOptions.Button[0]), "HD");

            // An HD consume adds code 0 and an SD consume adds 1; when neither is found, 1 is
            // still added. Example: play buttons with both HD and SD consumes give [0, 1].
            if (sdConsume != null && hdConsume != null) {
                subButtons.add(0);
                subButtons.add(1);
            } else if (hdConsume != null) {
                subButtons.add(0);
            } else {
                subButtons.add(1);
            }
        }

        // Codes are appended in a fixed order (play codes, then 4, 5, 2, 3), so a set with every
        // type present gives [0, 1, 4, 5, 2, 3].
        if (thanksButtons.size() > 0) {
            subButtons.add(4);
        }
        if (redeemButtons.size() > 0) {
            subButtons.add(5);
        }

        if (rentButtons.size() > 0) {
            subButtons.add(2);

            for (PurchaseOptions.Button button : rentButtons) {
                // Example: rent prices 4.99 and 3.99 leave lowestRentPrice at 3.99.
                if (button.price < lowestRentPrice) {
                    lowestRentPrice = button.price;
                }
            }
        }

        if (purchaseButtons.size() > 0) {
            subButtons.add(3);

            for (PurchaseOptions.Button button : purchaseButtons) {
                if (button.price < lowestPurchasePrice) {
                    lowestPurchasePrice = button.price;
                }
            }
        }

        return new PaymentButtonDisplayData(subButtons, lowestRentPrice, lowestPurchasePrice);
    }

    public static String getDeductionInfo(Context context, float price, float availableCredit) {
        String deductionInfo;

        // An exact float compare: zero credit shows the current balance instead of a deduction.
        if (availableCredit == 0) {
            deductionInfo = context.getResources().getString(R.string.current_balance, availableCredit);
        } else {
            // The deducted amount is the smaller of price and credit. Example: price 5.99 with
            // credit 3 passes 3 and 3, while credit 10 passes 5.99 and 10.
            if (availableCredit < price) {
                deductionInfo = context.getResources().getString(R.string.will_be_deducted, availableCredit, availableCredit);
            } else {
                deductionInfo = context.getResources().getString(R.string.will_be_deducted, price, availableCredit);
            }
        }
        return deductionInfo;
    }

    public static String getCreditInfo(Context context, float price, float availableCredits, float userBalance) {
        String creditInfo;

        // Checked before the balance test, so this message is chosen whenever no payment method is
        // on record, whatever the credit.
        if (!PaymentSessionManager.getInstance(context).isPaymentMethodAdded()) {
            creditInfo = context.getResources().getString(R.string.please_add_a_payment_method, price - availableCredits);
        } else if (price - availableCredits > 0) {
            creditInfo = context.getResources().getString(R.string.the_balance_of, price - availableCredits);
        } else {
            creditInfo = "";
        }
        return creditInfo;
    }

}
