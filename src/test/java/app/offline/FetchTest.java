/*
 * Tests the fetch and cancel message channels and CacheFetcher against a MockWebServer. fetch
 * sends [url, callId, preferNative, null, null] and waits up to 20 s for the reply list: a success
 * carries a map of length or decoded size first, and a failure is three elements starting with the
 * exception type and message. A fetched image is written to the offline store and its hash index,
 * so fetching the same URL again is answered from the store. Native graphics mode lets Robolectric
 * really decode the PNG.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.Answer;
import app.alextran.immich.images.OfflineNaming;
import app.download.bridge.OfflinePlugin;

import channels.ChannelBinding;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import bridge.BoxedResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FetchTest {
    private final MockWebServer server = new MockWebServer();
    private ChannelBinding binding;

    @Before
    public void setUp() {
        binding = new ChannelBinding(RuntimeEnvironment.getApplication());
        OfflinePlugin.attach(binding);
        // The store finishes starting in the background, and fetched files need it ready before
        // they can be stored.
        Answer.waitFor(() -> OfflineStore.initialized);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CompletableFuture<Object> send(String channel, List<Object> message) {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        ((MessageHandler<Object>) binding.handler(channel)).onMessage(message, reply::complete);
        return reply;
    }

    private List<Object> fetch(String url, long callId, boolean preferNative) throws Exception {
        // callId names the fetch so a later cancel message can target it.
        return (List<Object>) send(OfflinePlugin.FETCH, Arrays.asList(url, callId, preferNative, null, null)).get(20, TimeUnit.SECONDS);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 6×4 ARGB image, so decoded width and height can be checked.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    private static MockResponse body(String type, byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    @Test
    public void fetchStoresTheImageThenAnswersFromTheStore() throws Exception {
        byte[] png = png();
        server.enqueue(body("image/png", png));
        String url = server.url("/stored").toString();
        Map<?, ?> fetched = (Map<?, ?>) fetch(url, 1, true).get(0);
        assertEquals((long) png.length, fetched.get("length"));
        String rel = OfflineNaming.fileName(url);
        // The stored file is found through the store's bucket for OfflineNaming's file name of the
        // URL.
        assertTrue(Arrays.equals(png, Files.readAllBytes(OfflineStore.bucketFile(rel).toPath())));
        assertTrue(OfflineStore.knownHashes.contains(OfflineNaming.nameHash(rel)));
        assertEquals((long) png.length, ((Map<?, ?>) fetch(url, 2, true).get(0)).get("length"));
        // A single request in total proves the second fetch was answered from the store.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void mediaTypeRoutesToTheDecoders() throws Exception {
        server.enqueue(body("image/JXL", new byte[] {(byte) 0xff, 0x0a, 0x03, 0x06}));
        server.enqueue(body("image/png", png()));
        // "image/JXL" in upper case still reaches the JXL path, which reports 32×16 with rowBytes
        // 128, that is 32 pixels at 4 bytes each.
        Map<?, ?> jxl = (Map<?, ?>) fetch(server.url("/jxl").toString(), 3, true).get(0);
        assertEquals(List.of(32L, 16L, 128L), List.of(jxl.get("width"), jxl.get("height"), jxl.get("rowBytes")));
        // With preferNative false the PNG is still decoded, reporting its 6×4 size.
        Map<?, ?> decoded = (Map<?, ?>) fetch(server.url("/png").toString(), 4, false).get(0);
        assertEquals(List.of(6L, 4L), List.of(decoded.get("width"), decoded.get("height")));
    }

    @Test
    public void failuresAnswerTheErrorForm() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        List<Object> failed = fetch(server.url("/missing").toString(), 5, true);
        // Status 500 becomes an IOException whose message is "HTTP 500".
        assertEquals(List.of("IOException", "java.io.IOException: HTTP 500"), failed.subList(0, 2));
        // A failed connection answers the same three-element error form.
        assertEquals(3, fetch("http://127.0.0.1:1/unreachable", 6, true).size());
    }

    @Test
    public void cancelStopsTheFetchAndAnswersNull() throws Exception {
        // Delaying the headers by 2 s keeps the fetch pending while the cancel is sent.
        server.enqueue(body("image/png", png()).setHeadersDelay(2, TimeUnit.SECONDS));
        CompletableFuture<Object> pending = send(OfflinePlugin.FETCH, Arrays.asList(server.url("/slow").toString(), 7L, true, null, null));
        // Waiting for the request to reach the server ensures the cancel hits a fetch already in
        // flight.
        server.takeRequest();
        assertEquals(Arrays.asList((Object) null), send(OfflinePlugin.CANCEL, List.of(7L)).get());
        assertEquals(Arrays.asList((Object) null), pending.get(5, TimeUnit.SECONDS));
        // An unknown id 99 still gets the same one-element null reply.
        assertEquals(Arrays.asList((Object) null), send(OfflinePlugin.CANCEL, List.of(99L)).get());
    }

    @Test
    public void clearCacheAnswersEvictedBytesAndDrainClosesTheCache() throws Exception {
        // A private 1 MiB disk cache makes evicted bytes measurable and its closing observable.
        Cache cache = new Cache(Files.createTempDirectory("http").toFile(), 1 << 20);
        CacheFetcher fetcher = new CacheFetcher(new OkHttpClient.Builder().cache(cache).build());
        // max-age=60 makes the first response cacheable, so clearCache has bytes to evict.
        server.enqueue(body("image/png", png()).setHeader("Cache-Control", "max-age=60"));
        server.enqueue(body("image/png", png()).setHeadersDelay(1, TimeUnit.SECONDS));
        CompletableFuture<Object> done = new CompletableFuture<>();
        // The success callback gets (ref, type) and the failure callback the error; both complete
        // the same future.
        fetcher.fetch(server.url("/cached").toString(), new android.os.CancellationSignal(), (ref, type) -> done.complete(ref), done::complete);
        done.get(5, TimeUnit.SECONDS);
        CompletableFuture<BoxedResult> cleared = new CompletableFuture<>();
        fetcher.clearCache(cleared::complete);
        assertTrue((Long) cleared.get().value > 0);
        CompletableFuture<Object> slow = new CompletableFuture<>();
        fetcher.fetch(server.url("/slow").toString(), new android.os.CancellationSignal(), (ref, type) -> slow.complete(ref), slow::complete);
        // drain is called while /slow is still in flight, so the cache must stay open until that
        // fetch ends.
        fetcher.drain();
        assertFalse(cache.isClosed());
        CompletableFuture<Object> refused = new CompletableFuture<>();
        fetcher.fetch(server.url("/late").toString(), new android.os.CancellationSignal(), (ref, type) -> refused.complete(ref), refused::complete);
        // After drain, a new fetch is refused with an IllegalStateException.
        assertTrue(refused.get() instanceof IllegalStateException);
        slow.get(5, TimeUnit.SECONDS);
        // The cache closes only once the in-flight fetch has finished.
        Answer.waitFor(cache::isClosed);
    }
}
