/*
 * Binds one document to a row of the document list and handles every click from that row and from
 * the menu and share dialogs it opens. bind fills in the name, creation date and cover, preferring
 * a local image file and otherwise downloading the remote cover through ImageRequestCallback and
 * ImageLoadTask. Clicks open the record, the detail screen, the share pager or a menu that
 * publishes, recommends or deletes; publishing and sharing need a logged-in user. Deletes pass
 * through confirm dialogs and DeleteActionListener back to deleteLocal, deleteRemote or
 * deleteRecord, which keep the adapter's list in step with the repository.
 */
package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.holder.EmptyHolder;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.remoteRecord.ShowRemoteContentActivity;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.PhotupImageView;
import com.galravia.android.meet.user.UserLoginActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

class RecordViewHolder implements View.OnClickListener {
	final DocumentListAdapter adapter;
	/**
	 * Set by bind and replaced whenever the row is reused, so click handlers act on the document
	 * currently shown.
	 */
	Document document;

	ImageView imageIcon;
	TextView dateView;
	PhotupImageView coverImage;
	TextView nameView;

	private View overlayView;
	private View detailButton;
	private View shareButton;
	private View menuButton;
	/**
	 * Position from the last bind, passed on to the detail screen.
	 */
	private int position;

	/**
	 * Kept so that a new remote load can cancel the previous one when the row is rebound.
	 */
	ImageRequest imageRequest;

	public RecordViewHolder(DocumentListAdapter adapter, View convertView) {
		this.adapter = adapter;

		coverImage = (PhotupImageView) convertView.findViewById(R.id.cover_image);
		nameView = (TextView) convertView.findViewById(R.id.name);
		dateView = (TextView) convertView.findViewById(R.id.date);
		imageIcon = (ImageView) convertView.findViewById(R.id.image_icon);
		overlayView = convertView.findViewById(R.id.overlay_view);
		detailButton = convertView.findViewById(R.id.detail_button);
		shareButton = convertView.findViewById(R.id.share_button);
		menuButton = convertView.findViewById(R.id.menu_button);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		// The cover's height equals the adapter's item width, which makes the cover square.
		lp.height = adapter.itemWidth;

		lp = (RelativeLayout.LayoutParams) imageIcon.getLayoutParams();
		// The icon sits a quarter of the item width from the top; an item width of 400 gives a top
		// margin of 100.
		lp.setMargins(0, adapter.itemWidth / 4, 0, 0);

		final Typeface style = Typeface.createFromAsset(adapter.context.getAssets(), "fontsongti.TTF");
		nameView.setTypeface(style);

		// The holder itself is the click listener, and onClick tells the views apart by id.
		detailButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		coverImage.setOnClickListener(this);
	}

	public void bind(Document doc, int pos) {
		// The icon is shown again on every bind and hidden once a cover loads, or at once when
		// there is no cover to load.
		AppUtils.showView(imageIcon);

		this.document = doc;
		this.position = pos;
		nameView.setTag("name_" + doc.get_id());
		coverImage.setTag("cover_" + doc.get_id());

		String date = AppUtils.formatDate(doc.getCreateDate(), "yyyy-MM-dd");
		dateView.setText(date);

		nameView.setText(TextUtils.isEmpty(doc.getName()) ? "未命名" : doc.getName());

		String imagePath = FileUtils.getValidPath(doc.getImagePath());
		coverImage.setDefaultImage(R.drawable.default_load_bg);
		coverImage.setImageResource(R.drawable.default_load_bg);
		// The default image is set and the view reset before any load, so a reused row does not
		// keep the previous document's cover.
		coverImage.reset();

		// Order of preference: a local image that resolves to a PhotoUpload, then the remote
		// cover, then no cover with the icon hidden.
		if (!TextUtils.isEmpty(imagePath)) {
			PhotoUpload upload = MediaStoreHelper.getPhotoUploadFromPath(adapter.context, imagePath);
			if (upload != null) {
				coverImage.loadPhoto(upload, false, new CoverImageCallback(this));
			} else {
				coverImage.setImageResource(R.drawable.default_load_bg);
				if (!TextUtils.isEmpty(doc.getRemoteImagePath()))
					loadRemoteImage(doc, pos);
				else {
					AppUtils.hideView(imageIcon);
				}
			}
		} else {
			coverImage.setImageResource(R.drawable.default_load_bg);
			if (!TextUtils.isEmpty(doc.getRemoteImagePath()))
				loadRemoteImage(doc, pos);
			else {
				AppUtils.hideView(imageIcon);
			}
		}
	}

