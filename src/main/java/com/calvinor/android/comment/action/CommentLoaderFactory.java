/*
 * Builds comment tasks around one shared cache store and markdown renderer, and submits them with
 * the caller's callback. observeComments and observeThread return LiveData objects built on the
 * live runner, and loadSingleComment also executes on it. Every other method executes on
 * taskRunner. Each load method returns the task it started, so callers keep a handle to it.
 */
package com.calvinor.android.comment.action;

import androidx.lifecycle.LiveData;

import com.calvinor.android.comment.model.CommentItem;
import com.calvinor.android.cache.store.CacheStore;
import com.calvinor.android.markdown.MarkdownRenderer;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.usecase.TaskHandler;

import java.util.List;

/**
 *  Factory creating the comment loaders and tasks and running the tasks on the matching task runner.
 */
public final class CommentLoaderFactory {

    /**
     * Value published by the LiveData loaders; its constructor is package-private, so only code in
     * this package creates it.
     */
    public static final class CommentListResult {
        public final List<CommentItem> comments;

        CommentListResult(List<CommentItem> comments) {
            this.comments = comments;
        }
    }

    private final CacheStore commentDataSource;
    private final MarkdownRenderer database;
    /**
     * taskRunner receives the one-shot status, flag, state and fetch tasks, while liveTaskRunner
     * receives the list observers and the single-comment load.
     */
    private final TaskHandler taskRunner;
    private final TaskHandler liveTaskRunner;

    public CommentLoaderFactory(MarkdownRenderer db,
            CacheStore commentDataSource,
            TaskHandler taskRunner,
            TaskHandler liveTaskRunner) {
        // Four androidx.collection.ArrayMap instances are created and then discarded. Keep the calls unless it is
        // confirmed that their constructors have no side effects.
        new androidx.collection.ArrayMap<>();
        new androidx.collection.ArrayMap<>();
        new androidx.collection.ArrayMap<>();
        new androidx.collection.ArrayMap<>();
        this.database = db;
        this.commentDataSource = commentDataSource;
        this.taskRunner = taskRunner;
        this.liveTaskRunner = liveTaskRunner;
    }

    /**
     * Nothing executes here; the content id is handed unchanged to a CommentListLoader bound to
     * the live runner.
     */
    public LiveData<CommentListResult> observeComments(String contentId) {
        return new CommentListLoader(liveTaskRunner, database, commentDataSource, contentId);
    }

    /**
     * The task is constructed, submitted and then returned, so the callback may fire before this
     * method returns if the runner executes synchronously.
     */
    public SingleCommentLoader loadSingleComment(SingleCommentLoader.SingleCommentParams params,
            SimpleTask.SimpleCallback<SingleCommentLoader.SingleCommentResult> callback) {
        SingleCommentLoader task = new SingleCommentLoader(database, commentDataSource, params);
        liveTaskRunner.execute(task, callback);
        return task;
    }

    public CommentStatusLoader updateCommentStatus(CommentStatusLoader.CommentStatusParams params,
            SimpleTask.SimpleCallback<CommentStatusLoader.CommentStatusResult> callback) {
        CommentStatusLoader task = new CommentStatusLoader(commentDataSource, params);
        taskRunner.execute(task, callback);
        return task;
    }

    public CommentFlagLoader checkCommentFlag(CommentFlagLoader.CommentFlagParams params,
            SimpleTask.SimpleCallback<CommentFlagLoader.CommentFlagResult> callback) {
        CommentFlagLoader task = new CommentFlagLoader(commentDataSource, params);
        taskRunner.execute(task, callback);
        return task;
    }

    /**
     * Builds a ToggleCommentFlag task from the params and runs it on taskRunner.
     */
    public ToggleCommentFlag loadChannel(ToggleCommentFlag.ToggleCommentFlagParams params,
            SimpleTask.SimpleCallback<ToggleCommentFlag.ToggleCommentFlagResult> callback) {
        ToggleCommentFlag task = new ToggleCommentFlag(commentDataSource, params);
        taskRunner.execute(task, callback);
        return task;
    }

    /**
     * The trigger string is passed unchanged to a CommentThreadLoader bound to the live runner.
     */
    public LiveData<CommentListResult> observeThread(String trigger) {
        return new CommentThreadLoader(liveTaskRunner, database, commentDataSource, trigger);
    }

    /**
     * Builds a SetCommentState task and executes it on taskRunner with loadCallback.
     */
    public SetCommentState loadThreadDetails(SetCommentState.SetCommentStateParams threadStateParams,
            SimpleTask.SimpleCallback<SetCommentState.SetCommentStateResult> loadCallback) {
        SetCommentState task = new SetCommentState(commentDataSource, threadStateParams);
        taskRunner.execute(task, loadCallback);
        return task;
    }

    /**
     * FetchComment reports through BaseTask.Callback, whose type also names FetchCommentFailure,
     * rather than through SimpleCallback.
     */
    public FetchComment loadRating(FetchComment.FetchCommentParams ratingParams,
            BaseTask.Callback<FetchComment.FetchCommentFailure, FetchComment.FetchCommentResult> loadCallback) {
        FetchComment task = new FetchComment(commentDataSource, ratingParams);
        taskRunner.execute(task, loadCallback);
        return task;
    }
}
