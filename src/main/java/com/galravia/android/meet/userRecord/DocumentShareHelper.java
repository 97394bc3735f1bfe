/*
 * Publishes one document and then shares it in the way chosen by mode, or shares it straight from
 * a menu of targets. startPublish checks the cover and, for mode 5, authorship, then runs a
 * PublishTask that uploads the unpublished parts and calls performShare once progress reaches its
 * maximum. performShare dispatches to a toast, a platform share, PDF export, a daily-article
 * submission or a share code request; the last three call the server through a DAO and hand the
 * reply to a callback class. onItemClick serves the share menu built by initMenu, mapping each
 * item id to a ShareBuilder share type.
 */
package com.galravia.android.meet.userRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DailyArticleDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.ExportPdf;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.ShareBuilder;
import com.galravia.android.meet.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Share and publish helper for one document. The numeric mode chooses what happens after
 * publishing: 1 backup toast, 2 platform share, 3 PDF link by mail, 4 daily submission, 5 share
 * code by SMS.
 */
public class DocumentShareHelper implements AdapterView.OnItemClickListener {

	Context context;
	Document document;
	/**
	 * 1 makes PublishTask upload a new server copy, 2 update the existing one, and any other value
	 * skips the document upload.
	 */
	int type;
	/**
	 * Set by showMailDialog from the private "config" preferences; null until that dialog has been
	 * shown.
	 */
	SharedPreferences prefs;
	/**
	 * Serializes record contents and uploads their local images during publishing.
	 */
	ContentDao imageSender;
	/**
	 * Loads and saves the local document and makes its server calls: document and cover upload,
	 * share code and PDF export.
	 */
	DocumentRepository documentService;

	/**
	 * The 4-argument constructor leaves extraMode at 0, and that value is passed to ShareBuilder
	 * by shareToPlatform.
	 */
	int mode;
	private DailyArticleDao articleService;
	/**
	 * Holds the share menu ids in initMenu order; onItemClick reads an id back from it by
	 * position.
	 */
	private MoreMenuAdapter menuAdapter;
	private List<Integer> menuIds;
	private int extraMode;

	/**
	 * Both constructors create their own DAO instances and build the share menu, so the helper is
	 * ready for startPublish or onItemClick.
	 */
	public DocumentShareHelper(Context context, Document document, int type,
			int mode) {
		super();
		this.context = context;
		this.document = document;
		this.type = type;
		this.mode = mode;
		imageSender = new ContentDao();
		documentService = new DocumentRepository();
		articleService = new DailyArticleDao();
		initMenu();
	}

	/**
	 * Same as the other constructor but sets extraMode, the share type that shareToPlatform hands
	 * to ShareBuilder.
	 */
	public DocumentShareHelper(Context context, Document document, int type,
			int mode, int extraMode) {
		super();
		this.context = context;
		this.document = document;
		this.type = type;
		this.mode = mode;
		this.extraMode = extraMode;
		imageSender = new ContentDao();
		documentService = new DocumentRepository();
		articleService = new DailyArticleDao();
		initMenu();
	}

	// 过滤未发布的内容
	List<RecordContent> filterUnpublished(List<RecordContent> records) {
		// Keeps only records of type 1 that are not yet published, in their original order; e.g.
		// of [type 1 unpublished, type 2, type 1 published] only the first remains. An empty input
		// gives an empty list.
		List<RecordContent> list = new ArrayList<RecordContent>();
		for (RecordContent record : records) {
			if (record.getType() == 1
					&& !record.isPublish()) {
				list.add(record);
			}
		}
		return list;
	}

	/* 发送邮件 */
	final void sendPdfMail(final String name, final String url,
			final String email) {
		// The loading toast is shown first; the task receives the document name, PDF url and
		// recipient as its params in that order.
		ToastUtils.showLoading(context, "正在发送，请稍候...");
		AppUtils.executeTask(new SendMailTask(this), name, url,
				email);
	}

	/**
	 * The order of ids here is the order of menu positions; onItemClick turns a position back into
	 * an id through the adapter.
	 */
	private void initMenu() {
		menuIds = new ArrayList<Integer>();
		menuIds.add(R.id.share_wechat_item);
		menuIds.add(R.id.share_wechat_moments_item);
		menuIds.add(R.id.share_qqzone_item);
		menuIds.add(R.id.share_weibo_item);
		menuIds.add(R.id.share_qq_item);
		menuIds.add(R.id.share_email_item);
		menuIds.add(R.id.share_other_item);
		menuAdapter = new MoreMenuAdapter(context, menuIds);
	}

	/**
	 * Shows a loading toast, then requests a share code for the article id; ShareCodeCallback
	 * handles the reply.
	 */
	private void shareLink() {
		ToastUtils.showLoading(context, context.getResources().getString(
				R.string.generate_link));
		documentService.fetchShareCode(context, document.getArticleId(),
				new ShareCodeCallback(this));
	}

