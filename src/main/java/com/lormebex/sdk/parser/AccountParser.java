/*
 * Turns a login reply into an Account; LoginTask takes a null result as a failed login.
 */
package com.lormebex.sdk.parser;

import com.lormebex.sdk.bean.Account;
import com.lormebex.sdk.json.JsonData;

public class AccountParser {

	/** The account in "data" when the reply's code is 100000, else null. */
	public static Account parse(JsonData json) {
		if (json == null || json.getInt("code") != 100000) {
			return null;
		}
		// Keys missing from "data" read as 0 or null through JsonData's optional lookups.
		JsonData data = json.getObject("data");
		Account account = new Account();
		account.userId = data.getInt("userId");
		account.accountType = data.getInt("accountType");
		account.sessionKey = data.getString("sessionKey");
		account.password = data.getString("password");
		return account;
	}
}
