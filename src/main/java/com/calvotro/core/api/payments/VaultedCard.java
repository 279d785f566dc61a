package com.calvotro.core.api.payments;

import java.util.Map;

/**
 * Stored card reference; isValid checks required fields only.
 */
public class VaultedCard {
	public String token;
	public String first6;
	public String last4;
	public boolean isAuth;
	public Map<String,String> extra;
	public String cardholderName;
	
	/**
	 * Needs token, first6, last4 and an "exp" entry in extra; a null card throws.
	 */
	public static boolean isValid(VaultedCard card) {
		if ((card.token == null) || (card.first6 == null) || (card.last4 == null)) {
			return false;
		}
		
		if ((card.extra == null) || (card.extra.isEmpty())) {
			return false;
		}
		
		// only the presence of the expiry is checked, not whether it has passed
		if (!card.extra.containsKey("exp")) {
			return false;
		}

		return true;
	}
};
