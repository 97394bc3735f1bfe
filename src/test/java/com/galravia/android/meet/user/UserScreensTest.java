/*
 * Robolectric tests of the sign-in, registration, password and user-centre screens, each run
 * against TestServer, which is started before every test. Helpers type into fields and click views
 * by id, and wait on asynchronous results with TestServer.await. Camera, crop and gallery requests
 * are answered by writing a JPEG to the file Uri the request names. Server-side state is set up
 * and read back through UserInfoRepository calls made from the test itself. AppSession.userInfo is
 * cleared before and after each test, so no signed-in user carries over.
 */
package com.galravia.android.meet.user;

import static com.galravia.android.meet.server.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

/** The sign-in, registration and user-centre screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	/**
	 * Application context passed to the repository calls the test makes directly.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Used both to call the server and to read or clear the user kept on the phone.
	 */
	private final UserInfoRepository users = new UserInfoRepository();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
		// Cleared after start so a user left by an earlier test cannot make a screen act as signed
		// in.
		AppSession.userInfo = null;
	}

	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	/**
	 * Waits until the latest dialog stops showing; a dialog must already have been shown, since
	 * the latest one is read without a null check.
	 */
	private static void awaitDialogClosed() throws Exception {
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * nanoTime makes each address distinct, so registrations in different tests do not clash on
	 * the shared server.
	 */
	private static String newEmail() {
		return "u" + System.nanoTime() + "@mail.test";
	}

	/**
	 * Registers through the repository rather than a screen and takes the first user in the
	 * reply's data. It keeps that user on the phone and puts it in AppSession, so screens needing
	 * a signed-in user can be opened straight away.
	 */
	private UserInfo signedIn(String email, String password) throws Exception {
		Reply<ApiUserInfo> reply = new Reply<ApiUserInfo>();
		users.registerByEmail(context, email, password, "ann", "", reply, this);
		UserInfo user = reply.await().data.get(0).getInfo();
		users.cacheUserInfo(user);
		AppSession.userInfo = user;
		return user;
	}

	/** A user registered on the server, not signed in and not kept on the phone. */
	private String registeredThenSignedOut() throws Exception {
		// signedIn stores the user both locally and in the session, so both are undone here.
		String email = newEmail();
		signedIn(email, "secret");
		AppSession.userInfo = null;
		users.deleteAllUsers();
		return email;
	}

	/** The login screen closes on success, with the user in the session and kept on the phone. */
	private void assertLoggedIn(Activity login, String email) throws Exception {
		// Login completes asynchronously, so the screen's finishing is awaited before the toast
		// and the session are read.
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(email, AppSession.userInfo.getEmail());
		assertEquals(AppSession.userInfo.getId(), users.getUserInfo().getId());
	}

	/**
	 * Logs in through the repository and returns the reply's first entry, which is used to read
	 * back what the server holds.
	 */
	private ApiUserInfo logIn(String email, String password) throws Exception {
		Reply<ApiUserInfo> reply = new Reply<ApiUserInfo>();
		users.loginByEmail(context, email, password, reply, this);
		return reply.await().data.get(0);
	}

	/** Answers the camera and then the crop with a picture written where they were told to write. */
	private static String takePicture(Activity activity, int cropRequest) throws Exception {
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries a null data intent, so the screen must find the picture at the path
		// it chose itself.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Accepting the camera result must start a crop with the given request code, which is also
		// answered RESULT_OK with no data.
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(cropRequest, crop.requestCode);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		return file.getPath();
	}

	/** Answers the gallery's crop (request 3) as some pickers do: the picture written where asked, no intent. */
	private static String cropFromGallery(Activity activity) throws Exception {
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, crop.intent.getAction());
		assertEquals(3, crop.requestCode);
		File file = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		return file.getPath();
	}

	@Test
	public void galleryCropAnsweredWithoutAnIntentSetsTheAvatarOnBothSignInScreens() throws Exception {
		UserLoginModeSelectActivity reg = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		click(reg, R.id.btnUserAvatar);
		// Item 1 of the avatar dialog leads to the gallery request; item 0, used in other tests,
		// leads to the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The returned path must become the screen's avatarPath even though the result has no data
		// intent.
		assertEquals(cropFromGallery(reg), reg.avatarPath);

		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		click(login, R.id.avatarImage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(cropFromGallery(login), login.avatarPath);
	}

	@Test
	public void registerWithAvatarThenLogInByEmail() throws Exception {
		String email = newEmail();
		UserLoginModeSelectActivity reg = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		type(reg, R.id.regEmailInput, email);
		type(reg, R.id.regPasswordInput, "secret");
		click(reg, R.id.btnUserRegNext);
		// The second registration panel appears after an asynchronous step, so the test waits for
		// it before using its fields.
		await(() -> reg.regInfoPanel.getVisibility() == View.VISIBLE);

		click(reg, R.id.btnUserAvatar);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Camera then crop with request code 5, after which the written file's path becomes
		// avatarPath.
		assertEquals(takePicture(reg, 5), reg.avatarPath);
		type(reg, R.id.btnUserRegNameInput, "ann");
		click(reg, R.id.btnUserRegInfoNext);
		await(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(email, AppSession.userInfo.getEmail());
		assertEquals("ann", users.getUserInfo().getName());
		// The session's avatar URL begins with the meet.server property value rather than the
		// local file path.
		assertTrue(AppSession.userInfo.getAvatarUrl().startsWith(System.getProperty("meet.server")));

		// Signing out and clearing the phone copy make the following login depend on the server
		// alone.
		AppSession.userInfo = null;
		users.deleteAllUsers();
		UserLoginModeSelectActivity login = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		type(login, R.id.btnLoginEmailInput, email);
		type(login, R.id.btnLoginPasswordView, "secret");
		click(login, R.id.btnLoginEmail);
		assertLoggedIn(login, email);
	}

	@Test
	public void onePageFormRegistersWithTheNameBelowTheActionBar() throws Exception {
		UserRegActivity reg = Robolectric.buildActivity(UserRegActivity.class).setup().get();
		int[] at = new int[2];
		reg.findViewById(R.id.regEmailInput).getLocationInWindow(at);
		// The form's first field must lie at or below the action bar's height in window
		// coordinates.
		assertTrue(at[1] >= reg.getActionBar().getHeight());
		type(reg, R.id.regEmailInput, newEmail());
		type(reg, R.id.regPasswordInput, "secret");
		type(reg, R.id.regNameInput, "amy");
		// clickReg is called with a null view, so it must not depend on its argument.
		reg.clickReg(null);
		await(reg::isFinishing);
		assertEquals("amy", AppSession.userInfo.getName());
		// the default avatar is a link as it stands
		new URI(AppSession.userInfo.getAvatarUrl());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheCodesMessage() throws Exception {
		String email = registeredThenSignedOut();

		UserLoginModeSelectActivity login = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		type(login, R.id.btnLoginEmailInput, email);
		type(login, R.id.btnLoginPasswordView, "guess");
		click(login, R.id.btnLoginEmail);
		awaitDialogClosed();
		assertEquals("邮箱或密码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(AppSession.userInfo);
		assertNull(users.getUserInfo());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyEmailOrPasswordIsRefusedBeforeAnyCall() {
		UserLoginModeSelectActivity login = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		type(login, R.id.btnLoginEmailInput, newEmail());
		// Three attempts each lack a field: one has no password, one has no email, and one is a
		// registration with only a password. None of them shows a dialog, which is taken to mean
		// no call was made.
		click(login, R.id.btnLoginEmail);
		type(login, R.id.btnLoginEmailInput, "");
		type(login, R.id.btnLoginPasswordView, "secret");
		click(login, R.id.btnLoginEmail);
		type(login, R.id.regPasswordInput, "secret");
		click(login, R.id.btnUserRegNext);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(login.findViewById(R.id.btnLoginEmail).isSelected());

		// With the password already set to secret, filling the email turns the login button's
		// selected state on.
		type(login, R.id.btnLoginEmailInput, newEmail());
		assertTrue(login.findViewById(R.id.btnLoginEmail).isSelected());
	}

	@Test
	public void loginScreenRefusesAnEmptyFieldThenLogsInByEmail() throws Exception {
		String email = registeredThenSignedOut();

		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		click(login, R.id.emailSwitchText);
		type(login, R.id.passwordInput, "secret");
		click(login, R.id.loginBt);
		// Each empty field is caught locally with its own toast, and neither case shows a dialog.
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		type(login, R.id.emailInput, email);
		type(login, R.id.passwordInput, "");
		click(login, R.id.loginBt);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.passwordInput, "secret");
		click(login, R.id.loginBt);
		assertLoggedIn(login, email);
	}

	@Test
	public void nameChangedFromTheUserCentreReachesServerAndSession() throws Exception {
		String email = newEmail();
		signedIn(email, "secret");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.infoNameText);
		// The user centre opens the name screen for a result, and its intent is handed to a
		// freshly built UserChangeNameActivity.
		IntentForResult open = shadowOf(info).getNextStartedActivityForResult();

		UserChangeNameActivity change = Robolectric.buildActivity(UserChangeNameActivity.class, open.intent).setup().get();
		type(change, R.id.changeNameInput, "新名字");
		click(change, R.id.changeNameBt);
		await(change::isFinishing);
		assertEquals("新名字", AppSession.userInfo.getName());
		assertEquals("新名字", users.getUserInfo().getName());
		// The new name is checked in the session, on the phone and on the server through a fresh
		// login.
		assertEquals("新名字", logIn(email, "secret").getInfo().getName());

		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// The change screen's result is fed back to the user centre by hand, and the centre must
		// then show the new name.
		shadowOf(info).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
		assertEquals("新名字", ((TextView) info.findViewById(R.id.infoNameText)).getText().toString());
	}

	@Test
	public void avatarTakenByCameraIsCroppedUploadedAndSet() throws Exception {
		String email = newEmail();
		signedIn(email, "secret");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		click(info, R.id.infoAvatarImage);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Camera then crop with request 5; the upload follows the crop result, so the test waits
		// for the session's URL to turn into a server address.
		takePicture(info, 5);
		await(() -> AppSession.userInfo.getAvatarUrl().startsWith(System.getProperty("meet.server")));
		awaitDialogClosed();
		// The same URL must be stored on the phone and returned by a fresh login.
		assertEquals(AppSession.userInfo.getAvatarUrl(), users.getUserInfo().getAvatarUrl());
		assertEquals(AppSession.userInfo.getAvatarUrl(), logIn(email, "secret").getInfo().getAvatarUrl());
	}

	@Test
	public void passwordChangesInTwoSteps() throws Exception {
		String email = newEmail();
		signedIn(email, "secret");
		UserChangePassword change = Robolectric.buildActivity(UserChangePassword.class).setup().get();

		type(change, R.id.sourcePasswordInput, "guess");
		// A wrong current password gets a toast and keeps the second step hidden.
		click(change, R.id.sourcePasswordBt);
		awaitDialogClosed();
		assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, change.backView.getVisibility());

		type(change, R.id.sourcePasswordInput, "secret");
		click(change, R.id.sourcePasswordBt);
		// The correct password swaps the front view for the back view once the server answers.
		await(() -> change.backView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, change.frontView.getVisibility());

		type(change, R.id.newPasswordInput1, "better");
		type(change, R.id.newPasswordInput2, "bettor");
		click(change, R.id.newPasswordBt);
		// Mismatched new passwords are refused with a toast.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

		type(change, R.id.newPasswordInput2, "better");
		click(change, R.id.newPasswordBt);
		await(change::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// Code 1 from a login with the new password, and user not found with the old one, confirm
		// the server changed it.
		assertEquals(1, logIn(email, "better").getCode());
		assertEquals("user not found", logIn(email, "secret").getMessage());
	}

	@Test
	public void resetMailIsSentOnlyForARegisteredEmail() throws Exception {
		String email = newEmail();
		signedIn(email, "secret");
		// Signed out in the session only, while the phone copy and the server account remain.
		AppSession.userInfo = null;
		UserLoginModeSelectActivity login = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		click(login, R.id.forgetPassword);
		type(login, R.id.forgetEmailInput, newEmail());
		click(login, R.id.forgetEmailSend);
		awaitDialogClosed();
		// An unregistered address gets a toast, while the registered one below finishes the
		// screen.
		assertEquals("邮箱不存在", ShadowToast.getTextOfLatestToast());

		type(login, R.id.forgetEmailInput, email);
		click(login, R.id.forgetEmailSend);
		await(login::isFinishing);
		assertEquals("请查收邮件！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thirdPartySignInAnswersNotAvailable() throws Exception {
		UserLoginModeSelectActivity login = Robolectric.buildActivity(UserLoginModeSelectActivity.class).setup().get();
		click(login, R.id.wechatLoginButton);
		awaitDialogClosed();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertNull(AppSession.userInfo);
		assertFalse(login.isFinishing());
	}
}
