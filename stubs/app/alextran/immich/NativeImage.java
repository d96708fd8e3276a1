// Stands in for the native JPEG XL decoder: reads the image's size from its header and answers a
// buffer of that size, within the bounds, in one plain colour.
package app.alextran.immich;

import java.nio.ByteBuffer;

public final class NativeImage {
    private static final int[][] RATIOS = {{1, 1}, {12, 10}, {4, 3}, {3, 2}, {16, 9}, {5, 4}, {2, 1}};

    /** Writes width, height and row bytes to out and answers the pixels' address, or 0. */
    public static long decode(long source, int length, int maxWidth, int maxHeight, int maxSide, ByteBuffer cancel, int[] out) {
        ByteBuffer data = NativeBuffer.wrap(source, length);
        int start = codestream(data);
        if (start < 0 || cancel.get(0) != 0) {
            return 0L;
        }
        Bits bits = new Bits(data, start + 2);
        int height;
        int width = 0;
        int ratio;
        if (bits.read(1) == 1) {
            height = (bits.read(5) + 1) * 8;
            ratio = bits.read(3);
            if (ratio == 0) {
                width = (bits.read(5) + 1) * 8;
            }
        } else {
            height = bits.dimension();
            ratio = bits.read(3);
            if (ratio == 0) {
                width = bits.dimension();
            }
        }
        if (ratio != 0) {
            width = (int) ((long) height * RATIOS[ratio - 1][0] / RATIOS[ratio - 1][1]);
        }
        double scale = Math.min(1.0, Math.min(maxSide / (double) Math.max(width, height),
                Math.min(maxWidth > 0 ? maxWidth / (double) width : 1.0, maxHeight > 0 ? maxHeight / (double) height : 1.0)));
        width = Math.max(1, (int) (width * scale));
        height = Math.max(1, (int) (height * scale));
        long pixels = NativeBuffer.allocate(width * height * 4);
        ByteBuffer fill = NativeBuffer.wrap(pixels, width * height * 4);
        while (fill.hasRemaining()) {
            fill.putInt(0x808080FF);
        }
        out[0] = width;
        out[1] = height;
        out[2] = width * 4;
        return pixels;
    }

    /** Where the codestream's FF 0A starts: at 0, or inside the container's jxlc box; -1 if none. */
    private static int codestream(ByteBuffer data) {
        if (data.limit() >= 2 && (data.get(0) & 0xff) == 0xff && data.get(1) == 0x0a) {
            return 0;
        }
        int at = 0;
        while (at + 8 <= data.limit()) {
            long size = data.getInt(at) & 0xffffffffL;
            int type = data.getInt(at + 4);
            if (type == 0x6a786c63 && at + 10 <= data.limit() && (data.get(at + 8) & 0xff) == 0xff && data.get(at + 9) == 0x0a) {
                return at + 8;
            }
            if (size < 8) {
                return -1;
            }
            at += size;
        }
        return -1;
    }

    private static final class Bits {
        private final ByteBuffer data;
        private long position;

        Bits(ByteBuffer data, int start) {
            this.data = data;
            position = start * 8L;
        }

        int read(int count) {
            int value = 0;
            for (int i = 0; i < count; i++, position++) {
                int index = (int) (position >> 3);
                int bit = index < data.limit() ? (data.get(index) >> (position & 7)) & 1 : 0;
                value |= bit << i;
            }
            return value;
        }

        int dimension() {
            int[] widths = {9, 13, 18, 30};
            return read(widths[read(2)]) + 1;
        }
    }
}
