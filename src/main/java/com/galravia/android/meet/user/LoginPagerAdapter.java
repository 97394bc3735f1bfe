/*
 * Drives a two-page login pager and third-party login through ShareSDK. Tapping the first page
 * moves the pager to the second page, which holds WeChat, Weibo, QQ zone and Douban buttons.
 * onComplete maps the returned profile to an open id, nickname, login type and avatar URL, then
 * calls loginByProvider with a LoginUserCallback. Outcomes come back through UIHandler as messages
 * 1 (cancel), 2 (saved) or 3 (failure), and handleMessage updates the screen.
 */
package com.galravia.android.meet.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LoginPagerAdapter extends PagerAdapter
    implements Handler.Callback, View.OnClickListener, PlatformActionListener {

  private Activity activity;
  private LayoutInflater inflater;
  /**
   * Package-private so that PageSwitchClickListener can move it to page 1.
   */
  ViewPager viewPager;
  /**
   * Also read by SaveLoginUserTask, which caches the logged-in user through it.
   */
  UserInfoRepository loginManager;

  public LoginPagerAdapter(Activity activity, ViewPager viewPager) {
    this.activity = activity;
    this.viewPager = viewPager;
    this.inflater = LayoutInflater.from(activity);
    loginManager = new UserInfoRepository();
  }

  private void loginWithPlatform(Platform platform) {
    // The loading indicator shown here is dismissed by handleMessage cases 1, 2 and 3. Results
    // arrive at this adapter's onComplete, onError or onCancel.
    ToastUtils.showLoading(this.activity, "正在登录，请稍候...");
    platform.setPlatformActionListener(this);
    platform.SSOSetting(false);
    platform.showUser(null);
  }

  /**
   * 页面数量
   */
  @Override
  public int getCount() {

    // Matches the two cases in instantiateItem: position 0 is the bridge page and position 1 holds
    // the platform buttons.
    return 2;
  }

  /**
   * 获取指定位置的View
   *
   * @param container container
   * @param position position
   * @return object
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view = null;
    switch (position) {
      case 0:
        view = inflater.inflate(R.layout.login_panel_bridge, null);
        view.setOnClickListener(new PageSwitchClickListener(this));
        break;
      case 1:
        view = inflater.inflate(R.layout.login_panel_logins_panel, null);
        view.findViewById(R.id.wechatLoginButton).setOnClickListener(this);
        view.findViewById(R.id.weiboLoginButton).setOnClickListener(this);
        view.findViewById(R.id.qqLoginButton).setOnClickListener(this);
        view.findViewById(R.id.doubanLoginButton).setOnClickListener(this);
        break;
    }
    // The inflated view itself is returned as the page key, which isViewFromObject relies on.
    container.addView(view);

    return view;
  }

  protected void saveUserInfo(UserInfo userInfo) {
    // SaveLoginUserTask does the caching and the AppSession update off the main thread, then sends
    // message 2 back here.
    AppUtils.executeTask(new SaveLoginUserTask(this), userInfo);
  }

  /**
   * 判断View是否对应该页面对象
   *
   * @param view View
   * @param object Object
   * @return boolean
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    // An identity check is enough, because instantiateItem returns each page's view as its key
    // object.
    return view == object;
  }

  /**
   * 处理登录结果消息
   *
   * @param message message
   * @return boolean
   */
  public boolean handleMessage(Message message) {
    // These codes are shared with LoginUserCallback and SaveLoginUserTask. Each handled case
    // dismisses loading first, and other codes are ignored. Returning false leaves the message
    // unconsumed for the handler's own handling.
    switch (message.what) {
        case 1:
            ToastUtils.dismissLoading();
            ToastUtils.showMessage(this.activity, "登录取消");
            break;
        case 2:
            ToastUtils.dismissLoading();
            ToastUtils.showMessage(this.activity, "登录成功");
            // Posts a BlankHolder on the default EventBus, then leaves the screen through
            // onBackPressed.
            EventBus.getDefault().post(new BlankHolder());
            activity.onBackPressed();
            break;
        case 3:
            ToastUtils.dismissLoading();
            ToastUtils.showMessage(this.activity, "登录失败");
            break;
        default:
            break;
    }
    return false;
  }

  /**
   * 第三方登录取消
   *
   * @param platform platform
   * @param i i
   */
  public void onCancel(Platform platform, int i) {
    // Sent through UIHandler so that the cancel toast is shown from handleMessage as code 1.
    UIHandler.sendEmptyMessage(1, this);
  }

    /**
     * 第三方登录按钮事件
     *
     * @param view view
     */
    public void onClick(View view) {
        // Each button builds a new platform object bound to the activity and starts a login with
        // it. Unknown ids do nothing.
        switch (view.getId()) {
            case R.id.wechatLoginButton:
                loginWithPlatform(new Wechat(this.activity));
                break;
            case R.id.weiboLoginButton:
                loginWithPlatform(new SinaWeibo(this.activity));
                break;
            case R.id.qqLoginButton:
                loginWithPlatform(new QZone(this.activity));
                break;
            case R.id.doubanLoginButton:
                loginWithPlatform(new Douban(this.activity));
                break;
            default:
                break;
        }
    }

  /**
   * 第三方登录完成
   *
   * @param platform Platform
   * @param i i
   * @param hashMap hashMap
   */
  public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    // The values start empty, so a platform outside the four checked ones sends empty strings to
    // loginByProvider. Key names differ by platform; for example, Weibo supplies the avatar as
    // avatar_hd and Douban as avatar.
    String imageUrl = "";
    String loginType = "";
    String openId = "";
    String nickname = "";
    if (platform.getName().equals(SinaWeibo.NAME)) {
      imageUrl = hashMap.get("avatar_hd").toString();
      loginType = "weibo";
      openId = hashMap.get("id").toString();
      nickname = hashMap.get("name").toString();
    }
    else if (platform.getName().equals(Douban.NAME)) {
        imageUrl = hashMap.get("avatar").toString();
        loginType = "douban";
        openId = hashMap.get("id").toString();
        nickname = hashMap.get("name").toString();
    }
    else if (platform.getName().equals(QZone.NAME)) {
      imageUrl = hashMap.get("figureurl_qq_2").toString();
      loginType = "qq";
      // For QQ zone, the open id comes from the platform's stored database rather than from the
      // returned map.
      openId = platform.getDb().getUserId();
      nickname = hashMap.get("nickname").toString();
    }
    else if (platform.getName().equals(Wechat.NAME)) {
      loginType = "weixin";
      imageUrl = hashMap.get("headimgurl").toString();
      nickname = hashMap.get("nickname").toString();
      openId = hashMap.get("openid").toString();
    }

    // LoginUserCallback gets the server result and either saves the user or sends message 3.
    loginManager.loginByProvider(activity, openId, nickname, loginType, imageUrl, new LoginUserCallback(this), this);
  }

  public void onError(Platform platform, int i, Throwable throwable) {
      // Platform failures map to message 3, the same code as a failed server login.
      UIHandler.sendEmptyMessage(3, this);
  }

}
