/*
 * Drives a login and registration screen: a user picks email or a social platform, signs in, or
 * registers an account with a name and optional avatar. The field loginStep records which panel is
 * on screen, and each click handler moves it one step forward while clickBack, also reached from
 * the back key, moves it one step back with the reverse slide. Server calls go through userApi
 * with callback objects, social logins come back through the PlatformActionListener methods, and
 * those posts arrive in handleMessage by number. The fields tempPhotoUri and avatarPath carry the
 * camera or gallery image across onActivityResult rounds until registration reads avatarPath.
 */
package com.galravia.android.meet.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.setting.SettingActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

public class UserLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    /**
     * Moves two panels horizontally by screenShortSide together over 300 ms. With isLeft2Right
     * true, showPanel enters from the right (screenShortSide to 0) while hidePanel exits left (0
     * to -screenShortSide). With false the roles flip: showPanel slides back out to the right and
     * hidePanel returns from the left. So clickBack passes the panel being revealed as hidePanel,
     * for example slidePanels(inputLoginPanel, regUserPanel, false) brings inputLoginPanel back.
     * For a width of 720 going forward, showPanel animates 720 to 0 and hidePanel 0 to -720.
     */
    final void slidePanels(View hidePanel, View showPanel, boolean isLeft2Right) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(showPanel, "translationX", new float[]{isLeft2Right ? AppSession.screenShortSide : 0, isLeft2Right ? 0 : AppSession.screenShortSide}),
                ObjectAnimator.ofFloat(hidePanel, "translationX", new float[]{isLeft2Right ? 0 : -AppSession.screenShortSide, isLeft2Right ? -AppSession.screenShortSide : 0}));
        set.setDuration(300L);
        set.addListener(new ViewSwapAnimatorListener(this, hidePanel, showPanel, isLeft2Right));
        set.start();
    }

    @ViewInject(R.id.loginWayView)
    private View loginWayView;
    @ViewInject(R.id.loginTitle)
    private TextView loginTitle;
    @ViewInject(R.id.backIcon)
    private ImageView backIcon;
    @ViewInject(R.id.avatarImage)
    private ImageView avatarImage;
    @ViewInject(R.id.inputLoginPanel)
    private View inputLoginPanel;
    @ViewInject(R.id.loginButtonGroup)
    private View loginButtonGroup;
    @ViewInject(R.id.emailInput)
    private EditText emailInput;
    @ViewInject(R.id.passwordInput)
    private EditText passwordInput;
    @ViewInject(R.id.emailSwitchText)
    TextView emailSwitchText;
    @ViewInject(R.id.regUserPanel)
    View regUserPanel;
    @ViewInject(R.id.regButtonGroup)
    private View regButtonGroup;
    @ViewInject(R.id.regEmailInput)
    EditText regEmailInput;
    @ViewInject(R.id.regPasswordInput)
    EditText regPasswordInput;
    @ViewInject(R.id.regUserInfoPanel)
    View regUserInfoPanel;
    @ViewInject(R.id.regNameInput)
    EditText regNameInput;
    @ViewInject(R.id.switchButtonGroup)
    private View switchButtonGroup;
    @ViewInject(R.id.forgetPasswordView)
    private View forgetPasswordView;
    @ViewInject(R.id.forgetEmailInput)
    private EditText forgetEmailInput;
    /**
     * Current screen state. It is read by clickBack to pick the reverse transition, so every
     * forward handler must set it after starting its slide.
     */
    LoginStep loginStep;
    /**
     * Created in initViews. Every login, register, email check and reset call depends on it, so
     * those paths must not run before initViews.
     */
    UserInfoRepository userApi;

    /**
     * Shared by takePhoto, choosePhoto and onActivityResult. It is the target of camera capture
     * and cropping, and the source of avatarPath once a crop result comes back.
     */
    private Uri tempPhotoUri;
    /**
     * Set only in onActivityResult from tempPhotoUri. It stays null until an image is chosen, and
     * clickUserRegInfoNext then falls back to the default avatar URL.
     */
    String avatarPath;


    /**
     * Hands the user to SaveUserInfoTask on AppUtils' executor along with the result code the task
     * should report.
     */
    protected void saveUserInfo(UserInfo user, int callbackResultCode) {
        AppUtils.executeTask(new SaveUserInfoTask(this, callbackResultCode), user);
    }

    /**
     * Shows a progress toast and then calls the email login API. The activity serves as the
     * context and as the final argument to userApi.
     */
    public void loginByEmail(String email, String password) {
        ToastUtils.show(this, "正在登录，请稍候...");
        userApi.loginByEmail(this, email, password, new ApiLoginResultCallback(this), this);
    }

    public void verifyEmail(String email) {
        ToastUtils.show(this, "正在验证邮箱，请稍候...");
        userApi.checkEmailExists(this, email, new EmailExistsCallback(this), this);
    }

    private KeyboardHelper keyboardHelper;

    @Override
    protected void initViews() {
        super.initViews();
        // Starts at the first step. clickBack finishes the activity from here.
        loginStep = LoginStep.ChooseLoginWay;
        // Built after injection because it needs loginWayView to be non-null.
        keyboardHelper = new KeyboardHelper(this, loginWayView);
        userApi = new UserInfoRepository();
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
    }

    @OnClick(R.id.backIcon)
    public void clickBack(View v) {
        // Reverses the forward handlers. InputLoginInfo returns to the platform chooser, and the
        // register and reset panels slide back to the email login panel. RegUserInfo returns to
        // the account panel.
        switch (loginStep) {
            case ChooseLoginWay:
                finish();
                break;
            case InputLoginInfo:
                switchLoginMode(false);
                loginStep = LoginStep.ChooseLoginWay;
                keyboardHelper.hideKeyboard(emailInput);
                // The cancel icon marks that the next back press closes the screen.
                backIcon.setImageResource(R.drawable.ic_action_cancel_gray);
                break;
            case RegUser:
                slidePanels(inputLoginPanel, regUserPanel, false);
                loginStep = LoginStep.InputLoginInfo;
                break;
            case RegUserInfo:
                slidePanels(regUserPanel, regUserInfoPanel, false);
                loginStep = LoginStep.RegUser;
                break;
            case ForgetPassword:
                slidePanels(inputLoginPanel, forgetPasswordView, false);
                loginStep = LoginStep.InputLoginInfo;
                break;
        }
    }

    @OnClick(R.id.settingBt)
    public void clickSetting(View v) {
        setOpenAnimations(R.anim.slide_left_out, R.anim.slide_right_in);
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.emailSwitchText)
    public void clickTextEmail(View v) {
        switchLoginMode(true);
        loginStep = LoginStep.InputLoginInfo;
        keyboardHelper.showKeyboard(emailInput);
        backIcon.setImageResource(R.drawable.ic_action_back_gray);
    }

    @OnClick(R.id.loginBt)
    public void clickLogin(View v) {
        String userName = emailInput.getText().toString();
        String passw = passwordInput.getText().toString();
        if (checkLoginInput(userName, passw)) {
            if (!AppUtils.isValidEmail(userName)) {
                loginByAccount(userName, passw);
            } else {
                loginByEmail(userName, passw);
            }
        }
    }

    @OnClick(R.id.switchToRegBt)
    public void clickSwitchToReg(View v) {
        slidePanels(inputLoginPanel, regUserPanel, true);
        loginStep = LoginStep.RegUser;
    }

    @OnClick(R.id.forgetPswBt)
    public void clickForgetPsw(View v) {
        slidePanels(inputLoginPanel, forgetPasswordView, true);
        loginStep = LoginStep.ForgetPassword;
    }

    @OnClick(R.id.regNextBt)
    public void clickRegComplete(View v) {
        String userName = regEmailInput.getText().toString();
        String passw = regPasswordInput.getText().toString();
        // A valid email and a password only start an existence check. The move to the name panel
        // (clickSwitchToRegInfo) is left to the callback.
        if (checkRegInput(userName, passw)) {
            verifyEmail(userName);
        }
    }

    /**
     * Carries no click binding. It advances to the final registration panel when something else
     * calls it.
     */
    public void clickSwitchToRegInfo(View v) {
        slidePanels(regUserPanel, regUserInfoPanel, true);
        loginStep = LoginStep.RegUserInfo;
    }

    final void registerUser(String email, String password, String userName, String avatarPath) {
        userApi.registerByEmail(this, email, password, userName, avatarPath, new RegisterResultCallback(this), this);
    }

    @OnClick(R.id.userRegNextBt)
    public void clickUserRegInfoNext(View v) {
        String name = regNameInput.getText().toString();
        // An empty name stops the process here. Email and password were already checked on the
        // previous panel.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.regUserNameNullHit);
        } else {
            ToastUtils.show(this, "正在注册，请稍候...");
            // The upload path is taken only when a chosen avatar file is still present on disk.
            // Otherwise registration goes ahead at once with a fixed default avatar URL.
            if (!TextUtils.isEmpty(avatarPath) && new File(avatarPath).exists()) {
                AppUtils.executeTask(new AvatarUploadTask(this), new Void[0]);
            } else {
                registerUser(regEmailInput.getText().toString(), regPasswordInput.getText().toString(), regNameInput.getText().toString(), "http://avatars.example/button_avatar.png");
            }
        }
    }

    @OnClick(R.id.lookPasw)
    public void clickLookPasw(View v) {
        // Toggles by exact equality with TYPE_TEXT_VARIATION_PASSWORD. That value is switched to
        // CLASS_TEXT combined with the password variation, and any other value is switched back to
        // the bare variation.
        if (regPasswordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            regPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            regPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        regPasswordInput.setSelection(regPasswordInput.getText().length());
    }

    @OnClick(R.id.resetBt)
    public void clickForgetComplete(View v) {
        String userName = forgetEmailInput.getText().toString();
        // An empty address is rejected before the format check, so each case gets its own message
        // and focus moves back to the field.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(this, R.string.emailNullHit);
            forgetEmailInput.requestFocus();
        } else if (!AppUtils.isValidEmail(userName)) {
            ToastUtils.show(this, R.string.errorEmailFormat);
            forgetEmailInput.requestFocus();
        } else {
            resetPassword(userName);
        }
    }

    private void resetPassword(String email) {
        ToastUtils.show(this, "正在重置，请稍候...");
        userApi.sendResetPasswordEmail(this, email, new ResetEmailSentCallback(this), this);
    }

    @OnClick(R.id.qqLogin)
    public void clickQQLogin(View v) {
        loginWithPlatform(new QZone(this));
    }

    @OnClick(R.id.wechatLogin)
    public void clickWechatLogin(View v) {
        loginWithPlatform(new Wechat(this));
    }

    @OnClick(R.id.weiboLogin)
    public void clickSinaLogin(View v) {
        loginWithPlatform(new SinaWeibo(this));
    }

    @OnClick(R.id.doubanLogin)
    public void clickDoubanLogin(View v) {
        loginWithPlatform(new Douban(this));
    }

    @OnClick(R.id.avatarImage)
    public void clickUserAvatar(View v) {
        // Capture is listed first and picker second. AvatarDialogClickListener receives the choice
        // by position in this array.
        final String photoString = getResources().getString(R.string.photoPicker);
        final String captureString = getResources().getString(R.string.cameraCapture);
        String[] items = new String[]{captureString, photoString};
        ToastUtils.showListDialog(this, getResources().getString(R.string.setUserAvatar), items, new AvatarDialogClickListener(this));
    }

    /**
     * Checks only that both fields are non-empty. Email format is not enforced because clickLogin
     * also accepts plain account names.
     */
    private boolean checkLoginInput(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(this, R.string.emailNullHit);
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.passwordNullHit);
            passwordInput.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void showSelectedAvatar(String path) {
        // The helper may return null for a path it cannot resolve. In that case the current avatar
        // image is kept.
        PhotoUpload photoUpload = MediaStoreHelper.getPhotoUploadFromPath(this, path);
        if (photoUpload != null) {
            Bitmap bitmap = photoUpload.getThumbnailImage(this);
            avatarImage.setImageBitmap(bitmap);
        }
    }

    private void loginByAccount(String account, String password) {
        ToastUtils.show(this, "正在登录,请稍候...");
        userApi.loginByAccount(this, account, password, new UserInfoLoginResultCallback(this), this);
    }

    /**
     * 启动相机拍照
     */
    final void takePhoto() {
        // If the URI or intent cannot be built, or no camera activity starts, the exception is
        // caught and a toast reports it. Request code 4 brings the capture back to
        // onActivityResult.
        try {
            tempPhotoUri = PhotoCapture.createImageUri();
            Intent intent = PhotoCapture.buildCameraIntent(tempPhotoUri);
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, R.string.photoPickerNotFoundText);
        }
    }

    /**
     * The order decides which message appears first: an empty email, then an empty password, then
     * a bad email format. Focus moves to the field at fault.
     */
    private boolean checkRegInput(String email, String pass) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(this, R.string.emailNullHit);
            regEmailInput.requestFocus();
        } else if (TextUtils.isEmpty(pass)) {
            ToastUtils.show(this, R.string.passwordNullHit);
            regPasswordInput.requestFocus();
        } else if (!AppUtils.isValidEmail(email)) {
            ToastUtils.show(this, R.string.errorEmailFormat);
            regEmailInput.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private void switchLoginMode(boolean isEmail) {
        // true is email mode: the login and register buttons are shown and the email switch text
        // and the platform button group are hidden. false reverses each setting.
        loginTitle.setText(isEmail ? "用邮箱登录" : "用邮箱登录或注册");
        emailSwitchText.setVisibility(isEmail ? View.GONE : View.VISIBLE);
        loginButtonGroup.setVisibility(isEmail ? View.VISIBLE : View.GONE);
        regButtonGroup.setVisibility(isEmail ? View.VISIBLE : View.GONE);
        switchButtonGroup.setVisibility(isEmail ? View.GONE : View.VISIBLE);
    }

    /**
     * Registers this activity as the listener and requests the user's own profile (showUser with
     * null). The result arrives in onComplete, onError or onCancel.
     */
    private void loginWithPlatform(Platform platform) {
        ToastUtils.show(this, "正在登录，请稍候...");
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    @Override
    protected void setupBeforeInject() {
        super.setupBeforeInject();
        // Sets the layout here. The ids in the @ViewInject fields above belong to it.
        setContentView(R.layout.user_login);
    }

    /**
     * Hides the keyboard before finishing so it does not stay open over the next screen.
     */
    public void hideKeyboardAndClose() {
        keyboardHelper.hideKeyboard(emailInput);
        finish();
    }

    @Override
    public void finish() {
        // Sets the slide-right exit animation for every close path, including clickBack and
        // hideKeyboardAndClose.
        setCloseAnimations(0, R.anim.slide_right_out);
        super.finish();
    }

    protected void choosePhoto() {
        tempPhotoUri = PhotoCapture.createImageUri();
        PhotoCapture.cropImage(this, tempPhotoUri, 300, 300, 3, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes as used here: 1 social login cancelled, 2 login success, 3 social login error, 4
        // registration success. Both success codes post a BlankHolder event on the default
        // EventBus and then close the screen. Any other code is ignored, and false is always
        // returned.
        switch (msg.what) {
            case 2:
                ToastUtils.cancel();
                ToastUtils.showToast(this, "登录成功");
                EventBus.getDefault().post(new BlankHolder());
                hideKeyboardAndClose();
                break;
            case 3:
                ToastUtils.cancel();
                ToastUtils.showToast(this, "登录失败");
                break;
            case 1:
                ToastUtils.cancel();
                ToastUtils.showToast(this, "登录取消");
                break;
            case 4:
                ToastUtils.cancel();
                ToastUtils.showToast(this, "注册成功");
                EventBus.getDefault().post(new BlankHolder());
                hideKeyboardAndClose();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results go to super and return at once, so avatarPath and
        // tempPhotoUri keep their values.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Request 4 is the camera shot from takePhoto, which is then sent to cropping as request
        // 5. Request 5 is that crop's result. Request 3 is the picker and crop started by
        // choosePhoto.
        switch (requestCode) {
            case 4:
                // 拍摄完成,开始剪裁
                PhotoCapture.cropImage(this, tempPhotoUri, 300, 300, 5, true);
                break;
            case 5:
                if (tempPhotoUri != null) {
                    avatarPath = tempPhotoUri.getPath();
                    showSelectedAvatar(avatarPath);
                }
                break;
            case 3:
                // No data URI, or a file-scheme URI, means the image is expected at tempPhotoUri,
                // so it is taken as the avatar directly.
                Uri resultImageUri = data == null ? null : data.getData();
                if (resultImageUri == null) {
                    if (tempPhotoUri != null) {
                        avatarPath = tempPhotoUri.getPath();
                        showSelectedAvatar(avatarPath);
                    }
                } else {
                    String imagePath;
                    if ("file".equals(resultImageUri.getScheme())) {
                        if (tempPhotoUri != null) {
                            avatarPath = tempPhotoUri.getPath();
                            showSelectedAvatar(avatarPath);
                        }
                    } else {
                        // A content URI is resolved to a file path, copied into the crop folder
                        // under a new name, and sent to crop again as request 3. The second result
                        // then comes back through the branch above.
                        imagePath = MediaStoreHelper.getImageDataPath(this, resultImageUri);
                        if (TextUtils.isEmpty(imagePath)) {
                            ToastUtils.showToast(this, "图片地址无效");
                        } else {
                            FileUtils.copyFile(imagePath, StoragePaths.cropPath, PhotoCapture.newCropFileName());
                            // Makes sure the crop has an output URI even if this activity was
                            // recreated and lost it.
                            if (tempPhotoUri == null) {
                                tempPhotoUri = PhotoCapture.createImageUri();
                            }
                            PhotoCapture.cropImage(this, tempPhotoUri, 300, 300, 3, true);
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same step-by-step reversal as the on-screen back icon.
        clickBack(null);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Posts code 1 through ShareSDK's UIHandler so that handleMessage shows the toast.
        UIHandler.sendEmptyMessage(1, this);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        // All values start empty, so an unlisted platform sends empty strings to loginByProvider.
        String userFaceUrl = "";
        String sourceId = "";
        String sourceType = "";
        String sourceName = "";
        // Each platform reports the avatar, id and name under its own keys. QZone takes its id
        // from the platform's stored user id rather than from the response map.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            userFaceUrl = stringObjectHashMap.get("avatar_hd").toString();
            sourceType = "weibo";
            sourceId = stringObjectHashMap.get("id").toString();
            sourceName = stringObjectHashMap.get("name").toString();
        } else if (platform.getName().equals(Douban.NAME)) {
            userFaceUrl = stringObjectHashMap.get("avatar").toString();
            sourceType = "douban";
            sourceId = stringObjectHashMap.get("id").toString();
            sourceName = stringObjectHashMap.get("name").toString();
        } else if (platform.getName().equals(QZone.NAME)) {
            userFaceUrl = stringObjectHashMap.get("figureurl_qq_2").toString();
            sourceType = "qq";
            sourceId = platform.getDb().getUserId();
            sourceName = stringObjectHashMap.get("nickname").toString();
        } else if (platform.getName().equals(Wechat.NAME)) {
            sourceType = "weixin";
            userFaceUrl = stringObjectHashMap.get("headimgurl").toString();
            sourceName = stringObjectHashMap.get("nickname").toString();
            sourceId = stringObjectHashMap.get("openid").toString();
        }
        // The platform id, name, type tag and avatar URL are passed to the app's own provider
        // login, with the result handled by LoginResultCallback.
        userApi.loginByProvider(this, sourceId, sourceName, sourceType, userFaceUrl, new LoginResultCallback(this), this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Posts code 3 through UIHandler. handleMessage then shows the login failure toast.
        UIHandler.sendEmptyMessage(3, this);
    }


}
