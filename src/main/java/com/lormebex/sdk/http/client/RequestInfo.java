package com.lormebex.sdk.http.client;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The address of a request and its parameters, which go in the URL or in a body.
 */
public class RequestInfo {
    private final String url;
    /**
     * Held by reference, not copied: changes to the caller's list show in the URL and the body.
     */
    final List<NameValuePair> params;

    public RequestInfo(String url, List<NameValuePair> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUrlWithParams() {
        // No "?" when there are no parameters; spaces encode as "+", as in "name=Ann+Lee".
        return this.params.isEmpty() ? this.url : this.url + "?" + URLEncodedUtils.format(this.params, "UTF-8");
    }
}
