// Stands in for kotlinx's CoroutineScope(context) and launch, handing on to kotlinx-coroutines-core.
package coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import scopes.ExecutionContext;

public final class Launcher {
    public static CoroutineScope scopeOf(ExecutionContext context) {
        return CoroutineScopeKt.CoroutineScope(context.context);
    }

    /** Bit 0 of defaults leaves the context at its default. */
    public static Object launch(CoroutineScope scope, kotlin.coroutines.CoroutineContext context, LaunchMode mode, Function2 block, int defaults) {
        return BuildersKt.launch(scope, (defaults & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.valueOf(mode.name()), block);
    }
}
