/*
 * Task that loads instance rows for a list of ids from SearchDatabase and reports them as Instance
 * models. run queries four columns, maps each cursor row to an ApiInstance and then to an
 * Instance, and finishes with a success notification carrying either that list or an empty list,
 * unless the query or mapping throws.
 */
package com.calvinor.android.features.search.presentation;

import android.database.Cursor;

import com.calvinor.android.cursor.CursorRowSet;
import com.calvinor.android.cursor.CursorUtils;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.features.core.datasource.ApiInstanceMappers;
import com.calvinor.android.features.search.paging.SearchDatabase;
import com.calvinor.android.usecase.BaseTask;
import com.calvinor.android.usecase.SimpleTask;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;

import java.util.Collections;
import java.util.List;

public final class LoadInstancesUseCase
        extends SimpleTask<
                LoadInstancesUseCase.LoadInstancesParams, LoadInstancesUseCase.LoadInstancesResult> {
    private final SearchDatabase database;

    public LoadInstancesUseCase(SearchDatabase searchDatabase, LoadInstancesParams value) {
        super(value);
        this.database = searchDatabase;
    }

    @Override
    protected void run(LoadInstancesParams loadInstancesParams) {
        // getInstanceIds is private yet callable here because LoadInstancesParams is nested in
        // this class; with the no-argument params the ids are null.
        Cursor cursor = database.query(InstanceColumns.columns, loadInstancesParams.getInstanceIds());
        try {
            // When the cursor has no first row, the result is an empty list rather than an error.
            if (!CursorUtils.moveToFirst(cursor)) {
                notifySuccess(new LoadInstancesResult(
                        Collections.<Instance>emptyList()));
            } else {
                // The result is an unmodifiable list, so consumers of getInstances cannot add or
                // remove entries.
                List list = Stream.of(CursorRowSet.of(cursor).map(ApiInstance.CURSOR_MAPPER))
                        .map(ApiInstanceMappers.apiInstanceToModel).collect(Collectors.toUnmodifiableList());
                notifySuccess(new LoadInstancesUseCase.LoadInstancesResult(list));
            }
        } catch (Throwable e) {
            // Closes the cursor on any failure and attaches a failing close as a suppressed
            // exception before rethrowing the original, matching what try-with-resources does.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
            }
            throw e;
        }
        // On the normal path the cursor is closed only after notifySuccess returns.
        if (cursor != null) {
            cursor.close();
        }
    }

    private interface InstanceColumns {

        public static final String[] columns = {"instance_id", "instance_customer_id", "instance_name", "instance_title"};
    }

    public final static class LoadInstancesParams implements SimpleTask.SimpleRequestValues {
        private final List<String> instanceIds;

        public LoadInstancesParams() {
            this.instanceIds = null;
        }

        private List<String> getInstanceIds() {
            return instanceIds;
        }

        public LoadInstancesParams(List<String> instanceIds) {
            this.instanceIds = instanceIds;
        }
    }

    public final static class LoadInstancesResult implements BaseTask.ResponseValues {
        private final List<Instance> instances;

        public LoadInstancesResult(List<Instance> list) {
            this.instances = list;
        }

        public List<Instance> getInstances() {
            return instances;
        }

    }
}
