/*
 * Names the two lanes a download can be placed in; the enum carries no data.
 */
package app.offline;

/**
 * The lane of a download: LIGHT runs at once and never resumes; HEAVY queues, retries and resumes.
 */
public enum DownloadMode {
    LIGHT,
    HEAVY
}
