package com.solrarix.op.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play billing helper's Purchase: the order's JSON and its signature (here the
 * Base64 SHA-1 digest of the JSON).
 */
public class Purchase {
    private final String orderId;
    private final String sku;
    private final String originalJson;
    private final String signature;

    Purchase(String orderId, String sku, String packageName) throws JSONException, NoSuchAlgorithmException {
        this.orderId = orderId;
        this.sku = sku;
        this.originalJson = new JSONObject().put("orderId", orderId).put("packageName", packageName)
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).toString();
        this.signature = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(originalJson.getBytes()), Base64.NO_WRAP);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getSignature() {
        return signature;
    }

    public String toString() {
        return originalJson;
    }
}
