package com.lormebex.sdk.http.client;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Makes the body of a POST or PUT: the request's parameters, form-encoded.
 */
public class RequestBody {

    /**
     * The headers are not used; an empty parameter list gives an empty body.
     */
    public HttpEntity createEntity(RequestInfo requestInfo, MultiMap<String, String> headers) {
        try {
            return new UrlEncodedFormEntity(requestInfo.params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
