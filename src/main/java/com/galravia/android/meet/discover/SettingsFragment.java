/*
 * Builds the settings screen, whose rows open other activities, clear caches, log out, rate the
 * app or toggle the password lock. The password switch, PasswordSwitchListener and
 * onActivityResult share the ignoreCheck flag, so that programmatic changes to the switch do not
 * reopen PasswordActivity. The fragment is registered with EventBus from onCreate to onDestroy.
 * LogoutTask posts a BlankHolder once the session is cleared, and onEvent then hides the logout
 * and account rows. The visibility of those rows follows whether AppSession.userInfo is null.
 */
package com.galravia.android.meet.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.HomeActivity;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.base.BaseFragment;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.holder.RecordAddedHolder;
import com.galravia.android.meet.menu.MenuFragment;
import com.galravia.android.meet.message.UserMessageActivity;
import com.galravia.android.meet.setting.AboutActivity;
import com.galravia.android.meet.setting.BindAccountActivity;
import com.galravia.android.meet.setting.InputShareCodeActivity;
import com.galravia.android.meet.setting.MeetActivity;
import com.galravia.android.meet.setting.UserDocumentBackupActivity;
import com.galravia.android.meet.setting.UserFacebackActivity;
import com.galravia.android.meet.setting.UserLikeActivity;
import com.galravia.android.meet.user.UserInfoActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

public class SettingsFragment extends BaseFragment implements MenuFragment {

    /**
     * Created in setupViews and used by LogoutTask, so logout can only run after onCreateView.
     */
    UserInfoRepository accountStore;
    /**
     * When false, the next change event on the password switch is swallowed and the flag is set
     * back to true; when true, a change opens PasswordActivity.
     */
    protected boolean ignoreCheck;
    @ViewInject(R.id.switch_password)
    private Switch passwordSwitch;
    /**
     * Saved password-lock state, read from the "privacy" preferences key "isOpenPassword" and
     * false when absent.
     */
    private boolean passwordEnabled;
    @ViewInject(R.id.layout_logout)
    private View logoutView;
    @ViewInject(R.id.version)
    private TextView versionText;
    @ViewInject(R.id.layout_account)
    private View accountSection;

    private void setupViews() {
        // load parameters
        SharedPreferences sp = getActivity().getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // Must be read before setupPasswordSwitch, which sets the switch from it.
        passwordEnabled = sp.getBoolean("isOpenPassword", false);
        accountStore = new UserInfoRepository();
        setupPasswordSwitch();
        updateLogoutVisibility();
        updateAccountVisibility();
        onDataReady();
        versionText.setText("版本 " + AppUtils.getVersionName(getActivity()));
    }

    private void setupPasswordSwitch() {
        // config password switch.
        passwordSwitch.setOnCheckedChangeListener(new PasswordSwitchListener(this));
        // Case by case: with the lock on, ignoreCheck is false, so the change caused by
        // setChecked(true) is swallowed instead of opening PasswordActivity. With the lock off,
        // ignoreCheck is true, and setChecked(false) fires nothing if the switch is already
        // unchecked.
        ignoreCheck = !passwordEnabled;
        passwordSwitch.setChecked(passwordEnabled);
    }

