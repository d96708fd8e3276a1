// Stands in for Play services' Status: the status code y and the resolution A.
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {
    public final int y;
    public final PendingIntent A;

    public Status(int y, PendingIntent A) {
        this.y = y;
        this.A = A;
    }
}
