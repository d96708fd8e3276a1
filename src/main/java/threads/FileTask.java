/*
 * Scans the folder once and pairs each file with its sibling by swapping its five-character .part
 * or .meta suffix.
 */
package threads;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Clears the partial folder of what a download can no longer resume: a .part file that is empty
 * or lacks a one-line validator in its .meta, and a .meta without its .part. kind 18 is the only
 * form built.
 */
public final class FileTask implements Runnable {
    public final File dir;

    public FileTask(int kind, File dir) {
        this.dir = dir;
    }

    @Override
    public void run() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".part")) {
                // For example, a1.part pairs with a1.meta.
                File meta = new File(dir, name.substring(0, name.length() - 5) + ".meta");
                if (file.length() == 0L || !hasValidator(meta)) {
                    // The pair is deleted together, and delete results are ignored.
                    file.delete();
                    meta.delete();
                }
            } else if (name.endsWith(".meta") && !new File(dir, name.substring(0, name.length() - 5) + ".part").isFile()) {
                file.delete();
            }
        }
    }

    private static boolean hasValidator(File meta) {
        try {
            // A missing or unreadable .meta throws IOException and counts as having no validator.
            // For example, "etag\n" trims to one line and passes, while "a\nb" fails.
            String stored = new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8).trim();
            return !stored.isEmpty() && stored.indexOf('\n') < 0;
        } catch (IOException e) {
            return false;
        }
    }
}
