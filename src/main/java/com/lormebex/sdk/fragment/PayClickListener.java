/*
 * Handles the pay button. An empty amount field means a preset product is used: the product that
 * matches the checked radio button supplies the price. Otherwise the typed whole number is checked
 * against payment.minAmount. Both paths call requestOrder with the fragment's product name and
 * extra info; every other case shows a toast.
 */
package com.lormebex.sdk.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lormebex.sdk.bean.Product;
import com.lormebex.sdk.util.ResourceUtil;

class PayClickListener implements View.OnClickListener {
	final PaypalFragment fragment;

	private final String productName;

	PayClickListener(PaypalFragment fragment, String productName) {
		this.fragment = fragment;
		this.productName = productName;
	}

	public void onClick(View view) {
		String amountText = fragment.amountInput.getText().toString();
		if (amountText.isEmpty()) {
			Log.d("PaypalFragment",
					"checkedid ="
							+ fragment.choiceGroup.getCheckedRadioButtonId());
			// Turns the checked button's ID back into an index by resolving each choiceIds entry.
			// If choice3 is checked, for example, payment.products.get(2) supplies the price.
			for (int i = 0; i < fragment.choiceIds.length; i++) {
				if (fragment.choiceGroup.getCheckedRadioButtonId() == ResourceUtil
						.getId(fragment.getActivity(), fragment.choiceIds[i])) {
					Product product = fragment.payment.products.get(i);
					Log.d("PaypalFragment", "product " + product.id + ",price:"
							+ product.price);
					fragment.requestOrder(productName, fragment.extraInfo, product.price);
					return;
				}
			}
			Toast.makeText(fragment.getActivity(),
					ResourceUtil.getString(fragment.getActivity(),
							"paypal_choice_tip"), Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Only whole numbers parse, so "12.5" lands in the catch and shows the same hint
				// as a too-small amount. An amount equal to minAmount is accepted.
				int amount = Integer.parseInt(amountText);
				if (amount >= fragment.payment.minAmount)
					fragment.requestOrder(productName, fragment.extraInfo, amount);
				else
					Toast.makeText(fragment.getActivity(), fragment.amountHint, Toast.LENGTH_SHORT).show();
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(fragment.getActivity(), fragment.amountHint, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
