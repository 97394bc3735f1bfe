/*
 * Shows the user's liked articles in a paged list with pull-to-refresh. onCreateView builds the
 * list and queues a delayed message to LikeListHandler, which shows the stored likes and then
 * requests page 1. Each page comes back through LikeLoadCallback and LikeRefreshTask into adapter
 * and showLoadResult. LikeScrollListener calls loadNextPage near the end of the list, gated by the
 * footer's state.
 */
package com.galravia.android.meet.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.HomeActivity;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.base.BaseFragment;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.menu.HomeListView;
import com.galravia.android.meet.menu.MenuFragment;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.remoteRecord.ArticleListAdapter;
import com.galravia.android.meet.remoteRecord.ShowRemoteContentActivity;
import com.galravia.android.meet.setting.UserLikeActivity;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.ui.FooterView;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.ui.refresh.RefreshListener;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * This fragment shows the user likes' list
 */
public class LikeListFragment extends BaseFragment implements MenuFragment, RefreshListener {

    /**
     * Shared with LikeCacheTask and LikeRefreshTask, which read and replace the stored likes; it
     * is created in initViews, so those tasks must start after onCreateView.
     */
    ArticleDao likeRepository;

    @ViewInject(R.id.list_like)
    HomeListView listView;

    /**
     * Network pages are written into this adapter; while the cached likes are shown, the list uses
     * a different one.
     */
    ArticleListAdapter adapter;
    private ListController controller;
    FooterView footer;
    /**
     * True only between LikeCacheTask showing the cached likes and the next loadLikes call, which
     * resets it.
     */
    boolean loaded;
    private boolean visible;
    private Handler handler = new LikeListHandler(this);
    private int page;

    /**
     * @param page index of the page, 1 based.
     */
    private void loadLikes(int page) {
        // A logged-in user is identified by user id, otherwise the device id is sent; the other
        // argument stays null.
        String userId = null;
        String deviceId = null;
        if (AppSession.userInfo == null) {
            deviceId = DeviceUtils.getDeviceId(getActivity());
        } else {
            userId = AppSession.userInfo.getId() + "";
        }
        this.page = page;
        boolean isFirstPage = page == 1;
        // The spinner is shown only for a page 1 request that is not already refreshing and does
        // not directly follow the cached likes.
        if (!controller.isRefreshing() && isFirstPage && !loaded) {
            controller.setRefreshing(true);
        }
        // reset the flag.
        loaded = false;

        // Page size is fixed at 10, which matches the count < 10 end test in showLoadResult.
        likeRepository.listArticles(getActivity(), "like", userId, deviceId,
                10 + "", page + "", new LikeLoadCallback(this, page), getActivity());

    }

    /**
     * Shows the result message according to the article count received.
     *
     * @param count new article count received, -1 on error.
     */
    final void showLoadResult(int count) {
        if (page == 1) {
            controller.dismiss();
        }
        // -1 marks an error; the footer goes back to Idle so scrolling can retry the failed page.
        if (count == -1) {
            // Example: a failure on page 3 sets page back to 2, so the next loadNextPage requests
            // 3 again; page 1 stays 1.
            if (page > 1) page -= 1;
            footer.setState(FooterState.Idle, 3000);
        } else if (count < 10) {
            footer.setState(FooterState.TheEnd);
            if (count == 0) {
                ToastUtils.showToast(getActivity(), "你还没有喜欢任何纪录片");
            }
        } else {
            footer.setState(FooterState.Idle, 3000);
        }
    }

    private void initViews() {
        likeRepository = new ArticleDao();
        setupList();
        onDataReady();
    }

    private void setupList() {
        bindController();
        adapter = new ArticleListAdapter(getActivity(), new ArrayList<Article>());
        View topMargin = new View(getActivity());
        footer = new FooterView(getActivity());
        // The blank header shifts adapter positions by one; the item click handler reads the row
        // through the list, which allows for it.
        listView.addHeaderView(topMargin);
        listView.addFooterView(footer.getView());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LikeScrollListener(this));
    }

    final void loadCachedLikes() {
        AppUtils.executeAsync(new LikeCacheTask(this));
    }

    /**
     * Don't call it unless the list is idle.
     */
    final void loadNextPage() {
        // The footer becomes Loading before the request, so LikeScrollListener stops calling this
        // until showLoadResult sets it back.
        footer.setState(FooterState.Loading);
        loadLikes(page + 1);
    }

    final void refreshLikes() {
        loadLikes(1);
    }

    @Override
    public void onDataReady() {}

    public void bindController() {
        // The controller comes from the host, which must be HomeActivity or UserLikeActivity; any
        // other host fails the cast.
        if (controller == null) {
            controller = getActivity() instanceof HomeActivity ? ((HomeActivity) getActivity()).getController() : ((UserLikeActivity)getActivity()).getController();
        }
        if (controller == null || controller.getListView() != listView) {
            controller.attach(listView, this);
        }
    }

    @OnItemClick(R.id.list_like)
    public void clickItemRemoteRecord(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the list's own adapter, which may still be the cached likes' one.
        Article article = (Article)parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), ShowRemoteContentActivity.class);
        intent.putExtra("article", article);
        ((BaseActivity)getActivity()).setOpenAnimations(R.anim.open_enter, R.anim.open_exit);
        startActivity(intent);
    }

    @OnClick(R.id.mybutton_return)
    public void clickMenu(View view) {
        // Inside HomeActivity the return button toggles the side menu; in any other host it closes
        // the activity.
        if (getActivity() instanceof HomeActivity) ((HomeActivity) getActivity()).toggleSideMenu(); else getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visible = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_article_list, null);
        ViewUtils.inject(this, root);

        // init views.
        initViews();
        // Message 0 makes LikeListHandler load the cached likes half a second after the view is
        // built.
        handler.sendEmptyMessageDelayed(0, 500);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        visible = false;
    }

    @Override
    public void onRefreshStarted(View view) {
        refreshLikes();
    }

    @Override
    public void onStart() {
        super.onStart();
        setPageName(getString(R.string.page_name_user_like));
    }

}
