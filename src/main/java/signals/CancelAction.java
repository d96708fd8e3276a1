/*
 * A listener to attach to a CancellationSignal. Kind 2 cancels an OkHttp call, and any other kind
 * writes 1 into byte 0 of the ByteBuffer target.
 */
package signals;

import android.os.CancellationSignal;

import java.nio.ByteBuffer;

import okhttp3.Call;

/**
 * kind 2 cancels an OkHttp call; kind 3 sets the byte the native decoder reads as its cancel flag.
 */
public final class CancelAction implements CancellationSignal.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel() {
        // The target's type has to match the kind, or the cast throws ClassCastException.
        if (kind == 2) {
            ((Call) target).cancel();
        } else {
            ((ByteBuffer) target).put(0, (byte) 1);
        }
    }
}
