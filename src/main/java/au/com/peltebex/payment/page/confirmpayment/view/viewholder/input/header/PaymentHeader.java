/*
 * Declares the one call a payment header exposes for showing an expiry message.
 */
package au.com.peltebex.payment.page.confirmpayment.view.viewholder.input.header;

public interface PaymentHeader {

    void setExpireMessage(String expireMessage);

}
