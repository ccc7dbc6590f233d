/*
 * Passes each session state change, unchanged, to LoginFragment.onSessionStateChanged; it is the
 * callback LoginFragment gives its UiLifecycleHelper.
 */
package com.lormebex.sdk.fragment;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
	final LoginFragment fragment;

	SessionStatusCallback(LoginFragment fragment) {
		this.fragment = fragment;
	}

	public void call(Session session, SessionState state,
			Exception exception) {
		fragment.onSessionStateChanged(session, state, exception);
	}
}
