/*
 * Downloads remote media into a local store, using bookkeeping shared under one lock: a path-keyed
 * map of active transfers, a FIFO queue, and a running count capped at three. startQueued moves
 * queued tasks onto the transfer pool, where each runs finishTask, then runWithRetries, then
 * download. finishTask then hands the path to any follower task, delivers results to listeners on
 * the main thread and starts more queued work. Data streams into a ".part" file with a ".meta"
 * sidecar holding the resume validator, is checked for length and an optional SHA-1, and is
 * atomically moved onto the target. cancelAll and cancel flag tasks and abort their HTTP calls,
 * and finishTask cleans up started tasks.
 */
package app.offline

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.http.parseContentRange
import app.network.HttpClientProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.OkHttpClient
import okhttp3.Request

object OfflineDownloader {
    /**
     * Posts listener callbacks to the main looper, and is created on first use.
     */
    @JvmField
    val mainHandler = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Guards activeByPath, pendingByTask, queue and activeCount; cancel also edits the queue and
     * map, which is why cancelAll calls it under this lock.
     */
    @JvmField
    val lock = Any()

    /**
     * Directory for the .part and .meta files; while it is null, runWithRetries fails with "Store
     * not prepared".
     */
    @JvmField
    @Volatile
    var storeDir: File? = null

    /**
     * Only the network check for resumable tasks uses this, and that check is skipped while it is
     * null.
     */
    @JvmField
    @Volatile
    var appContext: Context? = null

    /**
     * Built lazily by download from HttpClientProvider's client with caching off, then reused.
     */
    @Volatile
    var httpClient: OkHttpClient? = null

    /** Active downloads by local file path → in-flight transfer. */
    @JvmField
    val activeByPath = HashMap<String, Download>()

    /** Pending request → task it's waiting on. */
    @JvmField
    val pendingByTask = HashMap<Any, Download>()

    /**
     * Tasks waiting for a transfer slot, taken from the front by startQueued.
     */
    @JvmField
    val queue = ArrayDeque<Download>()
    /**
     * Number of tasks running on transferPool; it changes only under lock and startQueued keeps it
     * at most 3.
     */
    var activeCount = 0

    /**
     * Runs light follower tasks straight away, outside the three-slot limit.
     */
    @JvmField
    val fullPool = Executors.newFixedThreadPool(
        16,
        ThreadFactoryNamed("mirrich-download", AtomicInteger()),
    )

    /**
     * Runs queued tasks; its three threads match the cap in startQueued.
     */
    val transferPool = Executors.newFixedThreadPool(
        3,
        ThreadFactoryNamed("mirrich-transfer", AtomicInteger()),
    )

    @JvmStatic
    fun cancelAll() {
        // Listeners are gathered under the lock and invoked after it is released, so no callback
        // runs while the lock is held.
        val toFail = ArrayList<(DownloadResult) -> Unit>()

        synchronized(lock) {
            for (task in activeByPath.values.toList()) {
                // A follower waiting on this task's path loses its listeners and is unlinked, so
                // finishTask will not promote it.
                task.parent?.let { toFail.addAll(it.pending.values) }
                task.parent = null
                toFail.addAll(task.pending.values)
                task.pending.clear()
                cancel(task)
            }
            pendingByTask.clear()
        }

        for (listener in toFail) {
            // Each listener receives DownloadCancelled on the main thread.
            mainHandler.value.post { listener(DownloadCancelled) }
        }
        OfflineKeepAlive.isRunning()
    }

    // ---- maintenance helpers ----------------------------------------

    @JvmStatic
    fun cancel(task: Download) {
        // runWithRetries reads this flag between attempts and download reads it between chunks, so
        // a running transfer stops at its next check.
        task.cancelled = true
        task.call?.cancel()

        // If queued but not yet started
        if (!task.started) {
            queue.remove(task)
            // The path mapping is removed only while it still points to this task, so a newer task
            // on the same path keeps it.
            if (activeByPath[task.target.path] === task) {
                activeByPath.remove(task.target.path)
            }
        }
    }

    // ---- task runner ------------------------------------------------

