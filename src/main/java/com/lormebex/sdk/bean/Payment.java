/*
 * Parcels the PayPal page's offer so it can travel in an Intent or Bundle. writeToParcel and
 * createFromParcel must keep one field order: a product count, then each product's id, price,
 * label and detail, then minAmount and currency. If the two differ, every later value is read
 * misaligned.
 */
package com.lormebex.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** What the PayPal page offers: the products, the least amount to type, and the currency. */
public class Payment implements Parcelable {
	public List<Product> products = new ArrayList<Product>();
	public int minAmount;
	public String currency;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(products.size());
		for (Product product : products) {
			out.writeString(product.id);
			out.writeFloat(product.price);
			out.writeString(product.label);
			out.writeString(product.detail);
		}
		out.writeInt(minAmount);
		out.writeString(currency);
	}

	public static final Creator<Payment> CREATOR = new Creator<Payment>() {
		public Payment createFromParcel(Parcel in) {
			Payment payment = new Payment();
			// The count read first drives the loop, so a count of 0 gives an empty list, and
			// products come back in the order they were written.
			for (int count = in.readInt(); count > 0; count--) {
				Product product = new Product();
				product.id = in.readString();
				product.price = in.readFloat();
				product.label = in.readString();
				product.detail = in.readString();
				payment.products.add(product);
			}
			payment.minAmount = in.readInt();
			payment.currency = in.readString();
			return payment;
		}

		public Payment[] newArray(int size) {
			return new Payment[size];
		}
	};
}
