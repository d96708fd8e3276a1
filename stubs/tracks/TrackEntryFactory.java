// Stands in for Media3's factory of track selection entries.
package tracks;

public interface TrackEntryFactory {
    com.google.common.collect.ImmutableList entries(int index, media.TrackGroupInfo group, int[] sizes);
}
