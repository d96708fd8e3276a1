// Stands in for Flutter's MethodCallHandler.
package channels;

public interface CallHandler {
    void onMethodCall(CallRequest call, CallResult result);
}
