/*
 * Sends user feedback as an email on a background thread and shows the outcome on the UI thread.
 * execute takes the feedback text first and the contact details second. sendMail adds the app
 * version and device details from the activity to the message body. showResult then hides the
 * loading indicator and either finishes the activity on success or shows a retry message.
 */
package com.galravia.android.meet.setting;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Mail;
import com.galravia.android.meet.util.ToastUtils;

class FeedbackSendTask extends AsyncTask<String, Void, Boolean>{

	final UserFacebackActivity activity;
	
	FeedbackSendTask(UserFacebackActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return sendMail(params);
	}
	
    @Override
    protected void onPostExecute(Boolean result) {  
    	showResult(result);
    }

    protected Boolean sendMail(String[] params){   	
    	// Fewer than two parameters throws ArrayIndexOutOfBoundsException on the background
    	// thread.
    	String feedback = params[0];
    	String contact =  params[1];
		Mail m = new Mail("support@mailer.example", System.getProperty("mail.smtp.password", "YOUR_MAIL_PASSWORD"));

		String[] toArr = {"support@mailer.example"};    
		
		m.set_to(toArr);
		m.set_from("support@mailer.example");
		m.set_subject("Android 客户端用户反馈");
		StringBuilder body = new StringBuilder();
		body.append("反馈内容：");
		body.append(feedback);
		body.append("\n\n联系方式：");
		body.append(contact);
		body.append("\n\n版本信息：");
		body.append("android " + activity.getVersionName());
		body.append("\n\n手机信息：");
		body.append("\n");
		body.append(activity.getDeviceInfo());
		
		m.set_body(body.toString());
		// Any exception from send is caught and reported as false, so onPostExecute still runs and
		// shows the failure message.
		boolean flag = false;
		try {
			flag = m.send();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return flag;
    }
    
    protected void showResult(Boolean result){
    	ToastUtils.hideLoading();
    	if(result){
    		ToastUtils.showMessage(activity, "您的反馈已收到，感谢您对生活纪录片的支持！");
    		activity.finish();
    	}else{
    		ToastUtils.showMessage(activity, "发送失败，请重试！");
    	}
    }
	
}
