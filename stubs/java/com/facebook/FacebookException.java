package com.facebook;

/** Stand-in for Facebook SDK 3's FacebookException. */
public class FacebookException extends RuntimeException {
}
