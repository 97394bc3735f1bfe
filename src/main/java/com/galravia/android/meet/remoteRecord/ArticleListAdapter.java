/*
 * Feeds a list view with one inflated cell per article, binding each cell through a view holder
 * cached in the cell's tag so recycled cells are rebound rather than rebuilt. The constructor
 * decodes a shared placeholder drawable once and fixes a cell width from the screen's short side,
 * both kept on the adapter that each holder is given.
 */
package com.galravia.android.meet.remoteRecord;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
	Context context;
	private List<Article> articles;
	private LayoutInflater inflater;
	Drawable placeholder;
	int itemWidth;

	public ArticleListAdapter(Context context, List<Article> articles) {
		this.context = context;
		this.articles = articles;

		inflater = LayoutInflater.from(context);
		placeholder = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.remote_document_placeholder));
		computeItemWidth();
	}

	/**
	 * Creates the holder only on a cell's first use and stores it as the tag; later calls on a
	 * recycled cell return that same holder.
	 */
	private ArticleViewHolder holderOf(View cellView) {
		ArticleViewHolder holder = (ArticleViewHolder) cellView.getTag();

		if (holder == null) {
			holder = new ArticleViewHolder(this, cellView);
			cellView.setTag(holder);
		}

		return holder;
	}

	/**
	 * Three quarters of the short screen side minus the margin on both sides; e.g. a 1080 short
	 * side and a 20 margin give (1080 - 40) * 0.75 = 780.
	 */
	private void computeItemWidth() {
		float padding = context.getResources().getDimension(R.dimen.user_record_margin) * 2;
		itemWidth = (int) ((AppSession.screenShortSide - padding) * 0.75f);
	}

	public List<Article> getArticles() {
		return articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		if (cellView == null) {
			cellView = inflater.inflate(R.layout.il_remote_document_item, null);
		}

		holderOf(cellView).bind(articles.get(position));

		return cellView;
	}

}
