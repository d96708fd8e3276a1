// Stands in for Flutter's MethodCall: a method name and its arguments.
package channels;

import java.util.Map;

public final class CallRequest {
    public final String name;
    public final Object args;

    public CallRequest(String name, Object args) {
        this.name = name;
        this.args = args;
    }

    /** The argument under key, when the arguments are a map. */
    public Object arg(String key) {
        // Non-map arguments give null here; Flutter's MethodCall.argument throws
        // ClassCastException for them.
        return args instanceof Map ? ((Map) args).get(key) : null;
    }
}
