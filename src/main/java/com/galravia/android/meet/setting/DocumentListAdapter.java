package com.galravia.android.meet.setting;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.userRecord.UserRecordDetailActivity;
import com.galravia.android.meet.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the backup list. Backups run one at a time: the head of pendingDocuments is running,
 * the rest wait; pendingPositions names their rows.
 */
class DocumentListAdapter extends BaseAdapter {
	final Context context;
	final List<Document> documents;
	final List<Document> pendingDocuments = new ArrayList<Document>();
	final List<Integer> pendingPositions = new ArrayList<Integer>();
	final DocumentRepository documentManager = new DocumentRepository();
	/**
	 * One row view per position, kept so a queued row can be found again when its turn comes.
	 */
	private final SparseArray<View> views = new SparseArray<View>();

	DocumentListAdapter(Context context, List<Document> documents) {
		this.context = context;
		this.documents = documents;
	}

	@Override
	public int getCount() {
		return documents.size();
	}

	@Override
	public Object getItem(int position) {
		return documents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and each position keeps the view first made for it. This lets a
		// row keep its progress through scrolling and lets backupNext find it.
		View view = views.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.il_document_backup_item, parent, false);
			DocumentViewHolder holder = new DocumentViewHolder(this, view);
			// Bound only once, so a later change to the document at this position is not shown.
			holder.bind(documents.get(position), position);
			view.setTag(holder);
			views.put(position, view);
		}
		return view;
	}

	void editDocument(Document document, int position) {
		Intent intent = new Intent(context, UserRecordDetailActivity.class);
		intent.putExtra("document", document);
		// The row's position travels with the document.
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	void backupDocument(Document document, DocumentViewHolder holder) {
		// Runs off the main thread. The document must already be at the head of pendingDocuments,
		// because backupNext removes the head when it ends.
		AppUtils.executeAsync(new PublishTask(this, document, holder));
	}

	/**
	 * The running backup has ended: it leaves the queue and the next queued row starts.
	 */
	void backupNext() {
		// The two lists stay in step: same length, same order. Calling this with an empty queue
		// throws IndexOutOfBoundsException.
		pendingDocuments.remove(0);
		pendingPositions.remove(0);
		if (pendingDocuments.size() > 0) {
			// The next row's view comes from views, which has held it since getView made it.
			DocumentViewHolder holder = (DocumentViewHolder) views.get(pendingPositions.get(0)).getTag();
			holder.showBackupState();
			backupDocument(pendingDocuments.get(0), holder);
		}
	}
}
