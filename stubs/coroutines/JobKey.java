// Stands in for kotlinx's Job.Key.
package coroutines;

import kotlin.coroutines.CoroutineContext;

public final class JobKey {
    public static final CoroutineContext.Key KEY = kotlinx.coroutines.Job.Key;
}
