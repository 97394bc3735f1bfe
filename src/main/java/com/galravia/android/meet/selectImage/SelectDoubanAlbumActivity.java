/*
 * Second step of the picker's Douban branch. initData hides the layout's Douban button, shows the
 * loading view and asks DoubanRepository for the user's albums, with DoubanAlbumLoadCallback
 * receiving them. A tap opens SelectDoubanPhotoActivity with the album's id, size and title. When
 * that screen returns RESULT_OK, its intent is passed unchanged to this screen's caller and this
 * screen closes.
 */
package com.galravia.android.meet.selectImage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.DoubanRepository;
import com.galravia.android.meet.models.DoubanAlbum;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * The albums of a Douban user (extra "userId"); the photo chosen in one of them is handed back as
 * it came.
 */
public class SelectDoubanAlbumActivity extends BaseActivity {
	/**
	 * Package-visible fields, reachable from DoubanAlbumLoadCallback in this package.
	 */
	@ViewInject(R.id.loading) View loadingView;
	@ViewInject(R.id.album_list) ListView albumListView;
	/**
	 * Shares il_select_photo with SelectPhotoActivity, whose Douban button makes no sense here.
	 */
	@ViewInject(R.id.douban_album) private View doubanButton;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_select_photo);
	}

	@Override
	protected void initData() {
		super.initData();
		AppUtils.hideView(doubanButton);
		AppUtils.showLoading(loadingView);
		new DoubanRepository().fetchAlbum(this, getIntent().getStringExtra("userId"), new DoubanAlbumLoadCallback(this), this);
	}

	@OnItemClick(R.id.album_list)
	public void clickAlbum(AdapterView<?> parent, View view, int position, long id) {
		DoubanAlbum album = (DoubanAlbum) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, SelectDoubanPhotoActivity.class);
		intent.putExtra("albumId", album.getId());
		// Size goes as a String, because SelectDoubanPhotoActivity reads it with getStringExtra.
		intent.putExtra("count", album.getSize() + "");
		intent.putExtra("name", album.getTitle());
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as back, leaves this screen open on the album list.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
