// Stands in for AndroidX's NotificationCompat.Builder: builds a real Notification from what was set.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
    public static final class Builder {
        /**
         * Only the icon is read from this field at build; AndroidX's build also carries over
         * flags, when, sound and other fields set on it.
         */
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public String mCategory;
        public int mVisibility;
        public boolean mSilent;
        private final Context context;
        private final String channelId;
        private int max;
        private int progress;
        private boolean indeterminate;
        private int flags;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Cuts text to the 5120 characters a notification keeps. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
        }

        public void setProgress(int max, int progress, boolean indeterminate) {
            this.max = max;
            this.progress = progress;
            this.indeterminate = indeterminate;
        }

        public void setFlag(int mask, boolean value) {
            flags = value ? flags | mask : flags & ~mask;
        }

        public Notification build() {
            Notification notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setCategory(mCategory)
                    .setVisibility(mVisibility)
                    .setSilent(mSilent)
                    .setProgress(max, progress, indeterminate)
                    .build();
            notification.flags |= flags;
            return notification;
        }
    }
}
