/*
 * Sends one HTTP request through Apache HttpClient and packs the response into a task result.
 * execute builds a fresh client with fixed timeouts and passes the method, headers and body to
 * createRequest, which picks one builder per verb. Each builder copies every header; POST and PUT
 * also attach the entity that the body produces. The response headers, the parsed entity and the
 * status code go into a BasicTaskResult, and failures become negative error codes. The client's
 * connections are shut down before the result is returned.
 */
package com.lormebex.sdk.http.client;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class RequestExecutor {
    /**
     * Each execute call replaces this with a fresh client and shuts that client down when the call
     * ends, so it is only meaningful during a call.
     */
    private DefaultHttpClient httpClient;


    /**
     * Response headers are copied first. The entity is parsed only when present, so a response
     * without a body leaves result and name unset. The status code is set last, so if parsing
     * throws, no status is recorded and the error code becomes -300.
     */
    public TaskResult execute(RequestInfo requestInfo, HttpMethod method, MultiMap<String, String> headers, RequestBody body, ResponseParser<?> parser) {
        this.httpClient = createHttpClient();
        // This runs before the try block, so an exception while building the request leaves
        // execute instead of becoming an error code.
        HttpUriRequest httpUriRequest = createRequest(requestInfo, method, headers, body);
        BasicTaskResult taskResult = new BasicTaskResult();
        try {
            HttpResponse httpResponse = this.httpClient.execute(httpUriRequest);
            for (Header header : httpResponse.getAllHeaders()) {
                taskResult.addHeader(header.getName(), header.getValue());
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                taskResult.setResult(parser.parse(httpEntity));
                taskResult.setName(parser.getName());
            }
            taskResult.setStatusCode(httpResponse.getStatusLine().getStatusCode());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            taskResult.setErrorCode(-100);
        } catch (IOException e) {
            e.printStackTrace();
            taskResult.setErrorCode(-200);
        } catch (Exception e) {
            e.printStackTrace();
            taskResult.setErrorCode(-300);
        } finally {
            try {
                // Shutting down closes the connection this call opened, and it runs after parse,
                // so a parser must finish reading the body inside parse.
                this.httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return taskResult;
    }

    public DefaultHttpClient createHttpClient() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        // A connection must be made within 15000 ms, and each read may then wait up to 10000 ms
        // for data before failing with an IOException, which execute maps to -200.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
        return new DefaultHttpClient(basicHttpParams);
    }

    /**
     * Every HttpMethod value has a case here, so the initial null is always replaced; a null
     * method makes the switch itself throw NullPointerException.
     */
    public HttpUriRequest createRequest(RequestInfo requestInfo, HttpMethod method, MultiMap<String, String> headers, RequestBody body) {
        HttpUriRequest httpRequest = null;
        switch (method) {
            case GET:
                httpRequest = createGetRequest(requestInfo, headers);
                break;
            case POST:
                httpRequest = createPostRequest(requestInfo, headers, body);
                break;
            case PUT:
                httpRequest = createPutRequest(requestInfo, headers, body);
                break;
            case DELETE:
                httpRequest = createDeleteRequest(requestInfo, headers);
                break;
            case OPTIONS:
                httpRequest = createOptionsRequest(requestInfo, headers);
                break;

        }
        return httpRequest;
    }

    public HttpUriRequest createGetRequest(RequestInfo requestInfo, MultiMap<String, String> headers) {
        // GET, DELETE and OPTIONS take their parameters in the URL through getUrlWithParams. POST
        // and PUT use the bare URL and rely on the entity built from requestInfo.
        HttpGet httpGet = new HttpGet(requestInfo.getUrlWithParams());
        addHeaders(httpGet, headers);
        return httpGet;
    }

    public HttpUriRequest createPostRequest(RequestInfo requestInfo, MultiMap<String, String> headers,
                                            RequestBody body) {
        HttpPost httpPost = new HttpPost(requestInfo.getUrl());
        addHeaders(httpPost, headers);
        if (body != null) {
            // createEntity receives requestInfo and the headers, so the entity can depend on both;
            // if the body or its entity is null, the request is sent with no content.
            HttpEntity httpEntity = body.createEntity(requestInfo, headers);
            if (httpEntity != null) {
                httpPost.setEntity(httpEntity);
            }
        }
        return httpPost;
    }

    public HttpUriRequest createPutRequest(RequestInfo requestInfo, MultiMap<String, String> headers,
                                           RequestBody body) {
        HttpPut httpPut = new HttpPut(requestInfo.getUrl());
        addHeaders(httpPut, headers);
        if (body != null) {
            HttpEntity httpEntity = body.createEntity(requestInfo, headers);
            if (httpEntity != null) {
                httpPut.setEntity(httpEntity);
            }
        }
        return httpPut;
    }

    public HttpUriRequest createDeleteRequest(RequestInfo requestInfo,
                                              MultiMap<String, String> headers) {
        HttpDelete httpDelete = new HttpDelete(requestInfo.getUrlWithParams());
        addHeaders(httpDelete, headers);
        return httpDelete;
    }

    public HttpUriRequest createOptionsRequest(RequestInfo requestInfo,
                                               MultiMap<String, String> headers) {
        HttpOptions httpOptions = new HttpOptions(requestInfo.getUrlWithParams());
        addHeaders(httpOptions, headers);
        return httpOptions;
    }

    // Adds every value of every key as a separate header.
    private void addHeaders(HttpUriRequest request, MultiMap<String, String> headers) {
        // A null or empty map adds nothing. A key with two values, such as Accept mapped to two
        // types, yields two Accept headers in the list's order.
        if ((headers != null) && (headers.size() > 0)) {
            Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                String key = entry.getKey();
                Iterator<String> valueIterator = entry.getValue().iterator();
                while (valueIterator.hasNext()) {
                    request.addHeader(key, valueIterator.next());
                }
            }
        }
    }

    /**
     * The verbs createRequest understands; each value maps to exactly one builder method.
     */
    public enum HttpMethod {
        GET, POST, PUT, DELETE, OPTIONS
    }
}
