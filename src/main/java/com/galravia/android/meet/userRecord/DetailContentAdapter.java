/*
 * Grid adapter over a document's content list. Each cell is bound through ContentViewHolder. Its
 * delete button leads through DeleteClickListener to a confirmation dialog, whose
 * ConfirmDeleteListener calls removeContent. A removal changes the list, passes the old index to
 * the OnContentRemovedListener, and then refreshes the grid. Package fields such as activity,
 * contents and the spacings are read directly by the holder and the image tasks.
 */
package com.galravia.android.meet.userRecord;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.services.ServiceMarker;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

public class DetailContentAdapter extends BaseAdapter {
	Activity activity;
	private Document document;
	/**
	 * Indexed by position from getView and from LoadImageTask, so it must stay in step with what
	 * the grid shows.
	 */
	List<RecordContent> contents;
	private ServiceMarker contentService;
	private DocumentRepository documentRepository;
	private LayoutInflater inflater;
	private OnContentRemovedListener listener;
	int columnSpacing;
	int rowSpacing;

	public DetailContentAdapter(Activity activity, Document document,
			OnContentRemovedListener listener) {
		this.activity = activity;
		this.document = document;
		this.contents = this.document.getContents();
		this.listener = listener;
		this.inflater = LayoutInflater.from(activity);
		this.contentService = new ContentDao();
		this.documentRepository = new DocumentRepository();
		// Pixel spacings are read once here and passed to AppUtils.computeItemWidth on every bind.
		this.columnSpacing = activity.getResources().getDimensionPixelOffset(
				R.dimen.column_spacing);
		this.rowSpacing = activity.getResources().getDimensionPixelOffset(
				R.dimen.row_spacing);
	}

	public List<RecordContent> getContents() {
		return this.contents;
	}

	protected void confirmDelete(View v, final RecordContent content) {
		ToastUtils.showConfirmDialog(this.activity, "你确定要删除该内容吗？", new ConfirmDeleteListener(this,
				content));
	}

	protected void removeContent(final RecordContent content) {
		// position of the content before removal, -1 if not found
		int index = -1;

		// The index is found by matching uuid, while remove below uses the list's own equality.
		// For example, a match at position 2 reports index 2, and no match reports -1.
		for (int i = 0; i< contents.size(); i++) {
			RecordContent temp =  contents.get(i);
			if (TextUtils.equals(content.getUuid(), temp.getUuid())) {
				index = i;
				break;
			}
		}
		this.contents.remove(content);

		// The listener is told before the grid refreshes. removed is always passed as true, even
		// when the index is -1.
		this.listener.onContentRemoved(true, content, index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contents.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing.
		if (position >= this.contents.size())
			return null;
		return this.contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecordContent content = (RecordContent) getItem(position);
		ContentViewHolder contentViewHolder;
		// New views are inflated with a null parent and get a fresh holder stored as their tag.
		// Recycled views reuse that holder.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.content_item_view_edit2, null);
			// The delete button is hidden when the row view is created.
			convertView.findViewById(R.id.content_delete_btn).setVisibility(View.GONE);
			contentViewHolder = new ContentViewHolder(this, convertView);
			convertView.setTag(contentViewHolder);
		} else {
			contentViewHolder = (ContentViewHolder) convertView.getTag();
		}
		contentViewHolder.bind(content, position);

		// The listener is replaced on every bind, because a recycled view would otherwise still
		// point at the content it showed before.
		contentViewHolder.deleteButton
				.setOnClickListener(new DeleteClickListener(this, content));
		return convertView;
	}
}
