/*
 * Holds the PayPal fragment to reach its choice group, and works with ChoiceChangeListener, which
 * blanks this field when a product is checked.
 */
package com.lormebex.sdk.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing an amount clears the checked product.
 */
class AmountTextWatcher implements TextWatcher {
	final PaypalFragment fragment;

	AmountTextWatcher(PaypalFragment fragment) {
		this.fragment = fragment;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Blank text, as ChoiceChangeListener sets it, keeps the new check.
		if (s.length() > 0) {
			fragment.choiceGroup.clearCheck();
		}
	}
}
