/*
 * Drives OfflinePlugin as the Flutter host would, but without an engine: after attach, the
 * handlers in the ChannelBinding are looked up by channel name and called directly. Every reply
 * lands in a CompletableFuture, so all calls go out before any reply is awaited. The test then
 * waits for every future and runs the main looper so that later store messages print.
 */
package example;

import app.Answer;
import app.download.bridge.OfflinePlugin;

import channels.CallHandler;
import channels.CallRequest;
import channels.ChannelBinding;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import replies.ChannelResult;

/**
 * Does the host's part under Robolectric: starts the plugin and sends the calls given in the
 * calls property, "|" between them, each a method (or fetch / cancel) and its JSON arguments.
 * All are sent at once, in order; each reply is printed as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    @Test
    public void run() throws Exception {
        ChannelBinding binding = new ChannelBinding(RuntimeEnvironment.getApplication());
        OfflinePlugin.attach(binding);
        // This is put after attach, so the printer is what answers STORED even if attach
        // registered a handler there; it never calls reply.
        binding.register(OfflinePlugin.STORED, (MessageHandler<Object>) (blobs, reply) -> System.out.println("stored -> " + blobs));
        List<CompletableFuture<Object>> replies = new ArrayList<>();
        for (String call : System.getProperty("calls", "").split("\\|")) {
            // The limit of 2 keeps JSON with spaces whole: fetch {"a": 1} splits into fetch and
            // {"a": 1}.
            String[] parts = call.trim().split("\\s+", 2);
            // An unset property, a blank call or an empty piece such as the middle of a||b gives
            // an empty name and is skipped.
            if (parts[0].isEmpty()) {
                continue;
            }
            // nextValue reads one JSON value and ignores any text after it; a call without
            // arguments gets null.
            Object args = parts.length > 1 ? convert(new JSONTokener(parts[1]).nextValue()) : null;
            CompletableFuture<Object> reply = new CompletableFuture<>();
            replies.add(reply);
            // The callback is added before the handler runs, so the print happens on whichever
            // thread completes the reply.
            reply.thenAccept(value -> System.out.println(parts[0] + " -> " + value));
            if (parts[0].equals("fetch") || parts[0].equals("cancel")) {
                Object handler = binding.handler(parts[0].equals("fetch") ? OfflinePlugin.FETCH : OfflinePlugin.CANCEL);
                ((MessageHandler<Object>) handler).onMessage(args, reply::complete);
            } else {
                ((CallHandler) binding.handler(OfflinePlugin.TRANSFERS)).onMethodCall(new CallRequest(parts[0], args), new ChannelResult() {
                    @Override public void success(Object value) { reply.complete(value); }
                    // Errors are folded into the reply text as code: message, so every outcome
                    // completes the future; details are dropped.
                    @Override public void error(String code, String message, Object details) { reply.complete(code + ": " + message); }
                    @Override public void notImplemented() { reply.complete("notImplemented"); }
                });
            }
        }
        Answer.waitFor(() -> replies.stream().allMatch(CompletableFuture::isDone));
        // Lets the store's listener hand on what was written.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    /** JSON to the channel's values; whole numbers come as Long on the message channels. */
    private static Object convert(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                Object item = convert(((JSONArray) json).get(i));
                // Only array items are widened from Integer to Long; a number that is a map value
                // or the whole argument keeps the type JSONTokener gave it.
                list.add(item instanceof Integer ? Long.valueOf((Integer) item) : item);
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