	/**
	 * Shows a loading toast and submits the article by id through the daily-article DAO;
	 * ApiResponseCallback handles the reply.
	 */
	private void submitToDaily() {
		ToastUtils.showLoading(context, context.getResources().getString(
				R.string.generate_image));
		articleService.submitDailyArticle(context, document.getArticleId(),
				context, new ApiResponseCallback(this));
	}

	/**
	 * Shows a loading toast and asks the server to export the article as PDF; ExportPdfCallback
	 * handles the reply.
	 */
	private void exportPdf() {
		ToastUtils.showLoading(context, context.getResources().getString(
				R.string.generate_pdf));
		documentService.exportPdf(context, document.getArticleId(),
				new ExportPdfCallback(this), context);
	}

	/**
	 * Publishing needs a cover: if both the local and the remote image path are empty, only a
	 * toast is shown. In mode 5 only the author, whose id must equal the signed-in user's id, may
	 * go on. Otherwise a PublishTask runs, and the share step follows when its progress completes.
	 */
	public void startPublish() {
		if (TextUtils.isEmpty(document.getImagePath())
				&& TextUtils.isEmpty(document.getRemoteImagePath())) {
			ToastUtils.showToast(context, "请设置封面");
		} else if (mode == 5
				&& document.getAutherId() != AppSession.userInfo
						.getId()) {
			ToastUtils.showToast(context, "只能共享自己创建的纪录片");
		} else {
			AppUtils.executeTask(new PublishTask(this));
		}
	}

	protected void showMailDialog(final ExportPdf pdf) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The last address used is stored under "pdfMail" and prefilled, with the cursor placed at
		// its end.
		final String pdfMail = prefs.getString("pdfMail", "");
		View view = LayoutInflater.from(context).inflate(
				R.layout.edit_dialog_view, null);
		final EditText mailIn = (EditText) view.findViewById(R.id.content);
		mailIn.setHint("输入邮箱地址");
		mailIn.setText(pdfMail);
		mailIn.setSelection(mailIn.getText().toString().length());
		// EmailDialogClickListener receives the input field and the PDF; the negative button only
		// closes the dialog.
		new AlertDialog.Builder(context).setView(view)
				.setPositiveButton("确定", new EmailDialogClickListener(this, mailIn, pdf))
				.setNegativeButton("取消", null).show();
	}

	public void performShare() {
		// Repeats the author check from startPublish, so a direct call is held to the same rule.
		if (mode == 5
				&& document.getAutherId() != AppSession.userInfo
						.getId()) {
			ToastUtils.showToast(context, "只能共享自己创建的纪录片");
		} else {
			// Any mode outside 1 to 5 does nothing.
			switch (mode) {
			case 1:
				ToastUtils.showToast(context, "备份成功");
				break;
			case 2:
				shareToPlatform();
				break;
			case 3:
				exportPdf();
				break;
			case 4:
				submitToDaily();
				break;
			case 5:
				shareLink();
				break;
			}
		}
	}

	public void shareToPlatform() {
		// Reads a fresh copy from the repository instead of the in-memory document. The cover is
		// compressed at quality 30 into a file named by the current time, so repeated shares do
		// not overwrite each other.
		Document copy = documentService.loadDocument(document.get_id());
		ShareBuilder shareBuilder = new ShareBuilder(context);
		shareBuilder.setImagePath(FileUtils.compressImage(copy
				.getImagePath(), StoragePaths.otherShareIconPath + "/"
				+ System.currentTimeMillis(), 30));
		shareBuilder.setDocument(copy);
		shareBuilder.setShareType(extraMode);
		shareBuilder.share();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Document data comes from the repository copy, but the image path is resolved from the
		// in-memory document.
		Document copy = documentService.loadDocument(document.get_id());
		String path = FileUtils.resolvePath(document
				.getImagePath());
		ShareBuilder shareBuilder = new ShareBuilder(context);
		shareBuilder.setImagePath(path);
		shareBuilder.setDocument(copy);
		// An id matched by no case below leaves setShareType uncalled, yet share still runs.
		int itemId = (Integer) menuAdapter.getItem(position);
		switch (itemId) {
		case R.id.share_email_item:
			shareBuilder.setShareType(7);
			break;
		case R.id.share_qq_item:
			shareBuilder.setShareType(6);
			break;
		case R.id.share_qqzone_item:
			shareBuilder.setShareType(4);
			break;
		case R.id.share_weibo_item:
			shareBuilder.setShareType(5);
			break;
		case R.id.share_wechat_item:
			shareBuilder.setShareType(2);
			break;
		case R.id.share_wechat_moments_item:
			shareBuilder.setShareType(3);
			break;
		case R.id.backup_item:
			shareBuilder.setShareType(1);
			break;
		case R.id.share_other_item:
			shareBuilder.setShareType(8);
			break;
		default:
			break;
		}
		shareBuilder.share();
	}
}
