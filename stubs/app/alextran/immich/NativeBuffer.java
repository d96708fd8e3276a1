// Stands in for the native core's memory calls: direct buffers, known by a made-up address.
package app.alextran.immich;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeBuffer {
    private static final ConcurrentHashMap<Long, ByteBuffer> buffers = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(0x10000L);

    public static long allocate(int length) {
        long address = next.getAndAdd(Math.max(length, 1) + 16L);
        buffers.put(address, ByteBuffer.allocateDirect(length));
        return address;
    }

    public static void free(long address) {
        buffers.remove(address);
    }

    public static ByteBuffer wrap(long address, int length) {
        ByteBuffer buffer = buffers.get(address);
        if (buffer == null) {
            throw new IllegalArgumentException("No memory at " + address);
        }
        ByteBuffer view = buffer.duplicate();
        view.clear().limit(length);
        return view;
    }
}
