/*
 * Below API 34, keeps transfers alive as a started foreground service that shows
 * OfflineKeepAlive's notification. When the service is destroyed, it tells OfflineKeepAlive to
 * stop, passing false for the user-stop flag.
 */
package app.alextran.immich.images;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.offline.OfflineKeepAlive;

/**
 * Keeps transfers alive below API 34 as a foreground service.
 */
public final class OfflineTransferService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A foreground service type can only be given from API 29, and data sync is the type
        // declared here.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(OfflineKeepAlive.NOTIFICATION_ID, OfflineKeepAlive.buildServiceNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(OfflineKeepAlive.NOTIFICATION_ID, OfflineKeepAlive.buildServiceNotification(this));
        }
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        OfflineKeepAlive.stop(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound.
        return null;
    }
}
