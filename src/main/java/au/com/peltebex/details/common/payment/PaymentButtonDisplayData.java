/*
 * Immutable holder for a list of play/purchase button codes plus rent and purchase prices. The
 * list reference is stored as passed, so later changes to the caller's list show through here.
 */
package au.com.peltebex.details.common.payment;

import java.util.List;

public class PaymentButtonDisplayData {

    private List<Integer> purchasePlayButtons;

    private float rentPrice;

    private float purchasePrice;

    public PaymentButtonDisplayData(List<Integer> purchasePlayButtons, float rentPrice, float purchasePrice) {
        this.purchasePlayButtons = purchasePlayButtons;
        this.rentPrice = rentPrice;
        this.purchasePrice = purchasePrice;
    }

    public List<Integer> getPurchasePlayButtons() {
        return purchasePlayButtons;
    }

    public float getRentPrice() {
        return rentPrice;
    }

    public float getPurchasePrice() {
        return purchasePrice;
    }

    /**
     * Returns true for every instance, whatever the fields hold.
     */
    public boolean isPlayable() {
        return true;
    }
}
