/*
 * Defines what a download answers its callers with, and the outcome of a single attempt. Only
 * Success is nested in DownloadResult; the error and cancel forms are top-level subclasses.
 */
package app.offline

/** What a download's callers are answered with. */
sealed class DownloadResult {
    class Success(val bytes: Long) : DownloadResult()
}

/** flag marks a file that was received whole but is wrong, so a retry would not help. */
class DownloadError(val code: Int?, val message: String, val flag: Boolean) : DownloadResult()

/**
 * Every cancelled download shares this one value.
 */
object DownloadCancelled : DownloadResult()

/** The outcome of one attempt: done, a refused resume, or a failure worth another attempt. */
sealed class DownloadAttempt

class DownloadDone(val result: DownloadResult) : DownloadAttempt()

object DownloadStatus : DownloadAttempt()

class DownloadCancel(val message: String) : DownloadAttempt()
