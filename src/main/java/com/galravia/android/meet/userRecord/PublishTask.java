/*
 * Uploads a document's unpublished parts in the background while a progress dialog counts the
 * finished steps, then hands over to the helper's share step. onPreExecute builds the dialog;
 * publishContent reloads the document, copies its contents, music and template settings into the
 * helper's document, sizes the progress from the work left, and uploads the cover, local music and
 * each unpublished record in turn, checking the cancelled flag between steps. For types 1 and 2
 * the final step is left to the upload callback, which receives this task. When the count reaches
 * the maximum, updateProgress closes the dialog and shares unless cancelled; failure codes become
 * toasts in showResult.
 */
package com.galravia.android.meet.userRecord;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;
import com.galravia.android.meet.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

class PublishTask extends AsyncTask {

	final DocumentShareHelper helper;
	private int progress = 0;
	/**
	 * Steps finished so far; each successful upload increments it and publishes it as the new
	 * progress value.
	 */
	int progressCount;
	/**
	 * Set from the dialog's cancel button on the UI thread and read by publishContent in the
	 * background; when seen, the contents are saved locally and code 3 is returned.
	 */
	boolean cancelled;
	/**
	 * Created and shown in onPreExecute; dismissed by showResult on failure codes and by
	 * updateProgress when the maximum is reached.
	 */
	AlertDialog progressDialog;
	private CircleProgress progressView;
	private TextView percentView;

	PublishTask(DocumentShareHelper helper) {
		this.helper = helper;
	}

	/**
	 * Picks the dialog message from the helper's mode; any other mode leaves the layout's own
	 * text.
	 */
	private void setStatusText(TextView view) {
		switch (helper.mode) {
		case 5:
			view.setText(R.string.generate_link);
			break;
		case 3:
			view.setText(R.string.generate_pdf);
			break;
		case 2:
			view.setText(R.string.generate_html_pdf);
			break;
		case 1:
			view.setText(R.string.backing_local_document);
			break;
		case 4:
			view.setText(R.string.generate_image);
			break;
		}
	}

	/**
	 * Used on cancel: stores the contents serialized by serializeRecordsWithLocal so the work done
	 * so far is kept; null or empty contents are only logged.
	 */
	void uploadContents(Document document) {
		if (document.getContents() == null
				|| document.getContents().size() == 0) {
			Logger.log("BackDialog........上传内容为空....");
		} else {
			document.setRecordContent(helper.imageSender
					.serializeRecordsWithLocal(document.getContents()));
			helper.documentService.saveChanges(document);
		}
	}

	/**
	 * A first publish (type 1) creates the server copy; an update (type 2) saves over it.
	 */
	private void uploadDocument(String recordContent) {
		if (helper.type == 1) {
			helper.documentService.uploadDocument(helper.context, helper.document, recordContent,
					new UploadDocumentCallback(this), helper.context);
		} else {
			helper.documentService
					.updateRemoteDocument(helper.context, helper.document, recordContent,
							new UploadDocumentCallback(this), helper.context);
		}
	}

	/**
	 * Stores the document with its contents as uploaded (remote images, publish flags).
	 */
	void saveDocument(Document document) {
		document.setRecordContent(helper.imageSender.serializeRecordsWithLocal(document.getContents()));
		helper.documentService.saveChanges(document);
	}

	/**
	 * Lets UploadDocumentCallback count the last step; AsyncTask's own publishProgress is
	 * protected.
	 */
	void publishProgress(Integer[] values) {
		super.publishProgress((Object[]) values);
	}

