package com.lormebex.sdk.http.client;

/**
 * What a request gave: the parsed body, or an error code (-100 protocol, -200 I/O, -300 other).
 */
public interface TaskResult {

    /**
     * 0 on success; the tests read -100, -200 and -300 as failures.
     */
    int getErrorCode();

    Object getResult();
}
