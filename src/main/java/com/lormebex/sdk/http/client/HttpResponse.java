package com.lormebex.sdk.http.client;

import com.lormebex.sdk.json.JsonData;

/**
 * A reply of the Gump server: its parsed JSON and its text.
 */
public class HttpResponse {
    private final JsonData result;

    HttpResponse(JsonData result) {
        this.result = result;
    }

    public JsonData getResult() {
        return this.result;
    }

    /**
     * The reply's JSON text, or "null" when it holds no object.
     */
    public String getBody() {
        return String.valueOf(this.result);
    }
}
