package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the PayPal SDK's PaymentActivity (billing can't happen here): it answers unpaid,
 * RESULT_CANCELED, unless a test's own call of {@link #letPay(boolean)} lets it pay; then RESULT_OK
 * with a PaymentConfirmation of the payment asked for.
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = RESULT_FIRST_USER + 1;

    private static boolean pays;

    public static void letPay(boolean pay) {
        pays = pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        if (payment == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else if (pays) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(payment)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
