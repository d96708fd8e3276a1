/*
 * Drives downloads end to end through the transfers channel against a MockWebServer, writing into
 * a temporary directory. The download helper packs id, server URL, target path, lane and checksum
 * into the argument map, and each test checks the Answer's value, code or message and the file
 * left behind. Heavy-lane downloads resume a cut-off body with Range and If-Range, and the resume
 * helper calls OfflineDownloader directly with prepared .part and .meta files to check which
 * responses get appended. The cancel tests throttle bodies so transfers are still running when the
 * cancel arrives.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.Answer;
import app.download.bridge.OfflinePlugin;
import app.http.ContentRangesKt;

import channels.CallHandler;
import channels.CallRequest;
import channels.ChannelBinding;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final MockWebServer server = new MockWebServer();
    private CallHandler handler;
    private File dir;

    @Before
    public void setUp() throws Exception {
        ChannelBinding binding = new ChannelBinding(RuntimeEnvironment.getApplication());
        OfflinePlugin.attach(binding);
        handler = (CallHandler) binding.handler(OfflinePlugin.TRANSFERS);
        // A fresh temporary directory per test keeps target and partial files from colliding
        // between tests.
        dir = Files.createTempDirectory("downloads").toFile();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Answer call(String method, Object args) {
        Answer answer = new Answer();
        handler.onMethodCall(new CallRequest(method, args), answer);
        // The Answer is returned unawaited so a test can start several calls before waiting on
        // any.
        return answer;
    }

    /**
     * lane and checksum may be null; the light-download tests pass a null lane.
     */
    private Answer download(String id, String path, String lane, String checksum) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("url", server.url("/" + id).toString());
        args.put("path", new File(dir, path).getPath());
        args.put("lane", lane);
        args.put("checksum", checksum);
        return call("download", args);
    }

    private static MockResponse image(String body) {
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(body);
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void lightDownloadLandsAndAnswersItsSize() throws Exception {
        server.enqueue(image("hello"));
        assertEquals(5L, download("1", "a.jpg", null, null).await().value);
        assertEquals("hello", read("a.jpg"));
        // A call carrying only an id, with no url, answers the "network" error code.
        assertEquals("network", call("download", Map.of("id", "2")).await().code);
    }

    @Test
    public void heavyDownloadRetriesAndResumesThePartial() throws Exception {
        String body = "0123456789".repeat(100);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                if (range == null) {
                    // The first request has no Range, so it gets the full body with an ETag but
                    // the connection drops mid-body, forcing a retry.
                    return image(body).setHeader("ETag", "\"v1\"").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                // Reads the start offset from "bytes=N-": substring(6) skips "bytes=" and length-1
                // drops the dash, so "bytes=400-" gives 400.
                int start = Integer.parseInt(range.substring(6, range.length() - 1));
                // The rest of the body is served as a 206 whose Content-Range ends at byte 999 of
                // 1000.
                return image(body.substring(start)).setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-999/1000");
            }
        });
        // The checksum is the Base64 SHA-1 of the whole body, so it matches only if the resumed
        // part joins the partial correctly.
        String sum = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(body.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1000L, download("h", "h.jpg", "heavy", sum).await().value);
        assertEquals(body, read("h.jpg"));
        server.takeRequest();
        // The first, cut-off request is skipped; the retry must send the ETag back as If-Range.
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-Range"));
    }

    @Test
    public void checksumTypeAndStatusFailuresAnswerErrors() {
        server.enqueue(image("hello"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/html").setBody("<html>"));
        server.enqueue(new MockResponse().setResponseCode(404));
        // The three queued responses are consumed in order by the three downloads; "AAAA" never
        // matches, so the first download fails with a checksum mismatch.
        assertTrue(download("c", "c.jpg", null, "AAAA").await().message.startsWith("Checksum mismatch"));
        assertEquals("Unexpected content type text/html", download("t", "t.jpg", null, null).await().message);
        Answer missing = download("m", "m.jpg", null, null).await();
        assertEquals("HTTP 404", missing.message);
        // The error details list starts with the HTTP status.
        assertEquals(404, ((java.util.List) missing.details).get(0));
    }

    @Test
    public void cancelDownloadAnswersThatCallerAndKeepsTheOtherTransfer() {
        // 4096 bytes at 512 per 100 ms take about 800 ms, long enough to cancel mid-transfer.
        server.enqueue(image("x".repeat(4096)).throttleBody(512, 100, TimeUnit.MILLISECONDS));
        Answer first = download("a", "shared.jpg", null, null);
        // Only one response is queued, so both ids are served by one transfer to the shared path;
        // cancelling "a" answers only that caller while "b" still gets all 4096 bytes.
        Answer second = download("b", "shared.jpg", null, null);
        call("cancelDownload", "a").await();
        assertEquals("cancelled", first.await().code);
        assertEquals(4096L, second.await().value);
    }

    @Test
    public void cancelAllStopsEveryDownload() {
        server.enqueue(image("x".repeat(4096)).throttleBody(512, 100, TimeUnit.MILLISECONDS));
        server.enqueue(image("y".repeat(4096)).throttleBody(512, 100, TimeUnit.MILLISECONDS));
        Answer light = download("l", "l.jpg", null, null);
        Answer heavy = download("q", "q.jpg", "heavy", null);
        call("cancelAll", null).await();
        assertEquals("cancelled", light.await().code);
        assertEquals("cancelled", heavy.await().code);
        // Cancelled transfers leave activeByPath shortly after the answers, so the test waits for
        // the map to empty.
        Answer.waitFor(() -> OfflineDownloader.activeByPath.isEmpty());
    }

    /**
     * Writes the partial text into r.jpg.part and an ETag into r.jpg.meta, then runs a HEAVY
     * download straight through OfflineDownloader without the channel.
     */
    private DownloadAttempt resume(MockResponse response, String partial) throws Exception {
        server.enqueue(response);
        File part = new File(dir, "r.jpg.part");
        File meta = new File(dir, "r.jpg.meta");
        Files.write(part.toPath(), partial.getBytes(StandardCharsets.UTF_8));
        Files.write(meta.toPath(), "\"v1\"".getBytes(StandardCharsets.UTF_8));
        Download task = new Download(server.url("/r").toString(), new File(dir, "r.jpg"), DownloadMode.HEAVY, null, false);
        return OfflineDownloader.INSTANCE.download(task, part, meta);
    }

    @Test
    public void resumeAppendsOnlyAMatching206() throws Exception {
        // "hel" plus a 206 starting at byte 3 appends "lo", so 3 + 2 = 5 bytes reading "hello".
        DownloadAttempt appended = resume(image("lo").setResponseCode(206).setHeader("Content-Range", "bytes 3-4/5"), "hel");
        assertEquals(5L, ((DownloadResult.Success) ((DownloadDone) appended).getResult()).getBytes());
        assertEquals("hello", read("r.jpg"));
        // The Range start equals the partial's length of 3.
        assertEquals("bytes=3-", server.takeRequest().getHeader("Range"));
        // A plain 200 replaces the partial instead of appending to it.
        resume(image("fresh"), "old");
        assertEquals("fresh", read("r.jpg"));
        // A 416 gives the DownloadStatus singleton rather than a finished result.
        assertSame(DownloadStatus.INSTANCE, resume(new MockResponse().setResponseCode(416), "abc"));
        // A 206 starting at 0 while 3 bytes are on disk does not match the partial, so it also
        // gives DownloadStatus.
        assertSame(DownloadStatus.INSTANCE, resume(image("hello").setResponseCode(206).setHeader("Content-Range", "bytes 0-4/5"), "abc"));
    }

    @Test
    public void parseContentRangeReadsItsForms() {
        // The start, end and total are parsed; a "*" total becomes null, and a unit other than
        // bytes or a null header gives null.
        assertEquals(new ContentRange(200, 999, 1000L), ContentRangesKt.parseContentRange("bytes 200-999/1000"));
        assertEquals(new ContentRange(200, 999, null), ContentRangesKt.parseContentRange("bytes 200-999/*"));
        assertNull(ContentRangesKt.parseContentRange("items 1-2/3"));
        assertNull(ContentRangesKt.parseContentRange(null));
    }
}
