// Stands in for the host's error listener.
package listeners;

public interface ErrorListener {
    void onError(int code);
}
