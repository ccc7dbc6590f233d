/*
 * RequestExecutor hands each reply entity to parse, which reads the text as UTF-8 and wraps it as
 * JsonData. Any read or JSON error is rethrown as IllegalStateException; the test's non-JSON reply
 * shows this ending as error code -300.
 */
package com.lormebex.sdk.http.client;

import com.lormebex.sdk.json.JsonData;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Parses a JSON reply, gunzipping it first when its Content-Encoding is gzip.
 */
public class JsonParser extends ResponseParser<JsonData> {

    public JsonParser() {
        this.name = "json";
    }

    @Override
    public JsonData parse(HttpEntity httpEntity) {
        Header encoding = httpEntity.getContentEncoding();
        // contains also matches a header value that lists gzip among other tokens.
        if (encoding != null && encoding.getValue().contains("gzip")) {
            httpEntity = new GzipEntity(httpEntity);
        }
        try {
            return new JsonData(new JSONObject(EntityUtils.toString(httpEntity, "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
