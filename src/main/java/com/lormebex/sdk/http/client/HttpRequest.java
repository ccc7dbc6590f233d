package com.lormebex.sdk.http.client;

import android.content.Context;

import com.lormebex.sdk.json.JsonData;
import com.lormebex.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A form-encoded POST to the Gump server, whose base URL is the string resource "gump_server".
 */
public class HttpRequest {
    private final Context context;
    private String path = "";
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    private HttpRequest(Context context) {
        this.context = context;
    }

    public static HttpRequest with(Context context) {
        return new HttpRequest(context);
    }

    public HttpRequest path(String path) {
        this.path = path;
        return this;
    }

    // A null value is left out.
    public HttpRequest param(String name, Object value) {
        if (value != null) {
            this.params.add(new BasicNameValuePair(name, String.valueOf(value)));
        }
        return this;
    }

    /**
     * Returns null when the server can't be reached or its reply can't be read.
     */
    public HttpResponse execute() {
        MultiMap<String, String> headers = new MultiMap<String, String>();
        // Asks for a gzipped reply; JsonParser unzips it when the Content-Encoding says gzip.
        headers.add("Accept-Encoding", "gzip");
        // The path is appended as is, so "gump_server" followed by "/v1/user/login.do" must form
        // the full URL.
        RequestInfo requestInfo = new RequestInfo(ResourceUtil.getString(this.context, "gump_server") + this.path, this.params);
        // Always a POST, so the parameters travel form-encoded in the body, never in the URL.
        TaskResult result = new RequestExecutor().execute(requestInfo, RequestExecutor.HttpMethod.POST, headers, new RequestBody(), new JsonParser());
        // Any nonzero error code, such as -200 when the server can't be reached, becomes null
        // rather than a response.
        return result.getErrorCode() == 0 ? new HttpResponse((JsonData) result.getResult()) : null;
    }
}
