package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the PayPal SDK's PayPalItem: one line of a payment. */
public class PayPalItem implements Serializable {
    private final String name;
    private final Integer quantity;
    private final BigDecimal price;
    private final String currency;
    private final String sku;

    public PayPalItem(String name, Integer quantity, BigDecimal price, String currency, String sku) {
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.sku = sku;
    }

    public static BigDecimal getItemTotal(PayPalItem[] items) {
        BigDecimal total = BigDecimal.ZERO;
        for (PayPalItem item : items) {
            total = total.add(item.price.multiply(new BigDecimal(item.quantity)));
        }
        return total;
    }

    JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("name", name).put("quantity", quantity).put("price", price.toPlainString())
                .put("currency", currency).put("sku", sku);
    }
}
