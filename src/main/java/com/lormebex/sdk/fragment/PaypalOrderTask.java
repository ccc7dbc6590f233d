package com.lormebex.sdk.fragment;

import android.content.Context;
import android.util.Log;

class PaypalOrderTask extends com.lormebex.sdk.BaseAsyncTask {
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

	protected com.lormebex.sdk.http.client.HttpResponse generateOrder(Void[] params) {
		if (!isReady())
			return null;
		else
			return com.lormebex.sdk.http.client.HttpRequest
					.with(fragment.getActivity()).path("/v1/order/generate.do")
					.param("appId", com.lormebex.sdk.GumpSDK.appId)
					.param("appKey", com.lormebex.sdk.GumpSDK.appKey)
					.param("product", productName).param("extraInfo", extraInfo).param("payType", "paypal")
					.param("userId", com.lormebex.sdk.GumpSDK.userId)
					.param("amount", amount)
					.param("serverId", com.lormebex.sdk.GumpSDK.serverId)
					.param("roleId", com.lormebex.sdk.GumpSDK.roleId)
					.param("channelId", com.lormebex.sdk.GumpSDK.channelId).execute();
	}

	protected void handleResponse(com.lormebex.sdk.http.client.HttpResponse response) {
		if (response != null) {
			Log.d("PaypalFragment", "" + response.getBody());
			com.lormebex.sdk.json.JsonData json = response.getResult();
			if ((json != null) && (json.getInt("code") == 100000)) {
				fragment.orderId = json.getObject("data").getInt("orderId");
				fragment.startPayment(fragment.orderId, productName, amount);
			}
		}
		super.onPostExecute(response);
	}

	protected Object doInBackground(Object[] params) {
		return generateOrder((Void[]) params);
	}

	protected void onPostExecute(Object result) {
		handleResponse((com.lormebex.sdk.http.client.HttpResponse) result);
	}
}
