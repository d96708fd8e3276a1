// Stands in for Media3's track selection entry: one track of a group with its size.
package tracks;

public final class TrackEntry {
    public final int index;
    public final media.TrackGroupInfo group;
    public final int trackIndex;
    public final TrackParams params;
    public final int size;
    public final String projectId;
    public final String projectName;

    public TrackEntry(int index, media.TrackGroupInfo group, int trackIndex, TrackParams params, int size, String projectId, String projectName) {
        this.index = index;
        this.group = group;
        this.trackIndex = trackIndex;
        this.params = params;
        this.size = size;
        this.projectId = projectId;
        this.projectName = projectName;
    }
}
