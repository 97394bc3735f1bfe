/*
 * Binds one document row of the adapter list to its buttons and labels, and turns taps into
 * delete, edit, backup or restore actions. bind chooses the visible views from the document's
 * status and publish flags, and it must run before onClick because the handlers read the document
 * and position it stores. Backups are queued in the adapter's shared pendingDocuments and
 * pendingPositions: a tap starts a backup only when that queue is empty, and otherwise the row
 * just waits. Restore goes through the adapter's documentManager and replies through
 * RestoreCallback, which switches this holder to the published state.
 */
package com.galravia.android.meet.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.user.UserLoginModeSelectActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

class DocumentViewHolder implements View.OnClickListener{
	
	final DocumentListAdapter owner;
	
	/**
	 * Boxed, so pendingPositions.remove(position) below passes an object and removes the matching
	 * entry rather than an entry at that index.
	 */
	private Integer position;
	
	private View deleteButton;
	private View editButton;
	private View backupButton;
	private View statusView;
	private TextView nameView;
	TextView dateView;
	private View restoreButton;
	CircleProgress progressView;
	
	Document document;
	
	public DocumentViewHolder(DocumentListAdapter owner,View view){
		this.owner = owner;
		
    	deleteButton = view.findViewById(R.id.delete_btn);
    	editButton = view.findViewById(R.id.edit_btn);
    	backupButton = view.findViewById(R.id.backup_btn);
    	
    	statusView = view.findViewById(R.id.status_ico);
    	nameView = (TextView) view.findViewById(R.id.doc_name);
    	dateView = (TextView)view.findViewById(R.id.doc_subname);
    	
    	restoreButton = view.findViewById(R.id.restore_btn);
    	progressView = (CircleProgress) view.findViewById(R.id.progressView);
	}

	public void bind(Document doc,int position){
		this.document = doc;
		this.position = position;
		
		// Status 6 only makes the restore button visible. The other views keep whatever visibility
		// they had before.
		if (doc.getStatus() == 6){
			restoreButton.setVisibility(View.VISIBLE);
		}else{
			if(doc.isPublish()){
				// A published document that has pending changes is shown like an unpublished one,
				// so its backup button appears again.
				if (doc.isUpdate()){
					showUnpublishedState();
				}else{
					showPublishedState(); 
				}
			}else{
				showUnpublishedState();
			}
		}
		
		String date;
		// A publish date of 0 means there is no date, so the label shows its template with a blank
		// date.
		if(doc.getPublishDate() != 0L){
			date = AppUtils.formatDate(doc.getPublishDate(), "yyyy-MM-dd");
		}else{
			date = "";
		}
		dateView.setText(owner.context.getResources().getString(R.string.last_update_ts, date));
		nameView.setText(doc.getName());
		
		// Each of the four buttons goes to onClick, which picks the action by view id.
		deleteButton.setOnClickListener(this);
    	editButton.setOnClickListener(this);
    	backupButton.setOnClickListener(this);
    	
    	restoreButton.setOnClickListener(this);
	}
	
	/**
	 * Waiting state for a row queued behind another backup. Only delete, which drops the row from
	 * the queue, and the progress view stay visible.
	 */
	private void showLoadingState() {
		restoreButton.setVisibility(View.GONE);
		backupButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.VISIBLE);
		statusView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * State while this row's backup is running: progress view and edit button only.
	 */
	final void showBackupState() {
		restoreButton.setVisibility(View.GONE);
		backupButton.setVisibility(View.GONE);
		editButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}
	
	final void showPublishedState() {
		restoreButton.setVisibility(View.GONE);
		backupButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		statusView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}
	
	final void showUnpublishedState() {
		restoreButton.setVisibility(View.GONE);
		backupButton.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		statusView.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
	}
	
    /**
     * The loading indicator shown here is hidden by RestoreCallback on both success and error.
     */
    private void restoreDocument() {
    	ToastUtils.showLoading(owner.context, "正在恢复，请稍候...");
		owner.documentManager.recoverArticle(owner.context, document.getArticleId(),new RestoreCallback(this),owner.context);
    }

	@Override
	public void onClick(View v) {
		// While no user is logged in, any button opens the login screen instead of acting. The
		// cast requires the adapter's context to be a BaseActivity.
		if(AppSession.userInfo == null){
			ToastUtils.showToast(owner.context, R.string.user_login_invite);
			Intent intent = new Intent();
			((BaseActivity) owner.context).setOpenAnimations(
					R.anim.zoom_enter, 0);
			intent.setClass(owner.context, UserLoginModeSelectActivity.class);
			owner.context.startActivity(intent);
		}else{		
			switch (v.getId()) {
	    	case R.id.delete_btn :
	    		// Only takes this row out of the backup queue and resets its buttons. The document
	    		// itself is not deleted here.
	    		owner.pendingDocuments.remove(document);
	    		owner.pendingPositions.remove(position);
	    		showUnpublishedState();
	    		break;
	    	case R.id.edit_btn :
	    		owner.editDocument(document,position);
	    		break;
	    	case R.id.backup_btn :
	    		// With one document already queued, a second tap only shows the waiting state;
	    		// backupDocument is called only when the queue is empty. In both cases the
	    		// document is added below, so the running one stays in the queue too.
	    		if(owner.pendingDocuments.size() > 0){
	    			showLoadingState();
	    		}else{
		    		showBackupState();
		    		ToastUtils.showMessage(owner.context, "开始备份，请稍候...");
		    		owner.backupDocument(document,this);	
	    		}
	    		owner.pendingDocuments.add(document);
	    		owner.pendingPositions.add(position);
	    		break;   	
	    	case R.id.restore_btn :
   				restoreDocument();
	    		break;
	    	default:
	    		break;
	    	}
		}
	}

}
