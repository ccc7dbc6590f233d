/*
 * Checks RequestExecutor end to end against a real local HTTP server: every HttpMethod with its
 * headers and parameters, a gzipped reply, and the three error codes. setUp starts a fresh server
 * before each test and tearDown stops it, so no state carries between tests. The Robolectric
 * runner lets the Android-side classes run on the JVM.
 */
package com.lormebex.sdk.http.client;

import static org.junit.Assert.assertEquals;

import com.lormebex.sdk.json.JsonData;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    private HttpServer server;

    /** A server that echoes the request as JSON; "/moved" redirects nowhere, "/text" is no JSON, "/gzip" gzips. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which execute reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/moved")) {
                // Length -1 means no body. A 302 without a Location header is expected to come
                // back as -100, the protocol error code.
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            Map<String, Object> echo = new HashMap<String, Object>();
            echo.put("method", exchange.getRequestMethod());
            echo.put("query", exchange.getRequestURI().getRawQuery());
            // Every request here sends X-Test twice, so get finds both values and the join gives
            // "a,b" in the order they were sent.
            echo.put("header", String.join(",", exchange.getRequestHeaders().get("X-Test")));
            // Body and query are both echoed whatever the method, so the test can check which one
            // carries the parameters.
            echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // /text still answers 200, so only parsing fails, which gives -300.
            byte[] body = (path.equals("/text") ? "not json" : new JSONObject(echo).toString()).getBytes(StandardCharsets.UTF_8);
            if (path.equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                // This header is what makes JsonParser wrap the entity in GzipEntity before
                // reading it.
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // The length is taken after zipping, so it matches the bytes actually sent.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private TaskResult execute(String path, RequestExecutor.HttpMethod method) {
        MultiMap<String, String> headers = new MultiMap<String, String>();
        headers.add("X-Test", "a");
        headers.add("X-Test", "b");
        // The space in "Ann Lee" is form-encoded as "+", giving the "name=Ann+Lee&level=7" the
        // assertions expect.
        RequestInfo request = new RequestInfo("http://localhost:" + server.getAddress().getPort() + path,
                Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "Ann Lee"), new BasicNameValuePair("level", "7")));
        return new RequestExecutor().execute(request, method, headers, new RequestBody(), new JsonParser());
    }

    @Test
    public void eachMethodSendsItsHeadersAndParamsAndParsesTheReply() {
        for (RequestExecutor.HttpMethod method : RequestExecutor.HttpMethod.values()) {
            TaskResult result = execute("/echo", method);
            JsonData echo = (JsonData) result.getResult();
            assertEquals(0, result.getErrorCode());
            assertEquals(method.name(), echo.getString("method"));
            assertEquals("a,b", echo.getString("header"));
            // POST and PUT must send the parameters form-encoded in the body; every other method
            // sends them in the query string.
            boolean hasBody = method == RequestExecutor.HttpMethod.POST || method == RequestExecutor.HttpMethod.PUT;
            assertEquals("name=Ann+Lee&level=7", echo.getString(hasBody ? "body" : "query"));
        }
    }

    @Test
    public void gzipReplyIsReadThroughGzipEntity() {
        assertEquals("POST", ((JsonData) execute("/gzip", RequestExecutor.HttpMethod.POST).getResult()).getString("method"));
    }

    @Test
    public void failuresGiveTheirErrorCodes() {
        assertEquals(-100, execute("/moved", RequestExecutor.HttpMethod.GET).getErrorCode());
        assertEquals(-300, execute("/text", RequestExecutor.HttpMethod.GET).getErrorCode());
        // The server is stopped only after the first two calls, so the third fails to connect and
        // gives the I/O code -200.
        server.stop(0);
        assertEquals(-200, execute("/echo", RequestExecutor.HttpMethod.GET).getErrorCode());
    }
}
