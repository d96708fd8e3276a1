package events;

import java.util.List;

/**
 * Told of the blobs the store wrote, as (name, length) pairs.
 */
public interface BlobListener {
    void onStored(List<D8.g_2> blobs);
}
