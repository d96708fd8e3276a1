// Stands in for Flutter's MethodChannel.Result.
package channels;

public interface CallResult {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
