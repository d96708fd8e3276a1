/*
 * Implemented by FetchFailure, which also removes the call from its owner's task map.
 */
package common;

/**
 * Where a fetch that fails reports its error.
 */
public interface ResultSink {
    void fail(Throwable error);
}
