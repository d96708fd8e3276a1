// Stands in for AndroidX's ContextCompat.checkSelfPermission.
package x2;

import android.content.Context;
import android.os.Process;

public final class G_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
