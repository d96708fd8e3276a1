// Stands in for AndroidX's CallbackToFutureAdapter.Resolver.
package futures;

public interface FutureResolver {
    Object attach(FutureCompleter completer);
}
