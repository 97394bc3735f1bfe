/*
 * Hosts a two-tab home screen, where the user tab shows page 0 and the remote tab shows page 1.
 * showFragment builds each page into the fragment container through a FragmentSwitcher. The tab
 * clicks update currentPosition, tab selection, title and search visibility together. The avatar
 * opens login or settings depending on AppSession.userInfo, and EventBus events reload the avatar.
 * Back dismisses a refreshing list dialog first; after that it needs a second press within two
 * seconds to clear caches and finish.
 */
package com.galravia.android.meet;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.discover.FragmentSwitcher;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.holder.BooleanHolder;
import com.galravia.android.meet.holder.IntHolder;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.remoteRecord.SearchRemoteRecordActivity;
import com.galravia.android.meet.selectImage.SelectPhotoActivity;
import com.galravia.android.meet.setting.SettingActivity;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.user.UserLoginActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

public class HomeNewActivity extends BaseActivity {

	@ViewInject(R.id.user_tab)
	private ImageView userTab;
	
	@ViewInject(R.id.remote_tab)
	private ImageView remoteTab;
	
	@ViewInject(R.id.user_avart)
	private ImageView avatarView;
	
	@ViewInject(R.id.title)
	private TextView titleView;
	
	@ViewInject(R.id.search_tab)
	private View searchTab;
	
	
	private FragmentSwitcher fragmentSwitcher;

	/**
	 * List dialog returned by getController; it is dismissed on page changes and by back while it
	 * is refreshing.
	 */
	private ListController dialog;

	@ViewInject(R.id.fragment_container)
	private FrameLayout fragmentContainer;
	
	/**
	 * 0 for the user tab and 1 for the remote tab; set to 0 after super.onCreate.
	 */
	private int currentPosition;

	/**
	 * Starts at 0, so the first back press shows the toast.
	 */
	private long lastBackPressTime;

	
	
	private void setTabSelected(boolean isUserTab){
		// Exactly one of the two tabs is selected at a time.
		remoteTab.setSelected(!isUserTab);
		userTab.setSelected(isUserTab);
	}
	
	
	private void setTitleAndSearch(boolean isUserTab){
		titleView.setText(isUserTab ? "我的" : "推荐");
		// The search entry is shown only on the remote tab.
		searchTab.setVisibility(isUserTab ? View.GONE : View.VISIBLE);	
	}
	
	
	private void initDialog(){
		DialogConfig config = new DialogConfig();
		config.enterAnimRes = R.anim.slide_in_bottom;
		config.exitAnimRes = R.anim.slide_out_bottom;
		config.dimAmount = 0.3f;
		config.layoutRes = R.layout.dialog_list_item;
		dialog = new ListController(this, config);
	}
	
	
	
	
	private void openLogin(){
		setOpenAnimations(R.anim.dialog_enter, 0);
		startActivity(new Intent(this,UserLoginActivity.class));
	}
	
	
	private void refreshUserInfo() {
		loadAvatar();
		initEmpty();
	}



	private void loadAvatar() {
		if(AppSession.userInfo != null){
			ImageLoader.displayImage(AppSession.userInfo.getAvatarUrl(), ImageLoader.getImageListener(avatarView, null, null));
		}else{
			avatarView.setImageResource(R.drawable.user_avart);
		}
	}



	private void initEmpty() {
		
	}



	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.activity_home_new);
	}
	
	
	
	public void showFragment(int position){
		// Has no guard for the same position, unlike the tab handlers, so the page is rebuilt even
		// when it is unchanged; the dialog is dismissed only on a real change.
		if(currentPosition != position)	dialog.dismiss();
		
		currentPosition = position;

		Fragment fragment = fragmentSwitcher.obtainFragment(R.id.fragment_container,position);
		fragmentSwitcher.attachFragment(fragmentContainer, currentPosition, fragment);
		
		fragmentSwitcher.commit(fragmentContainer);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initDialog();
		// The views start on the user tab, matching currentPosition 0.
		setTabSelected(true);
		setTitleAndSearch(true);
	}
	
	

	
	
	@OnClick(R.id.user_avart)
	public void clickAvatar(View view) {
		// When logged out this opens login; when logged in it opens settings.
		if(AppSession.userInfo == null){
			openLogin();
		}else {
			openSettings();
		}
	}
	
	
	@OnClick(R.id.search_tab)
	public void clickSearch(View view){
		openSearch();
	}
	
	
	@OnClick(R.id.remote_tab)
	public void clickSwitchRemote(View view){
		// Repeat taps on the active tab do nothing, so the page is not rebuilt.
		if(currentPosition != 1){
			showFragment(1);
			setTabSelected(false);	
			setTitleAndSearch(false);
		}
	}
	
	@OnClick(R.id.user_tab)
	public void clickSwitchUser(View view){
		if(currentPosition != 0){
			showFragment(0);
			setTabSelected(true);
			setTitleAndSearch(true);
		}
	}

	@OnClick(R.id.add)
	public void clickAddNewRecord(View view){
		openAddNew();
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Shows the page for currentPosition, then loads the avatar.
		showFragment(currentPosition);
		refreshUserInfo();
	}
	
	
	
	
	private void openAddNew(){
		setOpenAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		Intent intent = new Intent();
		intent.putExtra("isAddNew", true);
		intent.setClass(this, SelectPhotoActivity.class);
		startActivity(intent);
	}
	
	
	public void openSettings(){
		setOpenAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		startActivity(new Intent(this,SettingActivity.class));
	}
	
	
	public ListController getController(){
		return dialog;
	}
	
	public void openSearch(){
		setOpenAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		startActivity(new Intent(this,SearchRemoteRecordActivity.class));
	}
	
	
	
	@Override
	public void onBackPressed() {
		if (dialog.isRefreshing()) {
			dialog.dismiss();
		} else if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
			ToastUtils.showShort(this,"再按一次退出程序");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			clearCachesAndExit();
			lastBackPressTime = System.currentTimeMillis() ;
			super.onBackPressed();
		}
	}
	
	private void clearCachesAndExit(){
		CacheCleaner.release();
		AppUtils.executeTask(new HomeNewCleanupTask(this), new Object[]{});
		// Caches are released and HomeNewCleanupTask is handed to AppUtils.executeTask before
		// finish.
		finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * you must new a fragmentSwitcher!
		 */
		fragmentSwitcher = new FragmentSwitcher(getFragmentManager());
		// This class reads no saved position; currentPosition is set to 0 only after
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		currentPosition = 0;
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false); //非wifi下也检查更新
		UmengUpdateAgent.update(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	public void onEvent(BooleanHolder event){
	}
	
	
	public void onEvent(IntHolder event){
		// A value of 1 reloads the avatar and 2 calls initEmpty; other values are ignored.
		switch (event.getValue()) {
		case 1:
			loadAvatar();
			break;
		case 2:
			initEmpty();
			break;
		}		
	}
	
	
	public void onEvent(BlankHolder blankHolder){
		refreshUserInfo();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		setPageName(getString(R.string.home_page_name));
	}
}
