/*
 * Pairs a name with a value as one mutable metadata entry.
 */
package au.com.peltebex.payment;

public class PaymentMetadata
{
	public String name;
	public String value;

	public PaymentMetadata(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}
