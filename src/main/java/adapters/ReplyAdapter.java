/*
 * Turns a finished download's outcome into a channel reply. Success answers with its byte count,
 * and a DownloadError becomes a "network" error carrying its message. Any other outcome, such as
 * DownloadCancelled, becomes a "cancelled" error with no details.
 */
package adapters;

import app.offline.DownloadError;
import app.offline.DownloadResult;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import replies.ChannelResult;

/**
 * Answers a "download" call with its result; kind 22 is the only form built.
 */
public final class ReplyAdapter implements Function1<DownloadResult, Unit> {
    public final ChannelResult result;

    public ReplyAdapter(int kind, ChannelResult result) {
        this.result = result;
    }

    @Override
    public Unit invoke(DownloadResult outcome) {
        if (outcome instanceof DownloadResult.Success) {
            result.success(((DownloadResult.Success) outcome).getBytes());
        } else if (outcome instanceof DownloadError) {
            DownloadError error = (DownloadError) outcome;
            // The details list is [code, flag], and code may be null because DownloadError allows
            // it.
            result.error("network", error.getMessage(), Arrays.asList(error.getCode(), error.getFlag()));
        } else {
            result.error("cancelled", "Download cancelled", null);
        }
        return Unit.INSTANCE;
    }
}
