// Stands in for kotlinx's CoroutineStart.
package coroutines;

public enum LaunchMode {
    DEFAULT
}
