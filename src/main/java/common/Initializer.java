/*
 * Supplies a value chosen by kind. 23 and 24 build a new Handler on the main looper on every call,
 * 25 returns the OfflineDefaults instance, and any other kind returns Unit.
 */
package common;

import android.os.Handler;
import android.os.Looper;

import app.offline.OfflineDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 23 and 24 make the main-thread Handler, 25 gives the shared OfflineDefaults, and 22 is the
 * registry listener, which nothing fires.
 */
public final class Initializer implements Function0<Object> {
    public final int kind;

    public Initializer(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 23:
            case 24:
                // Each call builds a new Handler, so a caller that wants one shared handler has to
                // keep the result.
                return new Handler(Looper.getMainLooper());
            case 25:
                return OfflineDefaults.instance;
            default:
                return Unit.INSTANCE;
        }
    }
}
