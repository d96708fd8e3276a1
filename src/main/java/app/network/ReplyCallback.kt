package app.network

import android.util.Log
import bridge.ResultCallback
import io.flutter.plugin.common.BasicMessageChannel

/** Replies [value], or [class name, message, details] for a failure. */
class ReplyCallback(private val reply: BasicMessageChannel.Reply<Any?>) : ResultCallback {
    override fun deliver(result: D8.j_2) {
        val exc = result.exception()
        reply.reply(
            if (exc == null) {
                listOf(result.a)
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