    fun runWithRetries(task: Download): DownloadResult {
        val dir = storeDir ?: return DownloadError(null, "Store not prepared", false)
        dir.mkdirs()
        // The temporary file and its validator sidecar sit in storeDir, named after the target
        // plus .part and .meta.
        val partFile = File(dir, task.target.name + ".part")
        val metaFile = File(dir, task.target.name + ".meta")

        // Light tasks never resume, so leftovers from an earlier run are discarded.
        if (task.sink == DownloadMode.LIGHT) {
            partFile.delete()
            metaFile.delete()
        }

        // Heavy tasks get three attempts and light ones get one.
        val maxAttempts = if (task.sink == DownloadMode.HEAVY) 3 else 1
        var lastError: String = "No attempt made"

        for (attempt in 1..maxAttempts) {
            if (task.cancelled) return DownloadCancelled

            // Wi-Fi only: give up unless on Wi-Fi, Ethernet or a non-cellular VPN with Wi-Fi enabled
            if (task.resumable) {
                val context = appContext
                if (context != null) {
                    val cm = context.getSystemService(ConnectivityManager::class.java)
                    if (cm != null) {
                        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
                        val onOne = caps != null && (
                            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                                    !caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                                    run {
                                        val wm = context.applicationContext
                                            .getSystemService(WifiManager::class.java)
                                        wm?.isWifiEnabled == true
                                    })
                            )

                        // No usable network ends the task at once with no further attempts; no
                        // active network also lands here because caps is null.
                        if (!onOne) return DownloadError(null, "Waiting for Wi-Fi", false)
                    }
                }
            }

            val result = try {
                download(task, partFile, metaFile)
            } catch (e: IOException) {
                if (task.cancelled) return DownloadCancelled
                // An I/O failure that is not a cancellation becomes DownloadCancel, the outcome
                // the loop treats as retryable.
                DownloadCancel(e.toString())
            }

            // DownloadDone ends the loop with its wrapped result; the other two outcomes record a
            // message and let the next attempt run.
            lastError = when (result) {
                is DownloadDone -> return result.result

                DownloadStatus -> {
                    // The server refused the resume, so both files are dropped and the next
                    // attempt starts from byte zero.
                    partFile.delete()
                    metaFile.delete()
                    "The server would not resume the download"
                }

                is DownloadCancel -> {
                    // A light task's partial file cannot be resumed, so it is deleted; a heavy
                    // task keeps it so the next attempt can resume.
                    if (task.sink == DownloadMode.LIGHT) {
                        partFile.delete()
                    } else if (attempt < maxAttempts) {
                        // The back-off grows per attempt: 2000 ms after the first and 4000 ms
                        // after the second, with no wait after the last.
                        Thread.sleep(attempt * 2000L)
                    }
                    result.message
                }
            }
        }

