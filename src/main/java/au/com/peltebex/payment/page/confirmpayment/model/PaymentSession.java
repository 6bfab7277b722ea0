/*
 * Holds the state of one purchase flow: the asset, its purchase buttons, the chosen button and
 * payment method, the fetched payment methods and the available credit. The constructor requires
 * at least one button, computes the R18 and thanks-thursday flags once, and selects the first
 * button. The price and expiry message then follow whichever button is selected. Payment methods
 * and credit start as null and zero and are filled in through setters as responses arrive.
 */
package au.com.peltebex.payment.page.confirmpayment.model;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.PurchaseOptions;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.data.PaymentMethods;
import au.com.peltebex.payment.page.confirmpayment.PaymentUtils;

public class PaymentSession {
    private ApigeeAsset apigeeAsset;

    /**
     * Zero until setAvailableCredit is called.
     */
    private float availableCredit;

    /**
     * True when any button has the thanks-rent type; fixed at construction.
     */
    private boolean thanksThursdayItem;
    private boolean isR18Content;

    private PurchaseOptions.Button selectedButton;
    private PaymentMethods paymentMethods;

    private PurchaseOptions.Button[] buttons;

    /**
     * Null until a method is chosen; hasSelectedPaymentMethod tests for this.
     */
    private PaymentMethods.PaymentMethod selectedPaymentMethod;

    public PaymentSession(ApigeeAsset apigeeAsset, PurchaseOptions.Button[] buttons) {

        // Rejects null or empty arrays, so buttons[0] below always exists.
        if (buttons == null || buttons.length == 0) {
            throw new IllegalArgumentException("there must be at least one purchase button");
        }

        //find if it is r18 content or not (maturity level 5)
        isR18Content = ParentalRatingUtils.getMaturityRatingLevel(ApigeeUtils.getClassification(apigeeAsset)) == 5;

        //find if it is thanks thursday item or not
        thanksThursdayItem = false;
        // Stops at the first thanks-rent button, since one is enough to mark the item.
        for (PurchaseOptions.Button button : buttons) {
            if (PaymentUtils.isThanksThursdayButton(button)) {
                thanksThursdayItem = true;
                break;
            }
        }

        this.apigeeAsset = apigeeAsset;
        this.buttons = buttons;

        // The first button is the default choice, so getItemPrice and getExpireMessage work before
        // any selection is made.
        setSelectedButton(this.buttons[0]);
    }

    /**
     * The button is not checked against buttons; a null here makes the price 0 and the expiry
     * message empty.
     */
    public void setSelectedButton(PurchaseOptions.Button button) {
        selectedButton = button;
    }


    public ApigeeAsset getApigeeAsset() {
        return apigeeAsset;
    }

    public String getExpireMessage() {
        return PaymentUtils.getExpireMessage(selectedButton);
    }

    public boolean isThanksThursdayItem() {
        return thanksThursdayItem;
    }

    public float getAvailableCredit() {
        return availableCredit;
    }

    public void setAvailableCredit(float credit) {
        availableCredit = credit;
    }

    public float getItemPrice() {
        return PaymentUtils.getPrice(selectedButton);
    }

    public boolean isR18Content() {
        return isR18Content;
    }

    public PurchaseOptions.Button getSelectedButton() {
        return selectedButton;
    }

    public int getAssetRatingLevel () {
        // Recomputed from the classification on each call, unlike the isR18Content flag, which is
        // cached; level 5 here matches that flag.
        return ParentalRatingUtils.getMaturityRatingLevel(ApigeeUtils.getClassification(apigeeAsset));
    }

    public PurchaseOptions.Button[] getButtons() {
        return buttons;
    }

    public boolean hasSelectedPaymentMethod() {
        return selectedPaymentMethod != null;
    }

    public PaymentMethods.PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public void setSelectedPaymentMethod(PaymentMethods.PaymentMethod paymentMethod) {
        this.selectedPaymentMethod = paymentMethod;
    }

    public PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(PaymentMethods paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
