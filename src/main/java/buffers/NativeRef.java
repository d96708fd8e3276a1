/*
 * length stays fixed while address changes; DecodeTask zeroes it after freeing the memory.
 */
package buffers;

/**
 * Native memory and its length; address is zeroed once the memory is freed.
 */
public final class NativeRef {
    public long address;
    public final int length;

    public NativeRef(long address, int length) {
        this.address = address;
        this.length = length;
    }
}
