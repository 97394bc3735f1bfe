/*
 * Hosts the main screen, where a side menu wraps the content and its menu items and avatar area
 * pick a page by integer position. showFragment builds each page into the fragment container
 * through a FragmentSwitcher. currentPosition is the shared state: it picks the title and the
 * options menu that is rebuilt on each invalidateOptionsMenu, and it is saved in
 * onSaveInstanceState and read back in onCreate. EventBus events, registered in onCreate and
 * unregistered in onDestroy, switch the extra record menu and reload the avatar and name from
 * AppSession.userInfo. Back first closes the list dialog or the side menu; after that it needs a
 * second press within two seconds to clear caches and finish.
 */
package com.galravia.android.meet;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.discover.DiscoverFragment;
import com.galravia.android.meet.discover.FragmentSwitcher;
import com.galravia.android.meet.discover.LikeListFragment;
import com.galravia.android.meet.discover.UserHomeFragment;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.holder.BooleanHolder;
import com.galravia.android.meet.holder.IntHolder;
import com.galravia.android.meet.menu.MenuFragment;
import com.galravia.android.meet.menu.SideMenu;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.remoteRecord.SearchRemoteRecordActivity;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.user.UserLoginModeSelectActivity;
import com.galravia.android.meet.userRecord.AddRecordActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class HomeActivity extends BaseActivity {

	@ViewInject(R.id.background)
	private ImageView backgroundView;
	
	@ViewInject(R.id.user_name)
	private TextView userNameView;
	
	@ViewInject(R.id.user_avart)
	private ImageView avatarView;
	
	@ViewInject(R.id.content)
	private View contentView;
	
	private SideMenu sideMenu;

	/**
	 * List dialog shared with the pages through getController; showFragment dismisses it when the
	 * position changes, and back dismisses it while it is refreshing.
	 */
	private ListController dialog;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press shows the toast.
	 */
	private long lastBackPressTime;

	@ViewInject(R.id.fragment_container)
	private FrameLayout fragmentContainer;

	/**
	 * Set by BooleanHolder events; on position 0 it selects the home menu instead of the record
	 * menu.
	 */
	private boolean showExtraMenu;

	private FragmentSwitcher fragmentSwitcher;

	/**
	 * Page on show: 0 user record, 1 daily, 2 likes, 3 settings and 4 user center, as set by the
	 * click handlers.
	 */
	private int currentPosition;

	/**
	 * Action bar title applied in updateActionBar; position 4 has no case in setTitleForPosition,
	 * so it keeps the previous title.
	 */
	private CharSequence title;

	private UserInfoRepository userInfoRepository;

	
	/**
	 * Created in setupBeforeInject, before view injection, so it is in place before touches reach
	 * dispatchTouchEvent.
	 */
	private void initSideMenu(){
		sideMenu = new SideMenu(this);
		sideMenu.setMenuLayout(R.layout.menu_fragment, 2);
		sideMenu.attachToActivity(this);
		sideMenu.setScaleValue(0.55f);
	}
	
	
	
	private void sizeContentView(){
		// The content height is 55% of the long screen side, e.g. a 1920 px side gives 1056 px.
		contentView.getLayoutParams().height = (int) (AppSession.screenLongSide * 0.55f);
		loadBackground();
	}
	
	
	private void loadBackground(){
		String path = getSharedPreferences("config", MODE_PRIVATE).getString("image", null);
		// An empty or absent saved path, or a path whose file no longer exists, falls back to the
		// bundled image.
		if(TextUtils.isEmpty(path)|| !new File(path).exists()){
			backgroundView.setImageResource(R.drawable.image);
			return;
		}
		Bitmap bitmap = MediaStoreHelper.getPhotoUploadFromPath(this, path).getDisplayImage(this);
		// If the photo cannot be decoded, nothing is set; a decoded photo is set as the
		// background, not as the image source.
		if(bitmap != null){
			backgroundView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}
	
	private void initDialog(){
		DialogConfig config = new DialogConfig();
		config.enterAnimRes = R.anim.slide_in_bottom;
		config.exitAnimRes = R.anim.slide_out_bottom;
		config.dimAmount = 0.3f;
		config.layoutRes = R.layout.dialog_list_item;
		dialog = new ListController(this, config);
	}
	
	
	
	
	private void openAddRecord(){
		setOpenAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		 Intent intent = new Intent();
		 intent.putExtra("status", 1);
		 intent.setClass(this, AddRecordActivity.class);
		 startActivity(intent);
	}
	
	
	
	private void clearCachesAndExit(){
		CacheCleaner.release();
		AppUtils.executeTask(new HomeCleanupTask(this), new Object[]{});
		finish();
	}



	private void showUserCenter() {
		showFragment(4);
	}



	private void openLogin(){
		setOpenAnimations(R.anim.dialog_enter, 0);
		startActivity(new Intent(this,UserLoginModeSelectActivity.class));
	}
	
	
	private void refreshUserInfo() {
		loadAvatar();
		loadUserName();
	}



	private void loadAvatar() {
		if(AppSession.userInfo != null){
			ImageLoader.displayImage(AppSession.userInfo.getAvatarUrl(), ImageLoader.getImageListener(avatarView, null, null));
		}else{
			avatarView.setImageResource(R.drawable.user_avart);
		}
	}



	private void loadUserName() {
		if(AppSession.userInfo != null){
			userNameView.setText(AppSession.userInfo.getName());
		}else{
			// When logged out, the name slot shows a login prompt, and a tap on it goes to
			// clickAvart, which opens login.
			userNameView.setText("登录");
		}
	}



	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.activity_home);
		initSideMenu();
	}
	
	
	
	public void showFragment(int position){
		// Selecting the page already shown only closes the menu, except at position 0, which is
		// rebuilt each time. For example, on page 2 a tap on likes just closes the menu, while on
		// page 0 a tap on user record runs the whole switch.
		if(currentPosition != 0 && currentPosition == position){
			closeSideMenu();
			return;
		}
		if(sideMenu != null)	sideMenu.resetState();
		
		// Dismissed only when the position really changes, so rebuilding page 0 leaves the dialog
		// as it is.
		if(currentPosition != position)	dialog.dismiss();
		
		// Set before the fragment is built, so invalidateOptionsMenu below inflates the menus for
		// the new page.
		currentPosition = position;

		
		Fragment fragment = fragmentSwitcher.obtainFragment(R.id.fragment_container,position);
		fragmentSwitcher.attachFragment(fragmentContainer, position, fragment);
		
		
		fragmentSwitcher.commit(fragmentContainer);
		setTitleForPosition(position);
		// Re-runs onCreateOptionsMenu, which reads currentPosition and applies the new title
		// through updateActionBar.
		invalidateOptionsMenu();
		// The hook for each page type is called after the commit.
		if(fragment instanceof LikeListFragment){
			((LikeListFragment) fragment).bindController();
		}
		if(fragment instanceof DiscoverFragment){
			((DiscoverFragment) fragment).attachHost();
		}
		if(fragment instanceof UserHomeFragment){
			((UserHomeFragment) fragment).refreshIfPending();
		}
		if(fragment instanceof MenuFragment){
			((MenuFragment) fragment).updateMenu();
		}
		closeSideMenu();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		// Keeps the activity's own title until a page sets one.
		title = getTitle();
		userInfoRepository = new UserInfoRepository();
		initDialog();
		sizeContentView();
	}
	
	
	/**
	 * 通过传入的position设置title
	 * @param position
	 */
	public void setTitleForPosition(int position) {
		// Positions without a case, 4 among them, leave the title unchanged.
		switch (position) {
		case 0:
			title = getString(R.string.title_user_record);
			break;
		case 1:
			title = getString(R.string.title_daily);
			break;
		case 2:
			title = getString(R.string.title_likes);
			break;
		case 3:
			title = getString(R.string.title_setting);
			break;
		}
	}
	
	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		ActionBar actionBar = getActionBar();
		if(actionBar != null){
			// The bar is hidden at setup, but the home and title flags are still set;
			// updateActionBar later sets the title text.
			actionBar.hide();
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}
	
	
	
	@OnClick(R.id.user_info_layout)
	public void clickAvart(View view) {
		// When logged out this opens login; when logged in it shows the user-center page at
		// position 4.
		if(AppSession.userInfo == null){
			openLogin();
		}else {
			showUserCenter();
		}
	}
	
	@OnClick(R.id.menu_daily)
	public void clickMenuDaily(View view){
		showFragment(1);
	} 
	
	
	@OnClick(R.id.menu_like)
	public void clickMenuLike(View view){
		showFragment(2);
	}
	
	@OnClick(R.id.menu_setting)
	public void clickMenuSetting(View view){
		showFragment(3);
	}
	
	@OnClick(R.id.menu_user_record)
	public void clickMenuUserRecord(View view){
		showFragment(0);
	}

	
	@Override
	protected void initData() {
		super.initData();
		Log.i("haha", "HomeActivity loadData currentPosition...."+currentPosition);
		// A tab restored by onCreate is shown from 0, so it is not taken for a tap on the page
		// already shown, and once onCreate is over, when its restored page has its view again.
		final int position = currentPosition;
		currentPosition = 0;
		if(position == 0){
			showFragment(position);
		}else{
			fragmentContainer.post(new Runnable() {
				@Override
				public void run() {
					showFragment(position);
				}
			});
		}
		refreshUserInfo();
	}

	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch is handed to the side menu, and its result is returned;
		// super.dispatchTouchEvent is not called here.
		return sideMenu.dispatchTouchEvent(ev);
	}
	
	public ListController getController() {
		return dialog;
	}

	/**
	 * 获取menu
	 * @return
	 */
	public SideMenu getSideMenu() {
		return sideMenu;
	}

	
	
	/**
	 * 打开侧滑菜单
	 */
	public void openSideMenu() {
		// Opens only when closed, using the same 2 that was passed to setMenuLayout.
		if (!sideMenu.isOpened())
			sideMenu.openMenu(2);
	}
	
	/*
	 * 关闭侧滑菜单
	 */
	public void closeSideMenu() {
		if (sideMenu.isOpened())
			sideMenu.closeMenu();
	}
	
 
	public void toggleSideMenu(){

		if(sideMenu.isOpened()){
			closeSideMenu();
		}else{
			openSideMenu();
		}
	}
	
	public void updateActionBar(){
		ActionBar actionBar = getActionBar();
		// Called from onCreateOptionsMenu, so the title follows each page switch.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}
	
	
	public void openRemoteSearch(){
		setOpenAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		startActivity(new Intent(this,SearchRemoteRecordActivity.class));
	}
	
	
	@Override
	public void refresh() {
		// A refreshing list dialog is hidden, and then the switcher is asked for the current
		// position's fragment, which is not attached here.
		if (dialog.isRefreshing())	dialog.hide(false);
		fragmentSwitcher.obtainFragment(R.id.fragment_container, currentPosition);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is handled in this order: refreshing dialog, then open side menu, then the
		// two-press exit.
		if (dialog.isRefreshing()){
			dialog.dismiss();
		} else if (sideMenu.isOpened()) {
			sideMenu.closeMenu();
		} else if(System.currentTimeMillis() - lastBackPressTime > 2 * 1000){
			ToastUtils.showShort(this,"再按一次退出程序");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			// finish() already runs inside clearCachesAndExit before super.onBackPressed.
			clearCachesAndExit();
			lastBackPressTime = System.currentTimeMillis() ;
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, along with the restored currentPosition, so both are set
		// for anything that super.onCreate triggers.
		fragmentSwitcher = new FragmentSwitcher(getFragmentManager());
		if(savedInstanceState != null){
			// Reads the key that onSaveInstanceState writes; the value is 0 when the key is
			// absent.
			currentPosition = savedInstanceState.getInt("currentPosition", 0);
			Log.i("haha", "HomeActivity onCreate..."+currentPosition);
		}else{
			currentPosition = 0;
		}
		super.onCreate(savedInstanceState);
		// The onEvent methods receive the holder events while the activity is registered.
		EventBus.getDefault().register(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false); //非wifi下也检查更新
		UmengUpdateAgent.update(this);
	}
	
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		/**
		 * to change onCreateOptionsMenu content you can use this method
		 */
		switch (currentPosition) {
		// Position 0 gets the home menu when showExtraMenu is set and the record menu otherwise,
		// and position 1 gets remote search. Every position then gets the base menu last, and
		// other positions get only that.
		case 0:
			if(showExtraMenu)
				getMenuInflater().inflate(R.menu.home, menu);
			else 
				getMenuInflater().inflate(R.menu.record, menu);
			break;
		case 1:
			getMenuInflater().inflate(R.menu.remote_record, menu);
			break;
		}
		
		getMenuInflater().inflate(R.menu.base, menu);
		updateActionBar();
		return true;
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	public void onEvent(BooleanHolder event){
		// The new flag has an effect only once the menu is rebuilt.
		showExtraMenu = event.getEnabled();
		invalidateOptionsMenu();
	}
	
	
	public void onEvent(IntHolder event){
		// A value of 1 reloads the avatar and 2 reloads the name; other values are ignored.
		switch (event.getValue()) {
		case 1:
			loadAvatar();
			break;
		case 2:
			loadUserName();
			break;
		}		
	}
	public void onEvent(BlankHolder blankHolder){
		refreshUserInfo();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only add-record and remote-search are handled here; every other item goes to the base
		// class.
		switch (item.getItemId()) {
		case R.id.action_add_record:
			openAddRecord();
			break;
		case R.id.action_remote_search:
			openRemoteSearch();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Calls the base setupActionBar directly and skips this class's override, so the hide()
		// there is not repeated on resume.
		super.setupActionBar();
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("haha", "HomeActivity onSaveInstanceState:"+currentPosition);
		// Stored before super, so the position survives recreation and onCreate reads it back.
		outState.putInt("currentPosition", currentPosition);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setPageName(getString(R.string.home_page_name));
	}
}
