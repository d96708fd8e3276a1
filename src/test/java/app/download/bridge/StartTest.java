/*
 * Checks that OfflinePlugin.attach registers the transfers, stored and cancel channels on one
 * ChannelBinding and that each answers: listen forwards store notices to the stored channel, an
 * unknown method answers notImplemented, and cancel replies with a one-element null list.
 */
package app.download.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.Answer;
import app.offline.OfflineStore;

import channels.CallHandler;
import channels.CallRequest;
import channels.ChannelBinding;

import io.flutter.plugin.common.BasicMessageChannel.MessageHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Sends one argument-less method call to a CallHandler and blocks until the Answer is filled.
     */
    private static Answer call(Object handler, String method) {
        Answer answer = new Answer();
        ((CallHandler) handler).onMethodCall(new CallRequest(method, null), answer);
        return answer.await();
    }

    @Test
    public void startRegistersEveryChannel() {
        Application app = RuntimeEnvironment.getApplication();
        ChannelBinding binding = new ChannelBinding(app);
        OfflinePlugin.attach(binding);
        List<Object> events = new ArrayList<>();
        // Records each message the plugin sends on the stored channel.
        binding.register(OfflinePlugin.STORED, (MessageHandler<Object>) (message, reply) -> events.add(message));
        assertEquals(true, call(binding.handler(OfflinePlugin.TRANSFERS), "listen").value);
        // After listen, a notice of ("a", 3) arrives as a message list holding one [name, size]
        // pair.
        OfflineStore.listener.onStored(List.of(new Pair("a", 3L)));
        assertEquals(List.of(List.of(List.of("a", 3L))), events);
        // A handler built straight on a fresh binding answers listen with false, unlike the
        // attached handler above.
        assertEquals(false, call(new DownloadMethodHandler(new ChannelBinding(app), null, app, 1), "listen").value);
        assertEquals("notImplemented", call(binding.handler(OfflinePlugin.TRANSFERS), "nothing").code);
        List<Object> cancelled = new ArrayList<>();
        ((MessageHandler<Object>) binding.handler(OfflinePlugin.CANCEL)).onMessage(List.of(1L), cancelled::add);
        assertEquals(List.of(Arrays.asList((Object) null)), cancelled);
    }
}
