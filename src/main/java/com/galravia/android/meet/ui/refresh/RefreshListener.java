package com.galravia.android.meet.ui.refresh;

import android.view.View;

/**
 * Told when the user pulls a list down far enough to refresh it.
 */
public interface RefreshListener {
	/**
	 * Called from the list's onTouch on the main thread, once per refresh, after the header is
	 * shown. view is the list that was pulled.
	 */
	void onRefreshStarted(View view);
}