	/**
	 * Returns null when nothing needs uploading, 1 for a document without contents, 2 after all
	 * uploads, 3 when cancelled, and 4, 5 or 6 when the cover, the music or a record image fails.
	 */
	protected Integer publishContent(Void... params) {
		Document document = helper.documentService.loadDocument(helper.document
				.get_id());
		// An already published, unchanged document skips all uploads: progress jumps straight to
		// the maximum, which closes the dialog and starts the share.
		if (document.isPublish() && !document.isUpdate()) {
			publishProgress(new Integer[] { progressView.getMaxProgress() });
		} else {
			// The helper's document takes the stored contents, music and template settings, since
			// the later uploads work on helper.document.
			helper.document.setContents(document.getContents());
			helper.document.setLocalMusic(document.getLocalMusic());
			helper.document.setRemoteMusic(document.getRemoteMusic());
			helper.document.setMusic_title(document.getMusic_title());
			helper.document.setMusic_author(document.getMusic_author());
			helper.document.setMusic_type(document.getMusic_type());
			helper.document.setTemplateType(document.getTemplateType());
			helper.document.setTemplateTypeSpeed(document
					.getTemplateTypeSpeed());
			if (document.getContents().size() == 0) {
				return 1;
			} else {
				List<RecordContent> contents = helper
						.filterUnpublished(document.getContents());
				// one final step, plus music and cover uploads when needed, plus one per content
				int contentCount = 1;
				if (!TextUtils.isEmpty(helper.document.getLocalMusic())
						&& TextUtils.isEmpty(helper.document.getRemoteMusic())) {
					contentCount = 2;
				}
				if (!helper.document.isImagePublish()) {
					contentCount += 1;
				}
				// E.g. local music not yet uploaded, an unpublished cover and 3 unpublished
				// records give 2 + 1 + 3 = 6 steps.
				contentCount = contentCount + contents.size();
				progressView.setMaxProgress(contentCount);
				// A cancel before any upload saves the contents and stops with code 3.
				if (cancelled) {
					uploadContents(helper.document);
					return 3;
				}
				if (!helper.document.isImagePublish()) {
					// The cover is uploaded first; a failure ends the task with code 4.
					if (!helper.documentService.uploadImage(helper.context, helper.document)) {
						return 4;
					}
					progressCount++;
					publishProgress(new Integer[] { progressCount });
				}
				if (!cancelled) {
					if (!TextUtils.isEmpty(helper.document.getLocalMusic())
							&& TextUtils
									.isEmpty(helper.document.getRemoteMusic())) {
						// Music is uploaded only when a local file exists and no remote copy does;
						// a failure gives code 5.
						if (!helper.documentService.uploadLocalMusic(helper.context,
								helper.document)) {
							return 5;
						} else {
							progressCount++;
							publishProgress(new Integer[] { progressCount });
						}
					}

					for (RecordContent recordContent : contents) {
						// Each unpublished record's local image is uploaded in order; the first
						// failure returns 6, and a cancel seen after any record saves the contents
						// and returns 3.
						boolean uploaded = helper.imageSender.uploadLocalImage(
								helper.context, recordContent);
						if (!uploaded) {
							return 6;
						}
						progressCount++;
						publishProgress(new Integer[] { progressCount });

						if (cancelled) {
							uploadContents(helper.document);
							return 3;
						}
					}
					String updateContents = helper.imageSender
							.serializeRecords(document.getContents());
					// Types 1 and 2 send the document and leave the final step to
					// UploadDocumentCallback; any other type counts the final step here, which
					// brings progress to the maximum.
					switch (helper.type) {
					case 1:
					case 2:
						uploadDocument(updateContents);
						break;
					default:
						progressCount++;
						publishProgress(new Integer[] { progressCount });
						break;
					}
					// Code 2 needs no handling in showResult; the dialog closes through progress.
					return 2;

				} else {
					uploadContents(helper.document);
					return 3;
				}
			}
		}
		return null;
	}

	/**
	 * Null, 2 and 3 need nothing here: progress closes the dialog, and for 3 the cancel button has
	 * already closed it. Codes 1, 4, 5 and 6 show a message and close the dialog, and 4 to 6 also
	 * clear caches through CacheCleaner.evictAll.
	 */
	protected void showResult(Integer result) {
		if (result == null) {
			return;
		}
		super.onPostExecute(result);
		switch (result) {
		case 1:
			ToastUtils.showToast(helper.context, "请添加点内容吧~~");
			progressDialog.dismiss();
			break;
		case 4:
			ToastUtils.showToast(helper.context, "上传封面失败，请重试～～");
			CacheCleaner.evictAll();
			progressDialog.dismiss();
			break;
		case 5:
			ToastUtils.showToast(helper.context, "上传背景音乐失败，请重试～～");
			CacheCleaner.evictAll();
			progressDialog.dismiss();
			break;
		case 6:
			ToastUtils.showToast(helper.context, "上传图片失败，请重试～～");
			CacheCleaner.evictAll();
			progressDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the value as a percentage with two decimals, e.g. 2 of 6 steps gives 2 * 100 / 6 =
	 * 33.333, shown as 33.33%.
	 */
	protected void updateProgress(Integer... diff) {
		int subProgress = diff[0];
		progressView.setSubProgress(subProgress);
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		float percent = subProgress * 100f / progressView.getMaxProgress();
		String percentString = decimalFormat.format(percent);
		percentView.setText(percentString + "%");
		// Reaching the maximum finishes the publish: the dialog closes and, unless cancelled, the
		// helper runs the share for its mode.
		if (subProgress == progressView.getMaxProgress()) {
			progressDialog.dismiss();
			if (!cancelled) {
				helper.performShare();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return publishContent();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before publishContent, so progressView exists when the background
		// step reads and sizes it.
		View view = LayoutInflater.from(helper.context).inflate(
				R.layout.progress_layout, null);
		progressView = (CircleProgress) view.findViewById(R.id.progress);
		percentView = (TextView) view.findViewById(R.id.percent);
		TextView statusMsg = (TextView) view.findViewById(R.id.status_msg);
		setStatusText(statusMsg);
		AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
		builder.setView(view);
		// Back and outside touches are ignored; only the cancel button, which sets the cancelled
		// flag, asks the task to stop at its next check.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new CancelPublishListener(this));
		progressDialog = builder.create();
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((Integer[]) values);
	}
}
