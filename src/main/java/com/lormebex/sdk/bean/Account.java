/*
 * Filled by AccountParser from the "data" object of a successful login reply.
 */
package com.lormebex.sdk.bean;

public class Account {
	public int userId;
	public int accountType;
	public String sessionKey;
	public String password;
}
