// Stands in for Kotlin's CoroutineContext, handing on to kotlinx-coroutines-core.
package scopes;

import coroutines.TaskJob;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;

public final class ExecutionContext {
    public final CoroutineContext context;

    public ExecutionContext(CoroutineContext context) {
        this.context = context;
    }

    /** The element under key; a Job comes as a TaskJob. */
    public Object get(CoroutineContext.Key key) {
        Object element = context.get(key);
        return element instanceof Job ? new TaskJob((Job) element) : element;
    }
}
