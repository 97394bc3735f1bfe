/*
 * Backs the comment ListView with the list passed in, keeping the same reference, and getComments
 * hands out that list so callbacks can add to it and then call notifyDataSetChanged. Each row
 * reuses a CommentViewHolder stored in the row view's tag, and all rows share one default avatar
 * drawable decoded when the adapter is created.
 */
package com.galravia.android.meet.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Comment;

import java.util.List;

/**
 * Adapter of comment list view.
 */
public class CommentAdapter extends BaseAdapter {

	private List<Comment> comments;
	private LayoutInflater inflater;
	BitmapDrawable defaultAvatar;
	Context context;

	public CommentAdapter(Context context, List<Comment> data) {
        this.context = context;
		comments = data;
		inflater = LayoutInflater.from(context);
		Bitmap avatar = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_default_avatar);
		defaultAvatar = new BitmapDrawable(context.getResources(), avatar);
	}

	private CommentViewHolder getHolder(View view) {
		// A recycled row already carries its holder in the tag; a new row gets one created and
		// stored once.
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		if (holder == null) {
			holder = new CommentViewHolder(this, view);
			view.setTag(holder);
		}
		return holder;
	}

	public List<Comment> getComments() {
		return comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int posi) {
		return comments.get(posi);
	}

	@Override
	public long getItemId(int id) {
		// The id is simply the position.
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup vg) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.comment_component, null);
		}
		CommentViewHolder holder = getHolder(view);
		Comment comment = comments.get(index);
		holder.bind(comment, index);
		return view;
	}

}
