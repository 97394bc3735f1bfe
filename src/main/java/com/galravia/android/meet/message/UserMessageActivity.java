/*
 * Shows a user's messages as a paged list with pull-to-refresh and a loading footer. initViews
 * reads the userId extra and builds the list. initData starts MessageLoadTask, which shows cached
 * rows and then requests page 1; MessageScrollListener drives loadNextPage. Each page request
 * reports through MessagePageCallback and MessageSaveTask back to onLoadFinished, which updates
 * the footer, the empty view and the refresh spinner. page, loaded, footer and messageAdapter are
 * shared with those helpers through package access.
 */
package com.galravia.android.meet.message;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.services.MessageService;
import com.galravia.android.meet.dao.UserMessageRepository;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.ui.FooterView;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.ui.refresh.RefreshListener;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UserMessageActivity extends BaseActivity implements RefreshListener {

    @ViewInject(R.id.contact_list)
    protected ListView messageList;

    @ViewInject(R.id.empty_view)
    protected TextView emptyView;

    MessageService messageRepository;

    private int userId;

    private ListController refreshHelper;

    MessageAdapter messageAdapter;


    FooterView footer;

    /**
     * The page most recently requested; starts at 1, is incremented by loadNextPage, and is reset
     * by pull-to-refresh and MessageLoadTask.
     */
    protected int page = 1;

    /**
     * Set by MessageLoadTask once cached rows are shown, so the first network request skips the
     * spinner; cleared by each loadPage.
     */
    boolean loaded;

    /**
     * Takes the number of rows loaded, or -1 on failure. Only page 1 dismisses the refresh spinner
     * and toggles the empty view.
     */
    final void onLoadFinished(int loadedCount) {
        if (page == 1) {
            refreshHelper.dismiss();
            if (loadedCount == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        if (loadedCount == -1) {
            // Recover the state from loading to idle on request failed; the failed page is asked
            // for again on the next scroll.
            if (page > 1) page -= 1;
            // Until the delayed change lands, the footer stays Loading, so the scroll listener
            // will not retry for about three seconds.
            footer.setStateDelayed(FooterState.Idle, 3000L);
        } else {
            // Fewer than 10 rows counts as the last page: 10 rows keep paging on, while 9 set
            // TheEnd and stop further loads.
            if (loadedCount < 10) {
                footer.setState(FooterState.TheEnd);
            } else {
                footer.setStateDelayed(FooterState.Idle, 3000L);
            }

            // Cancel image requests
            cancelRequests();
        }
    }

    private void initRefresher() {
        DialogConfig config = new DialogConfig();

        config.enterAnimRes = R.anim.loading_animation;
        config.exitAnimRes = R.anim.bg_rotate_animation;
        config.dimAmount = 0.3f;
        config.layoutRes = R.layout.layout_refresh_header;

        refreshHelper = new ListController(this, config);
    }

    private void initList() {
        refreshHelper.attach(messageList, this);

        List<UserMessage> messages = new ArrayList<UserMessage>();
        messageAdapter = new MessageAdapter(this, messages);

        // An empty header view; with the footer it causes the adapter to be wrapped in a
        // HeaderViewListAdapter, which getListAdapter unwraps.
        View header = new View(this);
        footer = new FooterView(this);

        messageList.addHeaderView(header);
        messageList.addFooterView(footer.getView());

        messageList.setAdapter(messageAdapter);

        messageList.setOnScrollListener(new MessageScrollListener(this));
    }

    /**
     * Sets Loading before the request so repeated scroll callbacks do not start the same page
     * twice.
     */
    final void loadNextPage() {
        footer.setState(FooterState.Loading);
        page += 1;
        loadPage(page);
    }


    /**
     * Once header or footer views are added, getAdapter returns a wrapper, so the MessageAdapter
     * has to be taken from getWrappedAdapter.
     */
    private MessageAdapter getListAdapter() {
        if (messageList.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) messageList.getAdapter();
            return (MessageAdapter) wrapperAdapter.getWrappedAdapter();
        }

        return (MessageAdapter) messageList.getAdapter();
    }

    private void cancelRequests() {
        ImageLoader.cancelAll(this);
    }

    @Override
    protected void setupBeforeInject() {
        super.setupBeforeInject();

        setContentView(R.layout.ac_user_messages);
    }

    protected void loadPage(int page) {
        // -1 is the default used when the intent had no userId extra.
        if (userId == -1) {
            ToastUtils.showToast(this, R.string.data_load_error);
            return;
        }

        boolean firstPage = page == 1;

        // The spinner is shown only for a first-page request when it is not already refreshing and
        // no cached rows were just shown.
        if (!refreshHelper.isRefreshing() && firstPage && !loaded) {
            refreshHelper.setRefreshing(true);
        }

        loaded = false;
        // A new callback per request carries its own page number.
        messageRepository.loadMessages(this, userId, page, new MessagePageCallback(this, page), this);
    }

    @Override
    protected void initViews() {
        userId = getIntent().getIntExtra("userId", -1);

        messageRepository = new UserMessageRepository();

        initRefresher();
        initList();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initData() {
        AppUtils.executeTask(new MessageLoadTask(this));
    }


    protected void loadCurrentPage() {
        loadPage(page);
    }

    @Override
    public void refresh() {
        super.refresh();

        cancelRequests();
        // Reports the current row count as if a load had just finished, which restores the footer,
        // spinner and empty-view state.
        onLoadFinished(getListAdapter().getCount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageLoader.cancelAll(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh starts again from page 1, which MessageSaveTask handles by replacing
        // both the list and the cache.
        page = 1;
        loadCurrentPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setPageName(getString(R.string.ga_screen_dialog_list));
    }
}
