package com.lormebex.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lormebex.sdk.fragment.LoginFragment;
import com.lormebex.sdk.fragment.PaypalFragment;

/**
 * Hosts the SDK's pages: the PayPal page when the intent has the extra "payment", else the login
 * screen. The intent's extras become the page's arguments.
 */
public class ContainerActivity extends FragmentActivity {
	private int pageType;
	private int pageState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after a restore the fragment manager already holds the page, and
		// adding it again would stack a second one.
		if (savedInstanceState == null) {
			Fragment fragment = getIntent().hasExtra("payment") ? new PaypalFragment() : new LoginFragment();
			// The extras, including "payment", become the page's arguments unchanged.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setPageState(int pageState) {
		this.pageState = pageState;
	}
}
