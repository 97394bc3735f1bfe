package com.galravia.android.meet.task;

import android.os.AsyncTask;

/**
 * Work run once on the shared background pool; once cancelled it is not started and should not
 * post its result.
 */
public abstract class BackgroundTask implements Runnable {
	private volatile boolean cancelled;

	public abstract void doInBackground();

	@Override
	public final void run() {
		// Checked only at start; a cancel during doInBackground does not stop it, so long work has
		// to poll isCancelled.
		if (!cancelled) {
			doInBackground();
		}
	}

	public void execute() {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