	private void loadRemoteImage(Document document, int position) {
		// Cancels the request from an earlier bind before starting one for this document.
		if (imageRequest != null)
			imageRequest.cancel();

		// The position lets ImageLoadTask look the document up again in the adapter's list once
		// the download ends.
		imageRequest = ImageDownloader.download(document.getRemoteImagePath(), new ImageRequestCallback(this, position));
	}

	public void onClick(View v) {
		// Ids come from the row itself and from the menu_view and share_view layouts inflated by
		// showMenu and showImagePager, which also register this holder.
		switch (v.getId()) {
		case R.id.publish_item:
			onPublishClick();
			// The dialog is dismissed after a publish, share or PDF attempt, but before the next
			// dialog opens for delete and recommend.
			ToastUtils.dismissDialog();
			break;
		case R.id.detail_button:
			openDetail();
			break;
		case R.id.share_button:
			showImagePager();
			break;
		case R.id.menu_button:
			showMenu();
			break;
		case R.id.delete_item:
			ToastUtils.dismissDialog();
			// A document with article id 0 skips the choice dialog and only asks to confirm a
			// local delete; any other id offers local-only or local-and-cloud deletion.
			if (document.getArticleId() == 0) {
				requestDelete("该纪录片未同步，删除将无法恢复", DeleteMode.DELECT_LOCAL);
			} else {
				showDeleteDialog();
			}
			break;
		case R.id.recommend_item:
			ToastUtils.dismissDialog();
			showRecommendConfirm();
			break;
		case R.id.cover_image:
			openRecord();
			break;
		case R.id.share_wechat:
			onShareClick();
			ToastUtils.dismissDialog();
			break;
		case R.id.report_item:
			onPdfClick();
			ToastUtils.dismissDialog();
			break;
		}
	}

	/**
	 * The numbers passed to startPublish identify the entry point: 1 is publish, 3 is the PDF, 4 is
	 * recommend and 5 is share.
	 */
	private void onPdfClick() {
		startPublish(3);
	}

	private void onPublishClick() {
		// Without a logged-in user, a toast is shown and the login screen opens with a fade-in
		// instead of publishing.
		if (AppSession.userInfo == null) {
			ToastUtils.showToast(adapter.context, R.string.toast_no_login);

			Intent intent = new Intent();

			((BaseActivity) adapter.context).setOpenAnimations(R.anim.fade_in, 0);

			intent.setClass(adapter.context, UserLoginActivity.class);

			adapter.context.startActivity(intent);
		} else {
			startPublish(1);
		}
	}

	private void onShareClick() {
		if (AppSession.userInfo == null) {
			ToastUtils.showToast(adapter.context, R.string.toast_no_login);

			Intent intent = new Intent();

			((BaseActivity) adapter.context).setOpenAnimations(R.anim.fade_in, 0);

			intent.setClass(adapter.context, UserLoginActivity.class);

			adapter.context.startActivity(intent);
		} else {
			startPublish(5);
		}
	}

	private void showMenu() {
		final View view = adapter.inflater.inflate(R.layout.menu_view, null);
		final TextView publishItem = (TextView) view.findViewById(R.id.publish_item);
		final TextView recommendItem = (TextView) view.findViewById(R.id.recommend_item);
		final TextView deleteItem = (TextView) view.findViewById(R.id.delete_item);
		publishItem.setOnClickListener(this);
		recommendItem.setOnClickListener(this);
		deleteItem.setOnClickListener(this);

		final Typeface style = Typeface.createFromAsset(adapter.context.getAssets(), "fontsongti.TTF");
		publishItem.setTypeface(style);
		recommendItem.setTypeface(style);
		deleteItem.setTypeface(style);

		// A published document with no pending update gets a greyed item that ignores clicks.
		// setClickable(false) must come after setOnClickListener, which makes a view clickable
		// again.
		if (document.isPublish() && !document.isUpdate()) {
			publishItem.setText(R.string.publish_to_everyday);
			publishItem.setTextColor(Color.rgb(169, 169, 169));
			publishItem.setClickable(false);
		} else {
			publishItem.setText(R.string.update_publish);
			publishItem.setTextColor(Color.rgb(102, 102, 102));
		}

		ToastUtils.showViewDialog(adapter.context, null, view);
	}

