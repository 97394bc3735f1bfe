/*
 * A ListView that keeps the header of the current section drawn over its top edge while the rows
 * scroll. It makes itself its own scroll listener, and on every scroll it asks the
 * SectionedAdapter which section the first row belongs to. It then fetches and measures that
 * section's header view, and works out a vertical offset so the next header pushes the pinned one
 * up. dispatchDraw paints the pinned view after the rows, using that offset. onMeasure records the
 * spec modes that the header measuring reuses, and any outside scroll listener is stored and
 * called first.
 */
package com.galravia.android.meet.music;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galravia.android.meet.util.Logger;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * The same object that is handed to super.setAdapter, cast in setAdapter, so any adapter given
	 * to this list must be a SectionedAdapter.
	 */
	private SectionedAdapter adapter;
	/**
	 * The pinned header; it is not a child view, so this class measures, lays out and draws it
	 * itself; null means nothing is pinned.
	 */
	private View headerView;
	/**
	 * Vertical shift applied when drawing the pinned header: 0 normally, negative while the next
	 * section header pushes it up.
	 */
	private float headerOffset;
	private int widthMode;
	private int heightMode;
	/**
	 * Type of the header now held, so a view of a different type is not passed back to the adapter
	 * for reuse.
	 */
	private int headerViewType = 0;
	private boolean pinHeaders = true;
	/**
	 * Section whose header was last measured in getHeaderView.
	 */
	private int currentSection = 0;
	private OnScrollListener scrollListener;

	public PinnedHeaderListView(Context context)
	{
		super(context);
		// The base listener is set to this view directly, because the overridden
		// setOnScrollListener only stores an outside listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	private View getHeaderView(int section, View header)
	{
		// A new section, or no view to recycle, means the header must be measured again and the
		// section recorded.
		boolean indexChanged = section != this.currentSection || header == null;
		header = this.adapter.getSectionView(section, header, this);

		if (indexChanged)
		{
			measureHeader(header);
			this.currentSection = section;
		}
		return header;
	}

	private void measureHeader(View header)
	{
		// Only a header that asks for layout is measured, so rebinding the same header on every
		// scroll frame costs little.
		if ((null != header) && (header.isLayoutRequested()))
		{
			// The width is the list's own measured width, in the width mode saved by onMeasure.
			int widthSpecs = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), this.widthMode);
			ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
			int heightSpecs;
			if ((layoutParams != null) && (layoutParams.height > 0))
			{
				heightSpecs = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
			}
			else
			{
				// UNSPECIFIED, so the header can take its natural height.
				heightSpecs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			
			Logger.debug("header...." + header + ",w:"+widthSpecs+",h:"+heightSpecs);
			header.measure(widthSpecs, heightSpecs);
			// Laid out at the origin, since it is drawn by translating the canvas rather than by
			// placing it in the list.
			header.layout(0, 0, header.getMeasuredWidth(),header.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Rows are drawn first so the pinned header lands on top of them.
		super.dispatchDraw(canvas);
		if ((null != this.adapter) && (this.pinHeaders) && (null != this.headerView))
		{
			int saveCount = canvas.save();
			canvas.translate(0.0F, this.headerOffset);
			// The clip limits drawing to one header height across the full list width, at the
			// translated offset.
			canvas.clipRect(0, 0, getWidth(),
					this.headerView.getMeasuredHeight());
			this.headerView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the modes are kept; measureHeader pairs widthMode with getMeasuredWidth().
		this.widthMode = MeasureSpec.getMode(widthMeasureSpec);
		this.heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		if (null != this.scrollListener)
		{
			// The outside listener hears every scroll before any pinning work happens.
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

		// Nothing is pinned with no adapter, an empty adapter, pinning off, or while the list's
		// own header views are still at the top; any rows hidden by an earlier pass are shown
		// again.
		if ((null == this.adapter) || (this.adapter.getCount() == 0) || (!this.pinHeaders) || (firstVisibleItem < getHeaderViewsCount()))
		{
			this.headerView = null;
			this.headerOffset = 0.0F;

			for (int i = firstVisibleItem; i < firstVisibleItem+visibleItemCount; i++)
			{
				View itemView = getChildAt(i - firstVisibleItem);
				if (itemView != null)
				{
					itemView.setVisibility(View.VISIBLE);
				}
			}
			return;
		}

		// Converts to an adapter position by skipping the list's own header views; the child
		// indices below stay relative, since i and firstVisibleItem shift together.
		firstVisibleItem = firstVisibleItem - getHeaderViewsCount();
		int section = this.adapter.getSectionIndex(firstVisibleItem);
		int headerViewType = this.adapter.getSectionHeaderViewType(section);
		// The old header view is recycled only if the header view type is unchanged.
		this.headerView = getHeaderView(section, this.headerViewType == headerViewType ? this.headerView : null);
		// Measures again here in case the fetched view still requests layout after being rebound.
		measureHeader(this.headerView);
		this.headerViewType = headerViewType;
		// Reset on each pass; only a section header row near the top sets it again below.
		this.headerOffset = 0.0F;
		
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++)
		{
			if (!this.adapter.isSectionHeader(i))
			{
				continue;
			}
			View itemView = getChildAt(i - firstVisibleItem);
			float itemTop = itemView.getTop();
			// Holds the pinned header's height, the line at which a following header starts to
			// push it.
			float itemBottom =this.headerView.getMeasuredHeight();
			// Made visible first, undoing any hide from an earlier pass.
			itemView.setVisibility(View.VISIBLE);

			// the next section header pushes the pinned one up, and hides once it reaches the top
			if ((itemBottom >= itemTop) && (itemTop > 0.0F))
			{
				// Example: header height 60 and the next header row's top at 40, with a row height
				// of 60, gives an offset of -20, so the pinned header's bottom meets that row's
				// top.
				this.headerOffset = (itemTop - itemView.getHeight());
			} 
			else if (itemTop <= 0.0F)
			{
				// A header row at or above the top sits under the pinned copy, so it is hidden
				// rather than drawn twice.
				itemView.setVisibility(View.INVISIBLE);
			}
		}
		// Forces a redraw so dispatchDraw uses the new offset.
		invalidate();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (null != this.scrollListener)
		{
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setAdapter(ListAdapter adapter)
	{
		// Dropped so a header built by the previous adapter is not recycled.
		this.headerView = null;
		this.adapter = ((SectionedAdapter) adapter);
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(SectionItemClickListener listener)
	{
		// Accepts only a SectionItemClickListener, a narrower type than the base method takes.
		super.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(OnScrollListener listener)
	{
		// Stored only; the base listener stays this view, which forwards events to it.
		this.scrollListener = listener;
	}

	public void setPinHeaders(boolean pinHeaders)
	{
		// When set to false, the next scroll clears the pinned header.
		this.pinHeaders = pinHeaders;
	}
}
