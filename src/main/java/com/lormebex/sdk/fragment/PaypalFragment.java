/*
 * Runs a PayPal checkout for either a preset product amount, shown as one of up to six radio
 * buttons, or a freely typed amount. PayPalService is started in onCreate with the shared
 * configuration and stopped in onDestroy. Payment happens in steps: PayClickListener calls
 * requestOrder, PaypalOrderTask gets an order id from the server, startPayment opens
 * PaymentActivity, and onActivityResult returns orderId and extraInfo to the host with RESULT_OK.
 * The arguments must hold a "payment" parcelable and an "args" bundle containing amount, product
 * and extraInfo.
 */
package com.lormebex.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lormebex.sdk.bean.Payment;
import com.lormebex.sdk.bean.Product;
import com.lormebex.sdk.util.ResourceUtil;
import com.lormebex.sdk.view.RadioGroup;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;

public class PaypalFragment extends Fragment {
	
	/**
	 * Built once in the static initialiser and shared by every instance; each onCreate passes it
	 * to the service.
	 */
	private static PayPalConfiguration payPalConfig;

	/**
	 * These package-private fields are read directly by PayClickListener, PaypalOrderTask and the
	 * listeners attached in onActivityCreated.
	 */
	RadioGroup choiceGroup;
	EditText amountInput;
	TextView introText;
	private Button payButton;
	
	Payment payment;
	/**
	 * Set by PaypalOrderTask just before startPayment, and read again in onActivityResult to go
	 * back to the host.
	 */
	int orderId;
	String extraInfo;
	/**
	 * Parallel to choiceIds: index i in both arrays is the same view and corresponds to
	 * payment.products.get(i). Products beyond the sixth are never shown.
	 */
	private RadioButton[] radioButtons = new RadioButton[6];
	String[] choiceIds = new String[]{"choice1", "choice2", "choice3", "choice4", "choice5", "choice6",};

	String amountHint = "";
	
	static {
		payPalConfig = new PayPalConfiguration()
        .environment("live")
        .clientId("YOUR_PAYPAL_CLIENT_ID");
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "fragment_paypal"), container, false);
		
		choiceGroup = (RadioGroup) view.findViewById(ResourceUtil.getId(getActivity(), "choices"));
		amountInput = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "amount"));
		introText = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "intro"));
		payButton = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "pay"));
		
		for (int i = 0; i < radioButtons.length; i++) {
			radioButtons[i] = (RadioButton) view.findViewById(ResourceUtil.getId(getActivity(), choiceIds[i]));
		}

		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = new Intent(getActivity(), PayPalService.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfig);
		getActivity().startService(intent);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are required; without them, or without the "args" bundle, the reads below
		// throw a NullPointerException.
		payment = bundle.getParcelable("payment");
		Bundle args = bundle.getBundle("args");
		
		float price = args.getFloat("amount");
		String product = args.getString("product");
		extraInfo = args.getString("extraInfo");
		
		amountHint = getString(ResourceUtil.getStringId(getActivity(), "paypal_amount_hint"), payment.minAmount);
		
		// With three products, for example, buttons 0–2 are labelled "price currency" and buttons
		// 3–5 are made INVISIBLE, so they still take up layout space. With no products the whole
		// group is GONE. A product whose price exactly equals the passed amount is pre-checked and
		// its label and detail are shown; if several match, the last one stays checked.
		if (payment.products != null && !payment.products.isEmpty()) {
			for (int i = 0; i < radioButtons.length; i++) {
				
				if (i < payment.products.size()) {
					Product p = payment.products.get(i);
					radioButtons[i].setText(p.price + " " + payment.currency);
					
					if (p.price == price) {
						introText.setText(String.valueOf(p.label) + p.detail);
						choiceGroup.check(radioButtons[i].getId());
					}
					
				} else {
					radioButtons[i].setVisibility(View.INVISIBLE);
				}
			}
		} else {
			choiceGroup.setVisibility(View.GONE);
		}
		
		amountInput.setHint(amountHint);
		
		// Listeners are attached after the pre-selection above, so that check() call runs before
		// any change listener is registered.
		choiceGroup.setOnCheckedChangeListener(new ChoiceChangeListener(this));
		
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
		
		payButton.setOnClickListener(new PayClickListener(this, product));
		
	}
	
	/**
	 * Starts server-side order creation on a background task. A typed whole-number amount arrives
	 * here widened to float.
	 */
	void requestOrder(String product, String extraInfo, float amount) {
		
		Log.d("PaypalFragment", "amount:" + amount);
		
		new PaypalOrderTask(this, getActivity(), product, extraInfo, amount).execute(new Void[0]);
	}
	
	void startPayment(int orderId, String product, float amount) {
	
		// A single item with quantity 1, whose SKU field is the server order id as a string. The
		// subtotal is that item's total and the intent is "sale".
		PayPalItem[] items = { new PayPalItem(product, 1, new BigDecimal(amount), payment.currency, orderId + ""),};
		BigDecimal subtotal = PayPalItem.getItemTotal(items);

		PayPalPayment thingToBuy = new PayPalPayment(subtotal, payment.currency, product, "sale").items(items);

		Intent intent = new Intent(getActivity(), PaymentActivity.class);

		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);

		// Request code 1 is the only one onActivityResult acts on.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with a non-null confirmation returns to the host, carrying code 100000,
		// an empty msg, orderId and extraInfo. A cancel or invalid extras only logs and leaves the
		// screen open. A JSONException from formatting the log output also skips returning the
		// result.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
				if (confirm != null) {
					try {
						
						Log.i("PaypalFragment", confirm.toJSONObject().toString(4));
						Log.i("PaypalFragment", confirm.getPayment().toJSONObject().toString(4));

						Intent retIntent = new Intent();
						retIntent.putExtra("code", 100000);
						retIntent.putExtra("msg", "");
						retIntent.putExtra("orderId", orderId);
						retIntent.putExtra("extraInfo", extraInfo);
						getActivity().setResult(Activity.RESULT_OK, retIntent);
						getActivity().finish();
					} catch (JSONException e) {
						Log.e("PaypalFragment", "an extremely unlikely failure occurred: ", e);
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("PaypalFragment", "The user canceled.");
			} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
				Log.i("PaypalFragment", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the startService call in onCreate.
		getActivity().stopService(new Intent(getActivity(), PayPalService.class));
		super.onDestroy();
	}

}