	private void openRecord() {
		// Complete documents whose local status is not 1 open in ShowRecordActivity with the
		// document itself. All others open the remote viewer with the document converted to an
		// article, plus its owner count.
		if (document.isComplete() && document.getLocalStatus() != 1) {
			Intent intent = new Intent();

			intent.setClass(adapter.context, ShowRecordActivity.class);

			intent.putExtra(ShowRecordActivity.documentKey, document);

			((BaseActivity) adapter.context).setOpenAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			adapter.context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, ShowRemoteContentActivity.class);
			intent.putExtra("article", adapter.documentRepository.toArticle(document));
			intent.putExtra("owner_count", document.getOwner_count());
			((BaseActivity) adapter.context).setOpenAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
			adapter.context.startActivity(intent);
		}

	}

	private void openDetail() {
		Intent intent = new Intent();
		intent.setClass(adapter.context, UserRecordDetailActivity.class);
		intent.putExtra(UserRecordDetailActivity.documentExtra, document);
		intent.putExtra(UserRecordDetailActivity.positionExtra, position);
		((BaseActivity) adapter.context).setOpenAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		adapter.context.startActivity(intent);
	}

	private void showRecommendConfirm() {
		ToastUtils.showConfirmDialog(adapter.context, "你确定要投稿到每日推荐？", new PublishConfirmListener(this));
	}

	/**
	 * Picks the share helper mode from the document's flags and passes the entry code through. An
	 * unpublished document uses mode 1 with startPublish, a published one with a pending update
	 * uses mode 2 with startPublish, and a published one with no update uses mode 0 with
	 * performShare.
	 */
	public void startPublish(int from) {
		if (!document.isPublish()) {
			DocumentShareHelper helper = new DocumentShareHelper(adapter.context, document, 1,
					from);
			helper.startPublish();
		} else {
			if (document.isUpdate()) {
				// 更新
				DocumentShareHelper helper = new DocumentShareHelper(adapter.context, document, 2,
						from);

				helper.startPublish();
			} else {
				DocumentShareHelper helper = new DocumentShareHelper(adapter.context, document, 0, from);

				helper.performShare();
			}
		}
	}

	private void showDeleteDialog() {
		// DeleteChoiceListener relies on this item order, mapping index 0 and 1 to the two delete
		// modes.
		final String[] items = { "仅删除本地", "删除本地及云端" };

		ToastUtils.showItemsDialog(adapter.context, "删除纪录片", items, new DeleteChoiceListener(this));
	}

	public void showImagePager() {
		final View view = adapter.inflater.inflate(R.layout.share_view, null);
		final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);

		final TextView shareButton = (TextView) view.findViewById(R.id.share_wechat);
		final TextView reportButton = (TextView) view.findViewById(R.id.report_item);

		viewPager.setAdapter(new ImagePagerAdapter(adapter.context, viewPager, document));
		// The pager opens on page 1 rather than on the first page.
		viewPager.setCurrentItem(1);

		shareButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);

		Typeface style = Typeface.createFromAsset(adapter.context.getAssets(), "fontsongti.TTF");
		shareButton.setTypeface(style);
		reportButton.setTypeface(style);

		ToastUtils.showViewDialog(adapter.context, null, view);
	}

	public void deleteRecord(Document document) {
		// The progress dialog is shown first and is dismissed on every path, either here or in
		// DocumentDeleteCallback.
		ToastUtils.showProgressDialog(adapter.context, "正在删除，请稍候...");

		// A guest, or a document with article id 0, is deleted only locally. Otherwise the server
		// delete runs for the user and device, and DocumentDeleteCallback deletes locally whatever
		// the outcome.
		if (AppSession.userInfo == null) {
			deleteLocal(document);
			ToastUtils.dismissDialog();
		} else {
			if (document.getArticleId() != 0) {
				adapter.documentRepository.deleteArticleForUser(adapter.context, document.getArticleId(), AppSession.userInfo.getId(),
						DeviceUtils.getDeviceId(adapter.context), new DocumentDeleteCallback(this, document), adapter.context);
			} else {
				deleteLocal(document);
				ToastUtils.dismissDialog();
			}
		}
	}

	final void deleteRemote(Document document) {
		ToastUtils.showProgressDialog(adapter.context, "正在删除，请稍候...");
		// DeleteApiCallback deletes the local copy only if this server call succeeds.
		adapter.documentRepository.deleteArticle(adapter.context, document.getArticleId(), new DeleteApiCallback(this, document), adapter.context);
	}

	/**
	 * Removes the document from the repository, then from the adapter's list, and refreshes the
	 * list view.
	 */
	final void deleteLocal(Document document) {
		adapter.documentRepository.deleteById(document.get_id());
		// List.remove finds the document by equals among the adapter's documents.
		adapter.getDocuments().remove(document);
		adapter.notifyDataSetChanged();
		ToastUtils.showTextToast(adapter.context, "删除成功");

		// When the last document is removed, an EmptyHolder event is posted.
		if (adapter.getDocuments().size() == 0) {
			EventBus.getDefault().post(new EmptyHolder());
		}

		MobclickAgent.onEvent(adapter.context, "delete_document");
	}

	void requestDelete(String message, DeleteMode mode) {
		// DeleteActionListener carries the mode until the confirm button is pressed.
		ToastUtils.showConfirmDialog(adapter.context, message, new DeleteActionListener(this, mode));
	}
}
