/*
 * Reads the fragment's name and password fields, found by resource name in its view, and starts a
 * RegisterTask with them on the fragment's activity.
 */
package com.lormebex.sdk.fragment;

import android.view.View;
import android.widget.EditText;

import com.lormebex.sdk.util.ResourceUtil;

/**
 * Registers the typed email and password; once registered, they log in.
 */
class SignUpClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	SignUpClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		View page = fragment.getView();
		// The texts go as typed, with no check or trim, so an empty field is sent as an empty
		// parameter; HttpRequest.param leaves out only null.
		String username = ((EditText) page.findViewById(ResourceUtil.getId(fragment.getActivity(), "username"))).getText().toString();
		String password = ((EditText) page.findViewById(ResourceUtil.getId(fragment.getActivity(), "password"))).getText().toString();
		new RegisterTask(fragment, fragment.getActivity(), username, password).execute(new Void[0]);
	}
}
