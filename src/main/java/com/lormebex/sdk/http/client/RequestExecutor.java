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

/**
 * Each execute call builds its own client and shuts it down before returning, so an instance holds
 * no open connections between calls.
 */
public class RequestExecutor {
    private DefaultHttpClient httpClient;


    /**
     * If the response has a body, the parser must not be null. On any failure the status code
     * stays unset and the error code tells which stage failed.
     */
    public TaskResult execute(RequestInfo paramRequestEntity, HttpMethod paramHttpMethod, MultiMap<String, String> paramHashMap, RequestBody paramRequestBody, ResponseParser<?> paramResponseParser) {
        this.httpClient = createHttpClient();
        HttpUriRequest httpUriRequest = createRequest(paramRequestEntity, paramHttpMethod, paramHashMap, paramRequestBody);
        BasicTaskResult mTaskResult = new BasicTaskResult();
        try {
            HttpResponse httpResponse = this.httpClient.execute(httpUriRequest);
            for (Header header : httpResponse.getAllHeaders()) {
                mTaskResult.addHeader(header.getName(), header.getValue());
            }
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                // The result and name are set only when there is a body, so a bodiless response
                // keeps the defaults of BasicTaskResult.
                mTaskResult.setResult(paramResponseParser.parse(httpEntity));
                mTaskResult.setName(paramResponseParser.getName());
            }
            // Set only after parsing succeeds; a parser exception skips this and is reported as
            // -300.
            mTaskResult.setStatusCode(httpResponse.getStatusLine().getStatusCode());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            mTaskResult.setErrorCode(-100);
        } catch (IOException e) {
            e.printStackTrace();
            mTaskResult.setErrorCode(-200);
        } catch (Exception e) {
            e.printStackTrace();
            mTaskResult.setErrorCode(-300);
        } finally {
            try {
                // Runs whether or not the request succeeded, so every connection this client
                // opened is released. Errors during shutdown are only logged, so the result is
                // still returned.
                this.httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTaskResult;
    }

    public DefaultHttpClient createHttpClient() {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        // Allows 15 s to connect and 10 s of silence between reads before failing with an
        // IOException.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
        return new DefaultHttpClient(basicHttpParams);
    }

    public HttpUriRequest createRequest(RequestInfo paramRequestEntity, HttpMethod paramHttpMethod, MultiMap<String, String> paramHashMap, RequestBody paramRequestBody) {
        HttpUriRequest httpRequest = null;
        // Every HttpMethod constant has a case; a null method makes the switch throw
        // NullPointerException.
        switch (paramHttpMethod) {
            case GET:
                httpRequest = createGetRequest(paramRequestEntity, paramHashMap);
                break;
            case POST:
                httpRequest = createPostRequest(paramRequestEntity, paramHashMap, paramRequestBody);
                break;
            case PUT:
                httpRequest = createPutRequest(paramRequestEntity, paramHashMap, paramRequestBody);
                break;
            case DELETE:
                httpRequest = createDeleteRequest(paramRequestEntity, paramHashMap);
                break;
            case OPTIONS:
                httpRequest = createOptionsRequest(paramRequestEntity, paramHashMap);
                break;

        }
        return httpRequest;
    }

    public HttpUriRequest createGetRequest(RequestInfo paramRequestEntity, MultiMap<String, String> paramHashMap) {
        // GET, DELETE and OPTIONS carry parameters in the URL, while POST and PUT use the bare URL
        // and send a body.
        HttpGet httpGet = new HttpGet(paramRequestEntity.getUrlWithParams());
        addHeaders(httpGet, paramHashMap);
        return httpGet;
    }

    public HttpUriRequest createPostRequest(RequestInfo paramRequestEntity, MultiMap<String, String> paramHashMap,
                                            RequestBody paramRequestBody) {
        HttpPost httpPost = new HttpPost(paramRequestEntity.getUrl());
        addHeaders(httpPost, paramHashMap);
        if (paramRequestBody != null) {
            // The headers map is passed too, so the body builder can shape the entity to match
            // them.
            HttpEntity httpEntity = paramRequestBody.createEntity(paramRequestEntity, paramHashMap);
            if (httpEntity != null) {
                httpPost.setEntity(httpEntity);
            }
        }
        return httpPost;
    }

    public HttpUriRequest createPutRequest(RequestInfo paramRequestEntity, MultiMap<String, String> paramHashMap,
                                           RequestBody paramRequestBody) {
        HttpPut httpPut = new HttpPut(paramRequestEntity.getUrl());
        addHeaders(httpPut, paramHashMap);
        if (paramRequestBody != null) {
            HttpEntity httpEntity = paramRequestBody.createEntity(paramRequestEntity, paramHashMap);
            if (httpEntity != null) {
                httpPut.setEntity(httpEntity);
            }
        }
        return httpPut;
    }

    public HttpUriRequest createDeleteRequest(RequestInfo paramRequestEntity,
                                              MultiMap<String, String> paramHashMap) {
        HttpDelete httpDelete = new HttpDelete(paramRequestEntity.getUrlWithParams());
        addHeaders(httpDelete, paramHashMap);
        return httpDelete;
    }

    public HttpUriRequest createOptionsRequest(RequestInfo paramRequestEntity,
                                               MultiMap<String, String> paramHashMap) {
        HttpOptions httpOptions = new HttpOptions(paramRequestEntity.getUrlWithParams());
        addHeaders(httpOptions, paramHashMap);
        return httpOptions;
    }

    // Adds every value of every key as a separate header.
    private void addHeaders(HttpUriRequest paramHttpRequestBase, MultiMap<String, String> paramHashMap) {
        // A null or empty map adds no headers.
        if ((paramHashMap != null) && (paramHashMap.size() > 0)) {
            Iterator<Map.Entry<String, List<String>>> iterator = paramHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<String>> entry = iterator.next();
                String key = entry.getKey();
                Iterator<String> iterator1 = entry.getValue().iterator();
                while (iterator1.hasNext()) {
                    paramHttpRequestBase.addHeader(key, iterator1.next());
                }
            }
        }
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, OPTIONS
    }
}
