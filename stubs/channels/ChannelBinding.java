// Stands in for Flutter's plugin binding: the application context and the handlers by channel name.
package channels;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class ChannelBinding {
    private final Context context;
    private final ConcurrentHashMap<String, Object> handlers = new ConcurrentHashMap<>();

    public ChannelBinding(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void register(String channel, Object handler) {
        // A null handler throws here; Flutter's setMessageHandler with null removes the channel's
        // handler.
        handlers.put(channel, handler);
    }

    public Object handler(String channel) {
        return handlers.get(channel);
    }
}
