/*
 * Collects a request's outcome: headers, parsed body, parser name, status and error code. Through
 * TaskResult only the error code and body are read, and an error code left at 0 counts as success
 * in HttpRequest.execute.
 */
package com.lormebex.sdk.http.client;

public class BasicTaskResult implements TaskResult {
    private final MultiMap<String, String> headers = new MultiMap<String, String>();
    private Object result;
    private String name;
    private int statusCode;
    private int errorCode;

    public void addHeader(String name, String value) {
        this.headers.add(name, value);
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public Object getResult() {
        return this.result;
    }
}
