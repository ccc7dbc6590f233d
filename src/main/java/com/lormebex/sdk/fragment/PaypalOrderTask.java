/*
 * Asks the server to create an order before the PayPal checkout. The background step posts
 * product, extra info, pay type, amount and the ids held in GumpSDK to /v1/order/generate.do. If
 * isReady() is false it returns null without sending anything. On the UI thread, a reply whose
 * code is 100000 puts the returned orderId into the fragment and starts the payment.
 */
package com.lormebex.sdk.fragment;

import android.content.Context;
import android.util.Log;

import com.lormebex.sdk.BaseAsyncTask;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.http.client.HttpRequest;
import com.lormebex.sdk.http.client.HttpResponse;
import com.lormebex.sdk.json.JsonData;

class PaypalOrderTask extends BaseAsyncTask {
	final PaypalFragment fragment;

	private final String productName;

	private final String extraInfo;

	private final float amount;

	PaypalOrderTask(PaypalFragment fragment, Context context,
			String productName, String extraInfo, float amount) {
		super(context);
		this.fragment = fragment;
		this.productName = productName;
		this.extraInfo = extraInfo;
		this.amount = amount;
	}

	/**
	 * A null return here reaches handleResponse, which then does nothing beyond the base
	 * post-execute call.
	 */
	protected HttpResponse generateOrder(Void[] params) {
		if (!isReady())
			return null;
		else
			return HttpRequest
					.with(fragment.getActivity()).path("/v1/order/generate.do")
					.param("appId", GumpSDK.appId)
					.param("appKey", GumpSDK.appKey)
					.param("product", productName).param("extraInfo", extraInfo).param("payType", "paypal")
					.param("userId", GumpSDK.userId)
					.param("amount", amount)
					.param("serverId", GumpSDK.serverId)
					.param("roleId", GumpSDK.roleId)
					.param("channelId", GumpSDK.channelId).execute();
	}

	protected void handleResponse(HttpResponse response) {
		if (response != null) {
			Log.d("PaypalFragment", "" + response.getBody());
			JsonData json = response.getResult();
			// Any other code, or a body that cannot be parsed, stops here with no message. orderId
			// is written to the fragment first because onActivityResult reads it back after the
			// payment.
			if ((json != null) && (json.getInt("code") == 100000)) {
				fragment.orderId = json.getObject("data").getInt("orderId");
				fragment.startPayment(fragment.orderId, productName, amount);
			}
		}
		super.onPostExecute(response);
	}

	/**
	 * The raw Object signatures delegate to the typed methods, casting the parameters and the
	 * result.
	 */
	protected Object doInBackground(Object[] params) {
		return generateOrder((Void[]) params);
	}

	protected void onPostExecute(Object result) {
		handleResponse((HttpResponse) result);
	}
}
