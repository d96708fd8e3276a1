/*
 * OfflinePlugin's implementation forwards each list to the app's STORED channel.
 */
package events;

import java.util.List;

import kotlin.Pair;

/**
 * Told of the blobs the store wrote, as (name, length) pairs.
 */
public interface BlobListener {
    void onStored(List<Pair> blobs);
}
