/*
 * One offer on the PayPal page; Payment parcels these fields in this order.
 */
package com.lormebex.sdk.bean;

public class Product {
	public String id;
	public float price;
	public String label;
	public String detail;
}
