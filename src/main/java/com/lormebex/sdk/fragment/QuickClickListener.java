/*
 * Sends each click to LoginFragment.quickRegister, keeping no state besides the fragment it calls.
 */
package com.lormebex.sdk.fragment;

import android.view.View;

class QuickClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	QuickClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.quickRegister();
	}
}
