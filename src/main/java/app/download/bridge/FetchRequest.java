/*
 * A single unit of work for the engine's executor, returning an untyped result.
 */
package app.download.bridge;

/**
 * A step the HTTP engine's executor runs.
 */
public interface FetchRequest {
    Object run();
}
