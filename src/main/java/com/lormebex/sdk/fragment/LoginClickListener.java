/*
 * Sends each click to LoginFragment.login and holds no state but that fragment.
 */
package com.lormebex.sdk.fragment;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	LoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.login();
	}
}
