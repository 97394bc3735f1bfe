/*
 * Fixed screen: it only sets the il_meet layout before injection and leaves all other behavior to
 * BaseActivity.
 */
package com.galravia.android.meet.setting;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;

/**
 * The page of the app's activities.
 */
public class MeetActivity extends BaseActivity {

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_meet);
	}
}
