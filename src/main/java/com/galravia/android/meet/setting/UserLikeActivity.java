package com.galravia.android.meet.setting;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;

/**
 * "My likes": its layout holds the LikeListFragment, which takes this screen's pull-to-refresh.
 */
public class UserLikeActivity extends BaseActivity {
	private ListController controller;

	public ListController getController() {
		return controller;
	}

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		// Made before the layout, whose fragment asks for it while its views are built.
		DialogConfig config = new DialogConfig();
		config.enterAnimRes = R.anim.pulldown_fade_in;
		config.exitAnimRes = R.anim.pulldown_fade_out;
		// dimAmount is the share of the list's height to pull before a refresh starts; 0.3 on a
		// 1000-pixel list needs a 300-pixel pull.
		config.dimAmount = 0.3f;
		config.layoutRes = R.layout.pulldown_header;
		controller = new ListController(this, config);
		setContentView(R.layout.il_home_like);
	}
}
