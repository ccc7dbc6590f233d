/*
 * Registers a name and password with a POST to the register path. On success it logs in at once
 * with the same credentials and account type 1 through LoginFragment.loginWithPassword; otherwise
 * the server's "msg" shows as a toast.
 */
package com.lormebex.sdk.fragment;

import android.content.Context;
import android.widget.Toast;

import com.lormebex.sdk.BaseAsyncTask;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.http.client.HttpRequest;
import com.lormebex.sdk.http.client.HttpResponse;
import com.lormebex.sdk.json.JsonData;
import com.lormebex.sdk.util.CommonUtil;

class RegisterTask extends BaseAsyncTask {
	final LoginFragment fragment;

	private final String username;

	private final String password;

	RegisterTask(LoginFragment fragment, Context context, String username, String password) {
		super(context);
		this.fragment = fragment;
		this.username = username;
		this.password = password;
	}

	protected Object doInBackground(Object[] params) {
		// No connection gives a null result, which onPostExecute drops after dismissing the
		// dialog.
		if (!isReady())
			return null;
		else
			return HttpRequest
					.with(context).path("/v1/user/register.do")
					.param("username", username).param("password", password)
					.param("deviceId", CommonUtil.getDeviceId(context))
					.param("appId", GumpSDK.appId).param("appkey", GumpSDK.appKey)
					.execute();
	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		HttpResponse response = (HttpResponse) result;
		if (response == null || response.getResult() == null)
			return;
		JsonData json = response.getResult();
		// 100000 is the success code here, the same code AccountParser checks for in a login
		// reply.
		if (json.getInt("code") == 100000)
			fragment.loginWithPassword(1, username, password);
		else
			Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
	}
}
