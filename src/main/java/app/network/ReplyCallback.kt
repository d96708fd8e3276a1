/*
 * Turns a boxed fetch result into a Flutter message reply: a one-element list on success, or a
 * three-element error list otherwise.
 */
package app.network

import android.util.Log
import bridge.BoxedResult
import bridge.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel

/** Replies [value], or [class name, message, details] for a failure. */
class ReplyCallback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun deliver(result: BoxedResult) {
        val exc = result.exception()
        reply.reply(
            if (exc == null) {
                // The value is wrapped in a list even when it is null, as for a cancelled fetch. A
                // success is therefore always length 1 and a failure length 3.
                listOf(result.value)
            } else {
                listOf(
                    exc.javaClass.simpleName,
                    exc.toString(),
                    "Cause: ${exc.cause}, Stacktrace: ${Log.getStackTraceString(exc)}",
                )
            },
        )
    }
}
