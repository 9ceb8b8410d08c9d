/*
 * Holds one payment form offered by the server, with its discounts, detail lines and the user's
 * cards for it; every field is final.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A payment form offered by the server: code is its letter code (sigla), discounts the allowed discount
 * percentages (offTypeModes), details the detail lines, cards the user's cards for this form.
 */
public final class PaymentMethod implements Serializable
{
	public final String code;
	public final String description;
	public final List<String> discounts;
	public final List<String> details;
	public final ArrayList<CreditCard> cards;

	public PaymentMethod(String code, String description, List<String> discounts, List<String> details, List<CreditCard> cards)
	{
		this.code = code;
		this.description = description;
		this.discounts = discounts;
		this.details = details;
		// The cards are copied into a new ArrayList, so later changes to the caller's list do not
		// reach this one; the discount and detail lists are kept as given.
		this.cards = new ArrayList<CreditCard>(cards);
	}
}
