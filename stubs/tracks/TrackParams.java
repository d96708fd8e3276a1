// Stands in for Media3's track selection parameters.
package tracks;

public class TrackParams {
}
