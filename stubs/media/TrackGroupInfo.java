// Stands in for Media3's TrackGroup: its number of tracks.
package media;

public final class TrackGroupInfo {
    public final int length;

    public TrackGroupInfo(int length) {
        this.length = length;
    }
}
