package com.facebook;

/** Stand-in for Facebook SDK 3's SessionState. */
public enum SessionState {
    /**
     * The SDK has more states, such as CLOSED_LOGIN_FAILED.
     */
    CREATED, OPENING, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