    private void openMarket() {
        // The app's channel value becomes the search query of the store link.
        String channel = AppUtils.getChannel(getActivity(), getActivity().getPackageName());
        try {
            Uri uri = Uri.parse("market://search?q=" + channel);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Uri uri = Uri.parse("https://market.android.com/details?q=" + channel);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    final void logout() {
        // Nothing happens when no user is logged in; LogoutTask reads userInfo without a null
        // check of its own.
        if (AppSession.userInfo != null) {
            AppUtils.executeAsync(new LogoutTask(this));
        }
    }

    @Override
    public void onDataReady() {}

    /**
     * Called from setupViews and onEvent, so after a log-out the logout row follows the new
     * session state.
     */
    public void updateLogoutVisibility() {
        if (AppSession.userInfo == null) {
            logoutView.setVisibility(View.GONE);
        } else {
            logoutView.setVisibility(View.VISIBLE);
        }
    }

    public void updateAccountVisibility() {
        if (AppSession.userInfo == null) {
            accountSection.setVisibility(View.GONE);
        } else {
            accountSection.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_about)
    public void clickAbout(View v) {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(intent);
    }

    @OnClick(R.id.layout_backup)
    public void clickBackup(View view) {
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(new Intent(getActivity(), UserDocumentBackupActivity.class));
    }

    @OnClick(R.id.layout_clear_cache)
    public void clickClearCache(View view) {
        // ClearCacheTask shows its own loading dialog and result toast.
        AppUtils.executeAsync(new ClearCacheTask(this));
    }

    @OnClick(R.id.layout_logout)
    public void clickLogout(View view) {
        // Logging out needs confirmation first; LogoutDialogListener calls logout on the click.
        ToastUtils.showConfirm(getActivity(), "您确定退出登录？", new LogoutDialogListener(this));
    }

    @OnClick(R.id.layout_meet)
    public void clickMeetActivity(View view) {
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(new Intent(getActivity(), MeetActivity.class));
    }

    @OnClick(R.id.mybutton_return)
    public void clickMenu(View view) {
        // Inside HomeActivity this toggles the side menu; in other hosts it finishes the activity.
        if (getActivity() instanceof HomeActivity) ((HomeActivity) getActivity()).toggleSideMenu(); else getActivity().finish();
    }

    @OnClick(R.id.layout_my_like)
    public void clickMyLike(View view) {
        Intent intent = new Intent(getActivity(), UserLikeActivity.class);
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(intent);
    }

    @OnClick(R.id.layout_my_message)
    public void clickMyMessage(View view) {
        Intent intent = new Intent(getActivity(), UserMessageActivity.class);
        // -1 is sent as the user id when nobody is logged in.
        intent.putExtra("userId", AppSession.userInfo == null ? -1 : AppSession.userInfo.getId());
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(intent);
    }

    @OnClick(R.id.layout_score)
    public void clickScore(View view) {
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        openMarket();
    }

    @OnClick(R.id.layout_share_code)
    public void clickShareCode(View view) {
        Intent intent = new Intent(getActivity(), InputShareCodeActivity.class);
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        // Request 11 is answered in onActivityResult with a toast and a RecordAddedHolder event.
        startActivityForResult(intent, 11);
    }

    @OnClick(R.id.layout_share_setting)
    public void clickShareSetting(View view) {
        Intent intent = new Intent(getActivity(), BindAccountActivity.class);
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(intent);
    }

    @OnClick(R.id.layout_suggestion)
    public void clickSuggestion(View view) {
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(new Intent(getActivity(), UserFacebackActivity.class));
    }

    @OnClick(R.id.layout_user_center)
    public void clickUserCenter(View view) {
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        boolean isChange = data.getBooleanExtra("result_change", false);
                        // An unchanged password means the toggle was not applied, so ignoreCheck
                        // is cleared and the switch is flipped back, and PasswordSwitchListener
                        // swallows that change. Example: turning the lock on and then leaving
                        // PasswordActivity with result_change false sets the switch off again
                        // without reopening PasswordActivity.
                        if (!isChange) {
                            ignoreCheck = false;
                            passwordSwitch.setChecked(!passwordSwitch.isChecked());
                        }
                    }
                    break;
                case 11:
                    ToastUtils.showToast(getActivity(), "加载成功");
                    EventBus.getDefault().post(new RecordAddedHolder());
                    break;
                default:
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives the BlankHolder from
        // LogoutTask for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting, null);
        ViewUtils.inject(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by its onEvent name for each posted BlankHolder; it re-reads userInfo to
     * show or hide the logout and account rows.
     */
    @SuppressWarnings("unused")
    public void onEvent(BlankHolder holder) {
        updateLogoutVisibility();
        updateAccountVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        setPageName(getString(R.string.page_name_user_setting));
    }

}
