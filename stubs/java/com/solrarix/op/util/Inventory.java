package com.solrarix.op.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Play billing helper's Inventory: the owned purchases by SKU. */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
