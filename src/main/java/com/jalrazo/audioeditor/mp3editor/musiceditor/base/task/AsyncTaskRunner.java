/*
 * Runs one AsyncTask at a time behind a smaller API: a subclass implements doInBackground, and
 * callers receive onStart, onProgress, onResult and onError through an optional TaskCallback. The
 * inner task forwards each AsyncTask stage to the runner's overridable methods, which pass it on
 * to the callback. Starting a new run cancels the previous one first.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base.task;

import android.os.AsyncTask;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;

public abstract class AsyncTaskRunner<P, R> {

    /**
     * The task in flight; null before the first execute and after cancel.
     */
    private AsyncTask<P, Integer, R> task;

    private TaskCallback<R> callback;

    /**
     * Every hook is a no-op by default, so a caller overrides only the ones it needs.
     */
    public abstract static class TaskCallback<R> {
        public void onStart() {

        }

        public void onProgress(int progress) {

        }

        public void onResult(R result) {

        }

        public void onError() {

        }
    }

    public void execute(P... params) {
        try {

            // Cancelling the earlier run first means AsyncTask will not deliver its result to
            // onPostExecute, so only the latest run reaches onResult.
            cancel();

            task = new AsyncTask<P, Integer, R>() {

                @Override
                protected void onPreExecute() {
                    AsyncTaskRunner.this.onStart();
                }

                @Override
                protected R doInBackground(P... ps) {
                    return AsyncTaskRunner.this.doInBackground(ps);
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    AsyncTaskRunner.this.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(R r) {
                    AsyncTaskRunner.this.onResult(r);
                }
            };

            // Uses the shared thread pool, so separate runners work in parallel instead of
            // queueing on AsyncTask's serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        } catch (Exception e) {
            // Failures while creating or starting the task land here; exceptions thrown inside
            // doInBackground run on another thread and do not reach this catch.
            onError();
            CrashReporter.log(e);
        }
    }

    public void cancel() {
        try {
            if (task != null) {
                task.cancel(true);
                task = null;
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    protected void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    protected abstract R doInBackground(P... params);

    /**
     * Forwards only the first value; a null or empty array sends nothing.
     */
    protected void onProgressUpdate(Integer... values) {
        try {
            if (callback != null) {
                if (values != null && values.length > 0) {
                    callback.onProgress(values[0]);
                }
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    protected void onResult(R result) {

        if (callback != null) {
            callback.onResult(result);
        }
    }

    protected void onError() {
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * May be null; each hook then does nothing.
     */
    public void setListener(TaskCallback<R> callback) {
        this.callback = callback;
    }

}
