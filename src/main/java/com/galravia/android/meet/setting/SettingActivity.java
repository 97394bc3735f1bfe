package com.galravia.android.meet.setting;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;

/**
 * The settings page: its layout holds the SettingsFragment, which does the work of each row.
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		// Only sets the layout; the settings fragment inside it handles the rows.
		setContentView(R.layout.il_setting);
	}
}
