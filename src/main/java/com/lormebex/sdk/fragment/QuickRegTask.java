/*
 * Registers an account tied to this device by sending its device id with the app id and key,
 * unless isReady() is false. When the response parses into an account, it stores account type 4 in
 * GumpPreference, along with the device id as username and the returned password. It then logs in
 * through LoginFragment.loginWithPassword with type 4 and the same credentials.
 */
package com.lormebex.sdk.fragment;

import android.content.Context;

import com.lormebex.sdk.BaseAsyncTask;
import com.lormebex.sdk.GumpPreference;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.bean.Account;
import com.lormebex.sdk.http.client.HttpRequest;
import com.lormebex.sdk.http.client.HttpResponse;
import com.lormebex.sdk.parser.AccountParser;
import com.lormebex.sdk.util.CommonUtil;

class QuickRegTask extends BaseAsyncTask {
	final LoginFragment fragment;

	QuickRegTask(LoginFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	protected Object doInBackground(Object[] params) {
		return requestQuickReg((Void[]) params);
	}

	protected void onPostExecute(Object result) {
		handleResponse((HttpResponse) result);
	}

	protected HttpResponse requestQuickReg(Void[] params) {
		if (!isReady())
			return null;
		else
			return HttpRequest
					.with(fragment.getActivity()).path("/v1/user/quick_reg.do")
					.param("deviceId", CommonUtil.getDeviceId(fragment.getActivity()))
					.param("appId", GumpSDK.appId).param("appkey", GumpSDK.appKey)
					.execute();
	}

	protected void handleResponse(HttpResponse response) {
		super.onPostExecute(response);
		if (response != null) {
			Account account = AccountParser
					.parse(response.getResult());
			// A null response or an unparsable account ends silently; nothing is saved and no
			// login starts.
			if (account == null) {
				return;
			} else {
				// Credentials are saved before the login starts, so they are stored even if that
				// login later fails.
				GumpPreference.getInstance(fragment.getActivity()).setAccountType(4);
				GumpPreference.getInstance(fragment.getActivity()).setUsername(
						CommonUtil.getDeviceId(fragment.getActivity()));
				GumpPreference.getInstance(fragment.getActivity()).setPassword(account.password);
				fragment.loginWithPassword(4, CommonUtil.getDeviceId(fragment.getActivity()), account.password);
			}
		}
	}
}
