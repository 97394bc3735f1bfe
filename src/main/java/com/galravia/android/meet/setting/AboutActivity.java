/*
 * Shows the about layout and fills its version line by formatting the version_info string resource
 * with the app's version name.
 */
package com.galravia.android.meet.setting;

import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * About the app: its name and version, and the notes of the layout.
 */
public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.about_version)
	private TextView versionView;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_about);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Done in initViews, after injection has set versionView.
		versionView.setText(getString(R.string.version_info, AppUtils.getVersionName(this)));
	}
}
