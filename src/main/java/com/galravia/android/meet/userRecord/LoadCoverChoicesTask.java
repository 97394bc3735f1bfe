/*
 * Background task that gathers the contents offered as cover choices and hands them to the
 * activity on the UI thread. Before it runs, it hides the form and the progress view and resets
 * the activity's handler.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.view.View;

import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class LoadCoverChoicesTask extends AsyncTask<Void, Void, List<RecordContent>> {
	final EditRecordCoverActivity activity;

	LoadCoverChoicesTask(EditRecordCoverActivity activity) {
		this.activity = activity;
	}

	protected List<RecordContent> loadContents(Void[] params) {
		// A non-empty list already held by the activity is returned as is, skipping the type
		// filter.
		if ((this.activity.contents != null)
				&& (this.activity.contents.size() > 0)) {
			return this.activity.contents;
		}
		if (this.activity.document != null) {
			this.activity.contents = this.activity.document.getContents();
		}

		// keep only contents of type 1
		List<RecordContent> removeItems = new ArrayList<RecordContent>();
		for (RecordContent r : this.activity.contents) {
			if (r.getType() != 1)
				removeItems.add(r);
		}
		this.activity.contents.removeAll(removeItems);
		return this.activity.contents;
	}

	protected void onContentsLoaded(List<RecordContent> contents) {
		this.activity.showContents(contents);
	}

	@Override
	protected List<RecordContent> doInBackground(Void[] params) {
		return loadContents(params);
	}

	@Override
	protected void onPostExecute(List<RecordContent> result) {
		onContentsLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.activity.hideForm(false);
		this.activity.progressView.setVisibility(View.GONE);
		AppUtils.reset(this.activity.handler);
	}
}
