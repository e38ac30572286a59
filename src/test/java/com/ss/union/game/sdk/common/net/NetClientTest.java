/*
 * Exercises CoreNetClient against a local MockWebServer. Each test queues canned responses and
 * issues requests either synchronously, where json(), string() and response() return a
 * CoreNetResponse, or with a Recorder callback. It then checks the parsed data, the error codes
 * and what the server received, read through takeRequest. Responses are served in the order they
 * were queued, so the order of requests in a test must match it. Recorder.await spins the main
 * looper until the end callback arrives, so asynchronous results can be read on the test thread.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.net.dns.Ok3HttpDNS;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
    private MockWebServer server;

    /** Records the events of one request, in order. */
    static class Recorder<T, R extends ICoreNetRequest> extends ICoreNetCallback<T, R> {
        /**
         * Each callback adds its event name. Progress is the exception: it is added only the first
         * time, while every fraction still goes into progress.
         */
        final List<String> events = new ArrayList<String>();
        final List<Float> progress = new ArrayList<Float>();
        /**
         * Holds the response from whichever of success or error ran last.
         */
        CoreNetResponse<T, R> response;

        @Override
        public void onNetStart(R request) {
            events.add("start");
        }

        @Override
        public void onNetProgress(R request, float fraction, float current, float total) {
            if (!events.contains("progress")) {
                events.add("progress");
            }
            progress.add(fraction);
        }

        @Override
        public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
            events.add("success");
            this.response = response;
        }

        @Override
        public void onNetError(R request, CoreNetResponse<T, R> response) {
            events.add("error");
            this.response = response;
        }

        @Override
        public void onNetEnd(R request) {
            events.add("end");
        }

        CoreNetResponse<T, R> await() throws InterruptedException {
            // Polls at most 500 times with a 10 ms sleep, about five seconds, and idles the main
            // looper on each pass so callbacks posted there can run.
            for (int i = 0; i < 500 && !events.contains("end"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If no end event arrived within the limit, the test fails and the message lists the
            // events seen so far.
            assertTrue("no end event: " + events, events.contains("end"));
            return response;
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        CoreNetClient.init(RuntimeEnvironment.getApplication(), "10086");
        // Lowers MockWebServer's logging to warnings to keep test output quiet.
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server = new MockWebServer();
        // Port 0 lets the system pick a free port; url() builds addresses from whatever port was
        // chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void getReadsJsonObjectArrayStringAndRawResponse() throws Exception {
        // The four queued bodies are served in order to the four requests below.
        server.enqueue(new MockResponse().setBody("{\"a\":1}"));
        server.enqueue(new MockResponse().setBody("[1,2]"));
        server.enqueue(new MockResponse().setBody("plain"));
        server.enqueue(new MockResponse().setBody("raw").setHeader("X-Kind", "raw"));
        Recorder<JSONObject, ACoreRequestGet> object = new Recorder<JSONObject, ACoreRequestGet>();
        CoreNetClient.get(url("/o")).json(object);
        assertEquals(1, object.await().data.getInt("a"));
        assertEquals(Arrays.asList("start", "success", "end"), object.events);
        Recorder<JSONArray, ACoreRequestGet> array = new Recorder<JSONArray, ACoreRequestGet>();
        CoreNetClient.get(url("/a")).jsonArray(array);
        assertEquals(2, array.await().data.length());
        Recorder<String, ACoreRequestGet> text = new Recorder<String, ACoreRequestGet>();
        CoreNetClient.get(url("/s")).string(text);
        assertEquals("plain", text.await().data);
        // With no callback, response() returns synchronously with the raw response, whose body and
        // headers can be read directly.
        CoreNetResponse<CoreHttpResponse, ACoreRequestGet> raw = CoreNetClient.get(url("/r")).response();
        assertTrue(raw.isSuccess());
        assertEquals("raw", raw.data.getResponse().body().string());
        assertEquals("raw", raw.header("X-Kind"));
    }

    @Test
    public void apiEnvelopeGivesSuccessServerErrorHttpErrorAndNetworkFailure() throws Exception {
        // A message of success gives a successful response, with server_timestamp copied into
        // serverTimestampS.
        server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"server_timestamp\":1700000000,\"data\":{\"id\":7}}"));
        // A message of error turns the data fields into the code, the message and
        // serverErrorLogId.
        server.enqueue(new MockResponse().setBody("{\"message\":\"error\",\"data\":{\"error_code\":4001,\"error_msg\":\"bad id\",\"logid\":\"L1\"}}"));
        // With HTTP 500 and an error envelope, the code comes from error_code in the body, 5001,
        // not from the status.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"data\":{\"error_code\":5001,\"error_msg\":\"down\"}}"));
        // A 404 with no body gives the HTTP status itself as the code and is flagged as an HTTP
        // error.
        server.enqueue(new MockResponse().setResponseCode(404));
        Recorder<JSONObject, ACoreRequestGet> ok = new Recorder<JSONObject, ACoreRequestGet>();
        CoreNetClient.get(url("/api")).api(ok);
        assertTrue(ok.await().isSuccess());
        assertEquals(1700000000L, ok.response.serverTimestampS);
        Recorder<JSONObject, ACoreRequestGet> refused = new Recorder<JSONObject, ACoreRequestGet>();
        CoreNetClient.get(url("/api")).api(refused);
        assertEquals(4001, refused.await().code());
        assertEquals("bad id", refused.response.message());
        assertEquals("L1", refused.response.serverErrorLogId);
        Recorder<JSONObject, ACoreRequestPost> broken = new Recorder<JSONObject, ACoreRequestPost>();
        CoreNetClient.post(url("/api")).api(broken);
        assertEquals(5001, broken.await().code());
        Recorder<JSONObject, ACoreRequestGet> missing = new Recorder<JSONObject, ACoreRequestGet>();
        CoreNetClient.get(url("/api")).api(missing);
        assertEquals(404, missing.await().code());
        assertTrue(missing.response.isHttpError());
        // Once the server is down the connection fails, which the client reports as code 10002
        // with its fixed message.
        server.shutdown();
        Recorder<JSONObject, ACoreRequestGet> offline = new Recorder<JSONObject, ACoreRequestGet>();
        CoreNetClient.get(url("/api")).api(offline);
        assertEquals(10002, offline.await().code());
        assertEquals("网络异常，请保持网络连接畅通，再重新操作", offline.response.message());
    }

    @Test
    public void postSendsFormMultipartBodiesAndGzip() throws Exception {
        // Six bodies for the six posts below; each takeRequest pulls the matching recorded
        // request.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        assertTrue(((ACoreRequestPost) CoreNetClient.post(url("/form")).param("n", 1).param("s", "x y").param("b", true)).json().isSuccess());
        // Form fields keep their insertion order, values become strings, and a space is encoded as
        // %20 rather than a plus sign.
        assertEquals("n=1&s=x%20y&b=true", server.takeRequest().getBody().readUtf8());

        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), "PNGDATA".getBytes());
        // Adding a File parameter switches the post to a multipart body that carries both the file
        // and the plain field.
        Recorder<JSONObject, ACoreRequestPost> upload = new Recorder<JSONObject, ACoreRequestPost>();
        ((ACoreRequestPost) CoreNetClient.post(url("/upload")).param("uid", "42").param("avatar", file)).json(upload);
        upload.await();
        // progress appears once in events however many fractions arrived, and the last fraction is
        // exactly 1.
        assertEquals(Arrays.asList("start", "progress", "success", "end"), upload.events);
        assertEquals(1f, upload.progress.get(upload.progress.size() - 1), 0f);
        RecordedRequest multipart = server.takeRequest();
        String body = multipart.getBody().readUtf8();
        assertTrue(multipart.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body.contains("filename=\"" + file.getName() + "\"") && body.contains("PNGDATA") && body.contains("42"));

        ((ACoreRequestPost) CoreNetClient.post(url("/json")).upJson(new JSONObject().put("k", "v"))).json();
        // upJson sends application/json with a utf-8 charset.
        assertEquals("application/json; charset=utf-8", server.takeRequest().getHeader("Content-Type"));
        ((ACoreRequestPost) CoreNetClient.post(url("/text")).upString("hi", CoreNetFileWrapper.MediaType.parse("text/csv"))).json();
        // upString with an explicit media type sends that type, with the string as the body.
        RecordedRequest text = server.takeRequest();
        assertEquals("hi", text.getBody().readUtf8());
        assertTrue(text.getHeader("Content-Type").startsWith("text/csv"));
        ((ACoreRequestPost) CoreNetClient.post(url("/bytes")).upBytes(new byte[]{1, 2, 3})).json();
        // upBytes sends the bytes unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, server.takeRequest().getBody().readByteArray());
        ((ACoreRequestPost) CoreNetClient.post(url("/gzip")).upString("zipped").enableGzip(true)).json();
        // enableGzip compresses the body and sets Content-Encoding. The server receives compressed
        // bytes, so they are inflated here before comparing.
        RecordedRequest gzip = server.takeRequest();
        assertEquals("gzip", gzip.getHeader("Content-Encoding"));
        assertEquals("zipped", Okio.buffer(Okio.source(new GZIPInputStream(gzip.getBody().inputStream()))).readUtf8());
    }

    @Test
    public void headAndTraceUseTheirMethods() throws Exception {
        server.enqueue(new MockResponse().setHeader("X-Size", "10"));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setBody("TRACE /t"));
        // The HEAD response carries headers but no body.
        CoreNetResponse<CoreHttpResponse, ?> head = CoreNetClient.head(url("/h")).response();
        assertEquals("10", head.header("X-Size"));
        assertEquals("HEAD", server.takeRequest().getMethod());
        // json() on the empty HEAD response is expected to fail with code 10004.
        assertEquals(10004, CoreNetClient.head(url("/h")).json().code());
        // Drains the second HEAD request so the next takeRequest returns the TRACE one.
        server.takeRequest();
        // string() returns the body as served.
        assertEquals("TRACE /t", CoreNetClient.trace(url("/t")).string().data);
        assertEquals("TRACE", server.takeRequest().getMethod());
    }

    @Test
    public void downloadWritesTheFileWithProgress() throws Exception {
        // 64 KiB of one byte value, large enough that more than one progress update is expected.
        byte[] content = new byte[64 * 1024];
        Arrays.fill(content, (byte) 'z');
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        // The target lies in a subdirectory of the cache directory.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/update.apk");
        Recorder<File, com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload> download = new Recorder<>();
        CoreNetClient.download(url("/apk")).download(target, download);
        // The success data is the target File itself.
        assertEquals(target, download.await().data);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertTrue(download.progress.size() > 1);
        assertEquals(1f, download.progress.get(download.progress.size() - 1), 0f);
    }

    @Test
    public void commonParamsAndHeadersGoOnEveryRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        // Common params and headers are registered once and then apply to later requests.
        CoreNetClient.commonParam("uid", "42");
        CoreNetClient.commonHeader("X-Uid", "42");
        ((ACoreRequestGet) CoreNetClient.get(url("/a")).urlParam("timestamp", "1")).json();
        RecordedRequest first = server.takeRequest();
        // The common param joins the GET query string alongside the request's own urlParam.
        assertEquals("42", first.getRequestUrl().queryParameter("uid"));
        assertEquals("1", first.getRequestUrl().queryParameter("timestamp"));
        // ac is not set by the test, so the client adds it on its own.
        assertTrue(first.getRequestUrl().queryParameter("ac") != null);
        assertEquals("42", first.getHeader("X-Uid"));
        ((ACoreRequestPost) CoreNetClient.post(url("/b")).enableCommonParam(false)).json();
        // enableCommonParam(false) drops the common params from this request, while the common
        // header is still sent.
        RecordedRequest second = server.takeRequest();
        assertEquals(null, second.getRequestUrl().queryParameter("uid"));
        assertEquals("42", second.getHeader("X-Uid"));
    }

    @Test
    public void cancelByTagEndsTheRequest() throws Exception {
        // The 5 second header delay keeps the request in flight while it is cancelled.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(5, TimeUnit.SECONDS));
        Recorder<JSONObject, ACoreRequestGet> slow = new Recorder<JSONObject, ACoreRequestGet>();
        ((ACoreRequestGet) CoreNetClient.get(url("/slow")).tag("screen-1")).json(slow);
        // Waits until the server holds the request, so the cancel hits a call already under way.
        server.takeRequest(5, TimeUnit.SECONDS);
        CoreNetClient.cancel("screen-1");
        // A cancelled call ends through onNetError with code 10005, then onNetEnd.
        assertEquals(10005, slow.await().code());
        assertEquals(Arrays.asList("start", "error", "end"), slow.events);
    }

    @Test
    public void cookiesAreSavedAndSentBack() throws Exception {
        // OkCookieManager stores this Set-Cookie for the server's address.
        server.enqueue(new MockResponse().setBody("{}").addHeader("Set-Cookie", "sid=abc; Path=/"));
        server.enqueue(new MockResponse().setBody("{}"));
        CoreNetClient.get(url("/login")).json();
        assertEquals("sid", OkCookieManager.getCookie(url("/")).get(0).name());
        CoreNetClient.get(url("/me")).json();
        // Discards the login request so the next takeRequest is the one that should carry the
        // cookie.
        server.takeRequest();
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
        // removeCookie returns true here, and afterwards no cookie loads for the URL.
        assertTrue(OkCookieManager.removeCookie(url("/")));
        assertTrue(OkCookieManager.loadCookie(url("/")).isEmpty());
    }

    @Test
    public void tncSettingPointsAHostAtThisMachine() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        // A system property named adtnc.host. plus a host name sends requests for that host to the
        // given base, here the mock server.
        System.setProperty("adtnc.host.api.example", "http://127.0.0.1:" + server.getPort());
        try {
            assertTrue(CoreNetClient.get("https://api.example/sdk/config?x=1").json().data.getBoolean("ok"));
            // The original path reaches the mock server unchanged.
            assertEquals("/sdk/config", server.takeRequest().getRequestUrl().encodedPath());
        } finally {
            // Cleared in finally so the redirection cannot leak into later tests.
            System.clearProperty("adtnc.host.api.example");
        }
    }

    @Test
    public void dnsFallsBackToTheSystemResolver() throws Exception {
        // localhost is resolved through the system resolver and yields a loopback address first.
        List<InetAddress> local = new Ok3HttpDNS("10086").lookup("localhost");
        assertTrue(local.get(0).isLoopbackAddress());
        try {
            // The .invalid domain is reserved and never resolves, so the lookup must throw
            // UnknownHostException.
            new Ok3HttpDNS("10086").lookup("no-such-host.invalid");
            fail();
        } catch (UnknownHostException expected) {
        }
        assertFalse(local.isEmpty());
    }
}