        // Once every attempt has failed, the last message is reported unless the task was
        // cancelled in the meantime.
        return if (!task.cancelled) DownloadError(null, lastError, false) else DownloadCancelled
    }

    @JvmStatic
    fun startQueued() {
        val launches = ArrayList<Download>()

        synchronized(lock) {
            while (activeCount < 3 && queue.isNotEmpty()) {
                val task = queue.removeFirst()
                // Cancelled tasks are dropped here without taking a slot.
                if (task.cancelled) {
                    // Remove stale mapping
                    if (activeByPath[task.target.path] === task) {
                        activeByPath.remove(task.target.path)
                    }
                    continue
                }
                // started tells cancel that the task has already left the queue.
                task.started = true
                activeCount++
                launches.add(task)
            }
        }

        for (task in launches) {
            // The finally releases the slot and refills it even when finishTask throws.
            transferPool.execute {
                try {
                    finishTask(task)
                } finally {
                    synchronized(lock) { activeCount-- }
                    startQueued()
                }
            }
        }
    }

    fun finishTask(task: Download) {
        // Any throwable becomes a result, so listeners are always answered.
        val result = try {
            runWithRetries(task)
        } catch (e: Throwable) {
            if (task.cancelled) DownloadCancelled else DownloadError(null, e.toString(), false)
        }

        val owned: List<(DownloadResult) -> Unit>

        // Remove from activeByPath and promote a waiting follower if present.
        synchronized(lock) {
            // Listeners are copied and cleared under the lock, together with this task's
            // pending-request entries.
            owned = task.pending.values.toList()
            task.pending.clear()
            pendingByTask.entries.removeIf { it.value === task }

            // Promotion happens only while the path still maps to this task. A live follower takes
            // over the path: a light one runs at once on fullPool and a heavy one waits at the end
            // of the queue. With no follower, the mapping is cleared.
            if (activeByPath[task.target.path] === task) {
                val parent = task.parent
                if (parent != null && !parent.cancelled) {
                    activeByPath[task.target.path] = parent
                    if (parent.sink == DownloadMode.LIGHT) {
                        // Start the light follower right away on the download pool.
                        parent.started = true
                        fullPool.execute { finishTask(parent) }
                    } else {
                        queue.addLast(parent)
                    }
                } else {
                    activeByPath.remove(task.target.path)
                }
            }
        }

        if (result is DownloadError) {
            Log.w("OfflineDownloader", "Download failed: ${task.target.name}: ${result.message}")
        }

        // Results reach listeners on the main thread once the lock is released.
        for (listener in owned) {
            mainHandler.value.post { listener(result) }
        }

        // Called here as well because a heavy follower may just have been queued.
        startQueued()
        OfflineKeepAlive.isRunning()
    }

    /**
     * Do the download.
     *
     * When a partial file exists, ask the server to resume at its length with an If-Range
     * check. A 206 response continues the file; a 200 response replaces it. The meta sidecar
     * stores the validator next to the .part file.
     */
    fun download(task: Download, partFile: File, metaFile: File): DownloadAttempt {
        // Only heavy tasks resume, and only with a non-empty .part and a one-line stored
        // validator. For example, a 1000-byte part with a stored ETag sends "Range: bytes=1000-"
        // plus that ETag as If-Range. Anything else deletes both files so the request starts
        // fresh.
        val existing = if (task.sink == DownloadMode.HEAVY) {
            val length = partFile.length()
            val stored = try {
                if (metaFile.isFile) {
                    metaFile.reader(Charsets.UTF_8).use { it.readText() }.trim()
                } else {
                    null
                }
            } catch (_: IOException) {
                null
            }
            // The validator goes straight into a header, so a value with an inner newline is
            // treated as unusable.
            if (length > 0L && !stored.isNullOrEmpty() && '\n' !in stored) {
                Resume(length, stored)
            } else {
                partFile.delete()
                metaFile.delete()
                null
            }
        } else {
            null
        }
        val builder = Request.Builder().url(task.key)
        if (existing != null) {
            builder.header("Range", "bytes=${existing.offset}-")
            builder.header("If-Range", existing.validator)
        }

        // The client is built on first use and stored, with caching off, a 30 s connect timeout
        // and a 60 s read timeout.
        val client = httpClient ?: HttpClientProvider.client.newBuilder()
            .cache(null)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
            .also { httpClient = it }
        val call = client.newCall(builder.build())
        // Stored so cancel can abort the call; the check after it covers a cancel that ran before
        // the call was stored.
        task.call = call
        // Cancel requested before the call was registered
        if (task.cancelled) call.cancel()

        call.execute().use { response ->
            val expected: Long?
            val resumed: Boolean
            when (response.code) {
                200 -> {
                    // A 200 carries the whole file, so it replaces the partial one; a negative
                    // content length means unknown and gives no expected size.
                    expected = response.body?.contentLength()?.takeIf { it >= 0L }
                    resumed = false
                }

                206 -> {
                    // A 206 must start exactly at the local offset, or DownloadStatus discards the
                    // partial data. expected is the full size and is later compared with the
                    // appended file: offset 1000 and total 5000 need a 5000-byte part.
                    val range = parseContentRange(response.header("Content-Range"))
                    if (existing == null || range == null || range.start != existing.offset) {
                        return DownloadStatus
                    }
                    // The total size may be unknown.
                    expected = range.total
                    resumed = true
                }

                // A 416 is handled like a refused resume; any other status ends the task without a
                // retry.
                416 -> return DownloadStatus
                else -> return DownloadDone(DownloadError(response.code, "HTTP ${response.code}", false))
            }

            val mime = response.header("Content-Type")
            // A wrong content type ends the task without a retry.
            if (!OfflineStore.isMediaMime(mime, true)) {
                return DownloadDone(DownloadError(null, "Unexpected content type $mime", false))
            }

            // The validator is saved before the body is read, so an interrupted transfer can
            // resume with it on the next attempt. Last-Modified, when present, replaces a weak
            // ETag (one with the "W/" prefix), and a resumed transfer that has neither keeps its
            // stored validator.
            if (task.sink == DownloadMode.HEAVY) {
                val etag = response.header("ETag")
                val modified = response.header("Last-Modified")
                // Prefer the ETag; fall back to Last-Modified when it is missing or weak.
                var validator = etag?.trim()?.takeIf { it.isNotEmpty() }
                if ((validator == null || validator.startsWith("W/")) && modified != null) {
                    val fallback = modified.trim()
                    if (fallback.isNotEmpty()) {
                        validator = fallback
                    }
                }
                if (validator == null && resumed) {
                    validator = existing?.validator
                }

                if (validator == null) {
                    metaFile.delete()
                } else {
                    metaFile.writeText(validator, Charsets.UTF_8)
                }
            }

            // A missing body counts as retryable.
            val body = response.body ?: return DownloadCancel("Empty response body")

            // The file is appended to when resuming and truncated otherwise, and is synced to disk
            // before its length is checked.
            FileOutputStream(partFile, resumed).use { out: FileOutputStream ->
                body.byteStream().use { data: InputStream ->
                    val buf = ByteArray(65536)
                    var n: Int
                    while (data.read(buf).also { n = it } >= 0) {
                        // This exception lets runWithRetries, seeing the flag, return
                        // DownloadCancelled.
                        if (task.cancelled) throw IOException("Cancelled")
                        out.write(buf, 0, n)
                    }
                }
                out.flush()
                out.fd.sync()
            }

            val encodedBytes = partFile.length()
            // A short file is retryable and kept so a heavy task can resume. A file longer than
            // expected cannot be fixed by resuming, so it is deleted and the task ends.
            if (expected != null && encodedBytes != expected) {
                return if (encodedBytes < expected) {
                    DownloadCancel("Connection closed at $encodedBytes of $expected bytes")
                } else {
                    partFile.delete()
                    metaFile.delete()
                    DownloadDone(DownloadError(null, "Received $encodedBytes bytes, expected $expected", true))
                }
            }

            // task.validator, when set, is the expected Base64 SHA-1 of the whole file; a mismatch
            // deletes the data and ends the task without a retry.
            task.validator?.let { expectedSum ->
                if (task.cancelled) return DownloadDone(DownloadCancelled)
                val digest = MessageDigest.getInstance("SHA-1")
                partFile.inputStream().use { data ->
                    val buf = ByteArray(1048576)
                    var n: Int
                    while (data.read(buf).also { n = it } >= 0) digest.update(buf, 0, n)
                }
                val actual = Base64.getEncoder().encodeToString(digest.digest())
                if (actual != expectedSum) {
                    partFile.delete()
                    metaFile.delete()
                    return DownloadDone(
                        DownloadError(
                            null,
                            "Checksum mismatch: expected $expectedSum, got $actual",
                            true,
                        ),
                    )
                }
            }

            val walkMe1 = task.target.parentFile ?: throw IOException("No directory for ${task.target}")
            walkMe1.mkdirs()
            // The move is atomic and replaces any existing target, and the directory is then
            // forced to disk so the rename itself persists.
            Files.move(
                partFile.toPath(),
                task.target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
            try {
                FileChannel.open(walkMe1.toPath(), StandardOpenOption.READ).use { it.force(true) }
            } catch (_: Exception) {
                // Syncing the directory is best effort
            }
            // The sidecar is removed only after the move, so a failed move leaves the part and its
            // validator in place for resuming.
            metaFile.delete()

            OfflineStore.recordHashes(listOf(task.target.name))
            return DownloadDone(DownloadResult.Success(task.target.length()))
        }
    }
}
