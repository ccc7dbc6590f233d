package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the PayPal SDK's PayPalPayment: what PaymentActivity is asked to pay. */
public class PayPalPayment implements Serializable {
    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String paymentIntent;
    private PayPalItem[] items = new PayPalItem[0];

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    public PayPalPayment items(PayPalItem[] items) {
        this.items = items;
        return this;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONArray itemList = new JSONArray();
        for (PayPalItem item : items) {
            itemList.put(item.toJSONObject());
        }
        return new JSONObject().put("amount", amount.toPlainString()).put("currency_code", currencyCode)
                .put("short_description", shortDescription).put("intent", paymentIntent).put("items", itemList);
    }
}
