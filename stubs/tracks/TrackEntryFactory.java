// Stands in for Media3's factory of track selection entries.
package tracks;

public interface TrackEntryFactory {
    lists.ReadOnlyList entries(int index, media.TrackGroupInfo group, int[] sizes);
}
