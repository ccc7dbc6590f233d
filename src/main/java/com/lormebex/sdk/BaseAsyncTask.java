package com.lormebex.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.lormebex.sdk.util.ResourceUtil;

/**
 * A request of the SDK: a progress dialog shows while it runs and is dismissed in onPostExecute.
 */
public abstract class BaseAsyncTask extends AsyncTask {
	/**
	 * Used for the dialog, the network check and resource lookups, so it must be an Activity
	 * context for the dialog to show.
	 */
	protected final Context context;
	private ProgressDialog progressDialog;

	public BaseAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(context, "", ResourceUtil.getString(context, "loading"));
	}

	@Override
	protected void onPostExecute(Object result) {
		// The dialog is only made in onPreExecute; subclasses overriding this must call super so
		// it is dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** False when there is no network connection. */
	protected boolean isReady() {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one still connecting, counts as not ready.
		return network != null && network.isConnected();
	}
}
