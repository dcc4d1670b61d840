package com.calvinor.android.features.attachment.domain;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;

/**
 * The LinkResolveLauncher is used to encapsulate the execution of the resolving of a link
 * in an executor {@link LinkResolveLauncher#executor} and a callback {@code callback}
 */
public final class LinkResolveLauncher {

    /**
     * Launchers hold no state besides these two collaborators, so one instance can serve many
     * resolve calls.
     */
    private final LinkResolver resolver;
    private final TaskHandler executor;

    public LinkResolveLauncher(@NonNull LinkResolver resolver, @NonNull TaskHandler executor) {
        this.resolver = resolver;
        this.executor = executor;
    }

    /**
     * Resolve the url from the given {@link LinkResolveTask.LinkResolveParams params} and send back
     * the result as {@link LinkResolveTask.LinkResolveResult} to the given {@link SimpleTask.SimpleCallback callback}
     * @param params params which contain the given url used to resolve the link
     * @param callback callback which is called when the task is done
     */
    @UiThread
    public void resolve(@NonNull LinkResolveTask.LinkResolveParams params,
                         @NonNull SimpleTask.SimpleCallback<LinkResolveTask.LinkResolveResult> callback) {
        SimpleTask<LinkResolveTask.LinkResolveParams, LinkResolveTask.LinkResolveResult> task =
            new LinkResolveTask(resolver, params);
        // Each call creates a fresh task; params are not shared between runs, and the outcome
        // arrives only through the callback.
        executor.execute(task, callback);
    }

}
