/*
 * Login runs as a BaseAsyncTask. The dialog shows in onPreExecute, doInBackground sends the POST
 * off the main thread, and onPostExecute, back on the main thread, turns the reply into an Account
 * through AccountParser.
 */
package com.lormebex.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lormebex.sdk.BaseAsyncTask;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.bean.Account;
import com.lormebex.sdk.http.client.HttpRequest;
import com.lormebex.sdk.http.client.HttpResponse;
import com.lormebex.sdk.parser.AccountParser;
import com.lormebex.sdk.util.CommonUtil;

/**
 * Logs in with a name and password; the account ends the login screen with RESULT_OK.
 */
class LoginTask extends BaseAsyncTask {
	final LoginFragment fragment;

	private final String username;

	private final String password;

	private final int type;

	LoginTask(LoginFragment fragment, Context context, String username, String password, int type) {
		super(context);
		this.fragment = fragment;
		this.username = username;
		this.password = password;
		this.type = type;
	}

	protected Object doInBackground(Object[] params) {
		// Without a connection no request is made, and the null result makes onPostExecute return
		// quietly once the dialog is gone.
		if (!isReady())
			return null;
		else
			return HttpRequest
					.with(context).path("/v1/user/login.do")
					.param("username", username).param("password", password)
					.param("accountType", type)
					.param("deviceId", CommonUtil.getDeviceId(context))
					.param("appId", GumpSDK.appId).param("appkey", GumpSDK.appKey)
					.execute();
	}

	protected void onPostExecute(Object result) {
		// The super call comes first so the progress dialog is dismissed on every path, including
		// the early returns below.
		super.onPostExecute(result);
		HttpResponse response = (HttpResponse) result;
		if (response == null || response.getResult() == null)
			return;
		Account account = AccountParser.parse(response.getResult());
		// A null account means the reply's code was not 100000, so the server's "msg" is shown
		// instead.
		if (account == null) {
			Toast.makeText(context, response.getResult().getString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		// The user id is kept in GumpSDK for later requests, and the caller's onActivityResult
		// gets the id, account type and session key.
		GumpSDK.userId = account.userId;

		Intent intent = new Intent();
		intent.putExtra("userId", account.userId);
		intent.putExtra("accountType", account.accountType);
		intent.putExtra("sessionKey", account.sessionKey);
		Activity activity = fragment.getActivity();
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
