// Stands in for Flutter's MethodChannel.Result, as the handler answers through it.
package replies;

public interface ChannelResult extends channels.CallResult {
}
