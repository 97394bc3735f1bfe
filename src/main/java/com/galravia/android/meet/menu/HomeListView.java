package com.galravia.android.meet.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a home page.
 */
public class HomeListView extends ListView {

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
