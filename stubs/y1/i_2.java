// Stands in for AndroidX's NotificationCompat.Builder: builds a real Notification from what was set.
package y1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class i_2 {
    public final Notification H = new Notification();
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public String x;
    public int F;
    public boolean I;
    private final Context context;
    private final String channelId;
    private int max;
    private int progress;
    private boolean indeterminate;
    private int flags;

    public i_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text to the 5120 characters a notification keeps. */
    public static CharSequence c(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void e(int max, int progress, boolean indeterminate) {
        this.max = max;
        this.progress = progress;
        this.indeterminate = indeterminate;
    }

    public void d(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    /** I marks a silent notification. */
    public Notification b() {
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(H.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setCategory(x)
                .setVisibility(F)
                .setSilent(I)
                .setProgress(max, progress, indeterminate)
                .build();
        notification.flags |= flags;
        return notification;
    }
}
