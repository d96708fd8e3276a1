/*
 * Handles Flutter channel requests for media fetches and their cancellation. Each fetch registers
 * a CancellationSignal in owner.tasks under its callId, so OfflineCancelHandler can cancel it by
 * the same id. It then reads the local offline copy when that copy is likely present, and
 * otherwise goes through FetchRegistry.fetcher, wrapping the completion in CachingCompletion when
 * a local file name exists.
 */
package app.offline

import android.os.CancellationSignal
import android.util.Log
import app.alextran.immich.images.OfflineNaming
import app.common.CachingCompletion
import app.common.FetchFailure
import app.network.ReplyCallback
import io.flutter.plugin.common.BasicMessageChannel

class OfflineFetchHandler(private val owner: FetchOwner) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Messages are positional lists of id, callId, isVideo, checksum and token, and a message
        // of the wrong shape throws here.
        val args = message as List<Any?>
        val id = args[0] as String
        val callId = args[1] as Long
        val isVideo = args[2] as Boolean
        val checksum = args[3] as Long?
        val token = args[4] as Long?
        val done = ReplyCallback(reply)
        val signal = CancellationSignal()
        // The handle is registered before any work starts, so a cancel that arrives during the
        // fetch finds the signal.
        owner.tasks[callId] = CancelHandle(signal)
        val request = BufferReadyHandler(signal, owner, callId, done, isVideo, checksum, token)
        val cancelled = FetchFailure(owner, callId, signal, done)

        // If no file name can be derived, the local copy is skipped and the request goes to the
        // fetcher unwrapped.
        val rel = try {
            OfflineNaming.fileName(id)
        } catch (_: Throwable) {
            null
        }
        if (rel != null) {
            // Without a loaded index, try the local copy first.
            var inCache = true
            OfflineStore.lock.lock()
            try {
                // Once the store is initialized, the local copy is tried only if the name's hash
                // is in knownHashes.
                if (OfflineStore.initialized) {
                    val hash = try {
                        OfflineNaming.nameHash(rel)
                    } catch (_: Throwable) {
                        0L
                    }
                    inCache = OfflineStore.knownHashes.contains(hash)
                }
            } finally {
                OfflineStore.lock.unlock()
            }
            if (inCache) {
                val task = CachedFetch(rel, request, id, signal, cancelled)
                // Work runs on the store's workers and this returns at once; the reply comes later
                // through the request's callback.
                OfflineStore.workers.execute { task() }
                return
            }
        }
        val fetcher = FetchRegistry.fetcher
        fetcher.fetch(id, signal, if (rel != null) CachingCompletion(rel, request) else request, cancelled)
    }
}

class OfflineCancelHandler(private val owner: FetchOwner) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val callId = (message as List<Any?>)[0] as Long
        val result = try {
            // Removing the handle means a second cancel for the same id finds nothing to cancel.
            val handle = owner.tasks.remove(callId)
            val signal = handle?.signal
            signal?.cancel()
            listOf(null)
        } catch (exc: Throwable) {
            // Success replies with a single null; an error replies with three entries: the class
            // name, the message, and details holding the cause and stack trace.
            listOf(
                exc.javaClass.simpleName,
                exc.toString(),
                "Cause: ${exc.cause}, Stacktrace: ${Log.getStackTraceString(exc)}",
            )
        }
        reply.reply(result)
    }
}
