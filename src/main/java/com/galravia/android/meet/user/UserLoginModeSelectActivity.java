/*
 * Drives the sign-in screen: a mode-select panel from which login, two-step email registration and
 * password-reset panels are reached by slide and flip animations. updateLoginState and
 * updateRegNextState mark buttons selected only when both fields hold text, and the click handlers
 * ignore unselected buttons. Requests go through userApi with callback objects, and saveUserInfo
 * hands a message code to a save task. handleMessage treats code 2 as login success and code 4 as
 * registration success: it dismisses progress, posts a BlankHolder event and closes the screen.
 * Avatar pictures come from the camera or gallery through onActivityResult, which crops them and
 * keeps the file path for upload at registration.
 */
package com.galravia.android.meet.user;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UserLoginModeSelectActivity extends BaseActivity implements Handler.Callback {
	@ViewInject(R.id.btnLoginPasswordView)
	private EditText passwordInput;

	@ViewInject(R.id.btnLoginEmailInput)
	private EditText emailInput;

	@ViewInject(R.id.btnLoginEmail)
	private TextView emailLoginButton;

	@ViewInject(R.id.regEmailInput)
	EditText regEmailInput;
	@ViewInject(R.id.regPasswordInput)
	EditText regPasswordInput;
	@ViewInject(R.id.btnUserRegNext)
	private TextView regNextButton;

	@ViewInject(R.id.btnUserAvatarImage)
	private ImageView avatarImage;

	@ViewInject(R.id.btnUserRegNameInput)
	EditText regNameInput;
	@ViewInject(R.id.layoutRegInfo)
	View regInfoPanel;
	@ViewInject(R.id.layoutRegEmail)
	View regPanel;

	@ViewInject(R.id.layoutLoginEmail)
	View loginPanel;

	@ViewInject(R.id.btnLoginClose)
	View closeButton;

	@ViewInject(R.id.loginModeSelect)
	View modeSelectPanel;

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.forgetEmailSend)
	TextView forgetSendButton;

	@ViewInject(R.id.layoutForget)
	private View forgetPanel;

	@ViewInject(R.id.forgetEmailInput)
	EditText forgetEmailInput;

	/**
	 * Local path of the cropped avatar, set in onActivityResult. When it is empty or the file no
	 * longer exists, registration uses the default avatar URL.
	 */
	String avatarPath;

	@ViewInject(R.id.mainFlipper)
	View mainLayout;

	/**
	 * Created in initViews; every request in this class goes through it, so none can run before
	 * initViews.
	 */
	UserInfoRepository userApi;

	/**
	 * Starts true, meaning the register password is masked; clickUserViewPassword flips it.
	 */
	private boolean passwordHidden = true;
	private KeyboardHelper keyboardHelper;

	/**
	 * Used for login input that is not a valid email address; progress is shown before the request
	 * is sent.
	 */
	private void loginWithAccount(String account, String password) {
		ToastUtils.showProgress(this, "正在登录,请稍候...");
		userApi.loginByAccount(this, account, password, new AccountLoginCallback(this), this);
	}

	/**
	 * Shows no progress itself; clickUserRegInfoNext shows it before this is reached.
	 */
	final void registerWithEmail(String email, String password,
			String displayName, String avatarUrl) {
		userApi.registerByEmail(this, email, password, displayName, avatarUrl,
				new EmailRegisterCallback(this), this);
	}

	/**
	 * If the path cannot be resolved to a PhotoUpload, the current avatar image is left unchanged.
	 */
	private void showAvatar(String picturePath) {
		PhotoUpload upload = MediaStoreHelper.getPhotoUploadFromPath(this,
				picturePath);
		if (upload != null) {
			Bitmap image = upload.getThumbnailImage(this);
			avatarImage.setImageBitmap(image);
		}
	}

	/**
	 * Email is checked before password, and only the first empty field is reported and focused, so
	 * two empty fields give only the email toast. Registration step one reuses this check.
	 */
	private boolean validateLoginInput(String email, String password) {
		boolean result = false;
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showToast(this, R.string.loginEmailRequiredText);
			emailInput.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this,
					R.string.loginPasswordRequiredText);
			passwordInput.requestFocus();
		} else {
			result = true;
		}
		return result;
	}

	private void initViewPager() {
		LoginPagerAdapter pagerAdapter = new LoginPagerAdapter(this, viewPager);
		viewPager.setAdapter(pagerAdapter);
	}

	private void bindTextWatchers() {
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this));
		emailInput.addTextChangedListener(new LoginEmailWatcher(this));
		regPasswordInput.addTextChangedListener(new RegPasswordWatcher(this));
		regEmailInput.addTextChangedListener(new RegEmailWatcher(this));
		forgetEmailInput.addTextChangedListener(new ForgetEmailWatcher(this));
	}

	/**
	 * The selected state doubles as the enabled state: clickUserRegNext ignores taps while the
	 * button is not selected.
	 */
	final void updateRegNextState() {
		String email = regEmailInput.getText().toString();
		String password = regPasswordInput.getText().toString();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			regNextButton.setSelected(false);
		} else {
			regNextButton.setSelected(true);
		}
	}

	/**
	 * The same rule applies to the login button, which clickEmailLogin checks before doing
	 * anything.
	 */
	final void updateLoginState() {
		String email = emailInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			emailLoginButton.setSelected(false);
		} else {
			emailLoginButton.setSelected(true);
		}
	}

	/**
	 * Every panel gets the same top margin, a fifth of the screen's long side; for example, 1920
	 * gives 384 pixels. A global layout listener is also attached to the login panel.
	 */
	private void adjustLayoutMargins() {
		ActivityLayoutListener layoutListener = new ActivityLayoutListener(
				this);
		loginPanel.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener);
		RelativeLayout.LayoutParams loginPanelParams = (RelativeLayout.LayoutParams) loginPanel
				.getLayoutParams();
		RelativeLayout.LayoutParams selectPanelParams = (RelativeLayout.LayoutParams) modeSelectPanel
				.getLayoutParams();
		RelativeLayout.LayoutParams regParams = (RelativeLayout.LayoutParams) regPanel
				.getLayoutParams();
		RelativeLayout.LayoutParams infoPanelParams = (RelativeLayout.LayoutParams) regInfoPanel
				.getLayoutParams();
		RelativeLayout.LayoutParams forgetParams = (RelativeLayout.LayoutParams) forgetPanel
				.getLayoutParams();

		loginPanelParams.setMargins(0, AppSession.screenLongSide / 5, 0, 0);
		selectPanelParams.setMargins(0, AppSession.screenLongSide / 5, 0, 0);
		regParams.setMargins(0, AppSession.screenLongSide / 5, 0, 0);
		infoPanelParams.setMargins(0, AppSession.screenLongSide / 5, 0, 0);
		forgetParams.setMargins(0, AppSession.screenLongSide / 5, 0, 0);
	}

	/**
	 * photoUri is created before launching so onActivityResult can find the capture, and request
	 * code 4 sends the result to the crop step. Any exception while building or starting the
	 * intent shows the picker-not-found toast.
	 */
	final void takePhoto() {
		try {
			photoUri = PhotoCapture.createImageUri();
			Intent intent = PhotoCapture.buildCameraIntent(photoUri);
			startActivityForResult(intent, 4);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast(this, R.string.photoPickerNotFoundText);
		}
	}

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		// The layout must be in place before the @ViewInject fields can be bound to its ids.
		this.setContentView(R.layout.user_login_select_mode);
	}

	private void showRegPanel() {
		// The mode-select panel slides down by the screen's long side over 500 ms. The register
		// panel's slide in from above is not started here; it is handed to the listener.
		ObjectAnimator modeSelectHide = ObjectAnimator.ofFloat(modeSelectPanel,
				"translationY", 0, AppSession.screenLongSide);
		modeSelectHide.setDuration(500);

		ObjectAnimator regShow = ObjectAnimator.ofFloat(regPanel,
				"translationY", -AppSession.screenLongSide, 0);
		regShow.setDuration(500);

		modeSelectHide.addListener(new ShowThenHideListener(this, regShow));
		modeSelectHide.start();
	}

	private void showLoginPanel() {
		// Mirror of showRegPanel: the register panel slides up out of view, and the mode-select
		// panel's slide back is passed to the listener.
		ObjectAnimator regHide = ObjectAnimator.ofFloat(regPanel,
				"translationY", 0, -AppSession.screenLongSide);
		regHide.setDuration(500);

		ObjectAnimator modeSelectShow = ObjectAnimator.ofFloat(modeSelectPanel,
				"translationY", AppSession.screenLongSide, 0);
		modeSelectShow.setDuration(500);

		regHide.addListener(new HideThenShowListener(this, modeSelectShow));
		regHide.start();
	}

	/**
	 * msg travels with the save task; handleMessage reads 2 as login success and 4 as registration
	 * success.
	 */
	protected void saveUserInfo(UserInfo result, int msg) {
		ModeSelectSaveUserInfoTask task = new ModeSelectSaveUserInfoTask(this, msg);
		AppUtils.executeTask(task, result);
	}

	@Override
	protected void initViews() {
		super.initViews();
		adjustLayoutMargins();
		bindTextWatchers();
		initViewPager();
		userApi = new UserInfoRepository();
		// The keyboard helper is tied to passwordInput, the field that hideKeyboardAndClose hides
		// the keyboard from.
		keyboardHelper = new KeyboardHelper(this, passwordInput);
	}

	@OnClick(R.id.btnLoginEmail)
	public void clickEmailLogin(View view) {
		if (emailLoginButton.isSelected()) {
			String email = emailInput.getText().toString();
			String password = passwordInput.getText().toString();
			// Input that fails AppUtils.isValidEmail goes through loginWithAccount; a valid email
			// goes through loginByEmail. The two paths use different callbacks.
			if (validateLoginInput(email, password)) {
				if (!AppUtils.isValidEmail(email)) {
					this.loginWithAccount(email, password);
				} else {
					ToastUtils.showProgress(this, "正在登录，请稍候...");
					userApi.loginByEmail(this, email, password,
							new EmailLoginCallback(this), this);
				}
			}
		}
	}

	@OnClick(R.id.forgetGoBack)
	public void clickForgetBack(View view) {
		FlipAnimator animator = new FlipAnimator();
		// Backward flips pass false and -90 degrees and forward flips pass true and 90; this one
		// goes from the reset panel back to mode select.
		animator.flip(mainLayout, forgetPanel, modeSelectPanel, false, 0, -90f);
	}

	@OnClick(R.id.forgetEmailSend)
	public void clickForgetEmailSend(View view) {
		// Taps count only while the send button is selected, and an invalid address stops at a
		// toast before any request.
		if (forgetSendButton.isSelected()) {
			String email = forgetEmailInput.getText().toString();
			if (!AppUtils.isValidEmail(email)) {
				ToastUtils.showToast(this, R.string.loginEmailInvalidText);
			} else {
				ToastUtils.showProgress(this, "正在重置，请稍候...");
				userApi.sendResetPasswordEmail(this, email, new ResetEmailCallback(this),
						this);
			}
		}
	}

	@OnClick(R.id.forgetPassword)
	public void clickForgetPassword(View view) {
		FlipAnimator animator = new FlipAnimator();
		animator.flip(mainLayout, modeSelectPanel, forgetPanel, true, 0, 90f);
	}

	@OnClick(R.id.btnLoginClose)
	public void clickLoginClose(View view) {
		this.onBackPressed();
	}

	@OnClick(R.id.btnLoingMeet)
	public void clickLoingMeet(View view) {
		FlipAnimator animator = new FlipAnimator();
		animator.flip(mainLayout, loginPanel, modeSelectPanel, true, 0, 90f);
	}

	@OnClick(R.id.btnUserAvatar)
	public void clickUserAvatar(View view) {
		String capture = getResources().getString(R.string.launchCameraText);
		String gallery = getResources().getString(R.string.galleryText);
		String[] items = new String[] { capture, gallery };
		String titile = getResources().getString(R.string.regUserAvatarText);
		// The item order fixes the positions the dialog listener receives: camera is 0 and gallery
		// is 1.
		DialogInterface.OnClickListener listener = new ModeSelectDialogListener(
				this);
		ToastUtils.showListDialog(this, titile, items, listener);
	}

	@OnClick(R.id.btnUserReg)
	public void clickUserReg(View view) {
		showRegPanel();
	}

	@OnClick(R.id.btnUserRegBack)
	public void clickUserRegBack(View view) {
		showLoginPanel();
	}

	@OnClick(R.id.btnUserRegInfoBack)
	public void clickUserRegInfoBack(View view) {
		FlipAnimator animator = new FlipAnimator();
		animator.flip(mainLayout, regInfoPanel, regPanel, false, 0, -90f);
	}

	@OnClick(R.id.btnUserRegInfoNext)
	public void clickUserRegInfoNext(View view) {
		String displayName = regNameInput.getText().toString();
		if (TextUtils.isEmpty(displayName)) {
			ToastUtils.showToast(this, R.string.regNickNameRequiredText);
		} else {
			ToastUtils.showProgress(this, "正在注册，请稍候...");
			// A path that is empty or points to a deleted file registers straight away with the
			// default avatar. Otherwise ModeSelectAvatarUploadTask takes over with no parameters.
			// The progress shown above stays up on both paths.
			if (TextUtils.isEmpty(avatarPath)
					|| !new File(avatarPath).exists()) {
				registerWithEmail(regEmailInput.getText().toString(),
						regPasswordInput.getText().toString(), regNameInput
								.getText().toString(),
						"http://cdn.example/button_avatar.png");
			} else {
				ModeSelectAvatarUploadTask task = new ModeSelectAvatarUploadTask(this);
				AppUtils.executeTask(task, new Void[0]);
			}
		}
	}

	@OnClick(R.id.btnUserRegNext)
	public void clickUserRegNext(View view) {
		if (regNextButton.isSelected()) {
			String email = regEmailInput.getText().toString();
			String password = regPasswordInput.getText().toString();
			// Step one reuses the login field checks before asking userApi whether the email
			// already exists.
			if (validateLoginInput(email, password)) {
				ToastUtils.showProgress(this, "正在验证邮箱，请稍候...");
				userApi.checkEmailExists(this, email,
						new EmailExistsFlipCallback(this), this);
			}
		}
	}

	@OnClick(R.id.btnUserViewPassword)
	public void clickUserViewPassword(View view) {
		// Toggles masking of the register password and re-applies the input type. The selection is
		// then set to the text length so the cursor stays after the last character.
		passwordHidden = !passwordHidden;
		if (passwordHidden) {
			regPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			regPasswordInput
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		regPasswordInput.setSelection(regPasswordInput.getText().length());
	}

	protected void choosePhoto() {
		// A fresh photoUri receives the crop output. Request code 3 with 300 by 300 sends the
		// result to the gallery branch of onActivityResult.
		photoUri = PhotoCapture.createImageUri();
		PhotoCapture.cropImage(this, photoUri, 300, 300, 3, false);
	}

	public void hideKeyboardAndClose() {
		// The keyboard is hidden before the activity closes.
		keyboardHelper.hideKeyboard(passwordInput);
		this.onBackPressed();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each code dismisses progress. Codes 2 and 4 also post a BlankHolder event and close the
		// screen. Code 1 and code 3 only show their toast, and other codes do nothing. The method
		// returns false for every code.
		switch (msg.what) {
		case 1:
			ToastUtils.dismissProgress();
			ToastUtils.showToast(this, "登录取消");
			break;

		case 2:
			ToastUtils.dismissProgress();
			ToastUtils.showToast(this, "登录成功");
			EventBus.getDefault().post(new BlankHolder());
			hideKeyboardAndClose();
			break;

		case 3:
			ToastUtils.dismissProgress();
			ToastUtils.showToast(this, "登录失败");
			break;

		case 4:
			ToastUtils.dismissProgress();
			ToastUtils.showToast(this, "注册成功");
			EventBus.getDefault().post(new BlankHolder());
			hideKeyboardAndClose();
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void refresh() {
		super.refresh();
		// Also dismisses any progress dialog a request left open.
		ToastUtils.dismissProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results, such as a cancelled picker, skip all handling and only reach super.
		if (resultCode == RESULT_OK) {
			// 3: picked or cropped image, 4: camera capture, 5: cropped capture
			switch (requestCode) {
			case 4:
				// The capture is cropped into the same photoUri with code 5, so case 5 reads the
				// final file from photoUri.
				PhotoCapture.cropImage(this, photoUri, 300, 300, 5, true);
				break;
			case 3:
				// With no returned Uri, the result is read from photoUri, which was given to the
				// crop as its output.
				Uri imageUri = data == null ? null : data.getData();
				if (imageUri == null) {
					if (photoUri != null) {
						avatarPath = photoUri.getPath();
						showAvatar(avatarPath);
					}
				} else {
					// A file Uri is likewise taken as the crop output held in photoUri, and the
					// break leaves the switch at once.
					if ("file".equals(imageUri.getScheme())) {
						if (photoUri != null) {
							avatarPath = photoUri.getPath();
							showAvatar(avatarPath);
						}
						break;
					}
					// A content Uri is resolved to a file path, copied into the crop folder and
					// cropped again with code 3, so its result comes back through this same case.
					String imagePath = MediaStoreHelper.getImageDataPath(this, imageUri);
					if (TextUtils.isEmpty(imagePath)) {
						ToastUtils.showToast(this, "图片地址无效");
					} else {
						FileUtils.copyFile(imagePath, StoragePaths.cropPath, PhotoCapture.newCropFileName());
						if (photoUri == null) {
							photoUri = PhotoCapture.createImageUri();
						}
						PhotoCapture.cropImage(this, photoUri, 300, 300, 3, true);
					}
				}
				break;
			case 5:
				if (photoUri != null) {
					avatarPath = photoUri.getPath();
					showAvatar(avatarPath);
				}
				break;			
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shared by takePhoto, choosePhoto and onActivityResult. It is null until one of them creates
	 * it, and the gallery branch creates it if it is still null.
	 */
	private Uri photoUri;
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed, which closes the activity.
		this.setCloseAnimations(0, R.anim.panel_hide);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature is requested before super.onCreate, since Android refuses window feature
		// requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.setPageName(this.getString(R.string.pageUserLoginText));
	}
}
