/*
 * Groups a signature, payment method id, content offer and product id in final fields, each set
 * once by the constructor.
 */
package au.com.peltebex.payment;

public class PaymentQuery
{
	public final String signature;
	public final String paymentMethodId;
	public final String contentOffer;
	public final String productId;

	public PaymentQuery(String signature, String paymentMethodId, String contentOffer, String productId)
	{
		this.signature = signature;
		this.paymentMethodId = paymentMethodId;
		this.contentOffer = contentOffer;
		this.productId = productId;
	}
}
