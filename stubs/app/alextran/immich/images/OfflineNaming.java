// Stands in for the native core's naming of offline copies: stable names, hashes and buckets.
package app.alextran.immich.images;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class OfflineNaming {
    public static String fileName(String url) {
        StringBuilder name = new StringBuilder();
        for (byte b : sha256(url)) {
            name.append(String.format("%02x", b));
        }
        return name.substring(0, 40);
    }

    public static long nameHash(String name) {
        return ByteBuffer.wrap(sha256(name)).getLong();
    }

    public static int bucket(String name) {
        return (int) (nameHash(name) & 0xff);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
