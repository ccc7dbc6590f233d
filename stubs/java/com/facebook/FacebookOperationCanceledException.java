package com.facebook;

/** Stand-in for Facebook SDK 3's FacebookOperationCanceledException. */
public class FacebookOperationCanceledException extends FacebookException {
}
