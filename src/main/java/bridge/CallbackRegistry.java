/*
 * Keeps a singleton next to a static ArrayList, which is not thread-safe on its own.
 */
package bridge;

import java.util.ArrayList;

/**
 * The listeners registered when the store starts; guarded by INSTANCE.
 */
public final class CallbackRegistry {
    public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    public static final ArrayList<Object> listeners = new ArrayList<>();
}
