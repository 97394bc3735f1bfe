/*
 * Feeds a list of documents to a list view, reusing row views and binding each one through a
 * holder kept in the row's tag. It also computes an item width from the screen's short side. It
 * offers linear lookups that map an article id or a document id back to a list position.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Document;

import java.util.List;

public class DocumentListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<Document> documents;
	DocumentRepository documentRepository;
	private ContentDao contentDao;
	/**
	 * Width in pixels, set once in the constructor from the screen short side and the item
	 * padding.
	 */
	int itemWidth;

	public DocumentListAdapter(Context context, List<Document> documents) {
		super();
		this.context = context;
		this.documents = documents;
		inflater = LayoutInflater.from(context);
		documentRepository = new DocumentRepository();
		contentDao = new ContentDao();
		computeItemWidth();
	}

	/**
	 * Creates the holder the first time a row view is seen and caches it in the view's tag, so a
	 * recycled row reuses the holder made for it.
	 */
	private RecordViewHolder getHolder(View convertView) {
		RecordViewHolder holder = (RecordViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new RecordViewHolder(this, convertView);
			convertView.setTag(holder);
		}

		return holder;
	}

	private void computeItemWidth() {
		float padding = context.getResources().getDimension(
				R.dimen.record_item_paddind) * 2;
		// Example: with a 1080 px short side and a 24 px padding dimension, padding is 48 and the
		// width is (1080 - 48) * 0.8 = 825.6, truncated to 825.
		itemWidth = (int) ((AppSession.screenShortSide - padding) * 0.8f);
	}

	/**
	 * Returns the index of the first document with this article id, or -1 if none matches; the
	 * scan is linear in the list size.
	 */
	public int positionOfArticle(int articleId) {
		int i = 0;
		for (; i < documents.size(); i++) {
			if (documents.get(i).getArticleId() == articleId) {
				return i;
			}
		}
		return -1;
	}

	public List<Document> getDocuments() {
		return documents;
	}

	/**
	 * Same linear scan as above, but it matches the document's own id instead of its article id.
	 */
	public int positionOfDocument(int documentId) {
		int i = 0;
		for (; i < documents.size(); i++) {
			if (documentId == documents.get(i).get_id()) {
				return i;
			}
		}
		return -1;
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
		// The position itself serves as the id, so a document's id changes whenever items before
		// it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; either way, the holder rebinds
		// the row to the document at this position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_document_list_record,
					null);
		}

		getHolder(convertView).bind(documents.get(position), position);

		return convertView;
	}
}
