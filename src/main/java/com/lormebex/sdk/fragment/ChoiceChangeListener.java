package com.lormebex.sdk.fragment;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lormebex.sdk.bean.Product;
import com.lormebex.sdk.util.ResourceUtil;

/**
 * Checking a product shows its label and detail and empties the typed amount, so that the checked
 * product is what is paid.
 */
class ChoiceChangeListener implements RadioGroup.OnCheckedChangeListener {
	final PaypalFragment fragment;

	ChoiceChangeListener(PaypalFragment fragment) {
		this.fragment = fragment;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing the check also reports the button being unchecked: only a checked one counts.
		RadioButton button = (RadioButton) group.findViewById(checkedId);
		if (button == null || !button.isChecked())
			return;
		// The i-th button id names the i-th product, so products needs at least as many entries as
		// choiceIds.
		for (int i = 0; i < fragment.choiceIds.length; i++) {
			if (checkedId == ResourceUtil.getId(fragment.getActivity(), fragment.choiceIds[i])) {
				Product product = fragment.payment.products.get(i);
				// String.valueOf makes a null label show as "null" rather than fail.
				fragment.introText.setText(String.valueOf(product.label) + product.detail);
				// AmountTextWatcher ignores this empty text, so the check just made stays.
				fragment.amountInput.setText("");
				return;
			}
		}
	}
}
