/*
 * Shows a paged list of articles that comes from one of three sources, picked by listMode: daily
 * recommendations (0), a free-text search (1) or a category chosen from the search suggestions
 * (2). Every load goes through loadByMode, which stores the page number and starts the matching
 * request; the callback fills the adapter and then calls onLoadFinished. Page 1 is loaded by
 * reload, which runs on pull-to-refresh, a search submit or a suggestion click, and
 * DiscoverScrollListener loads each later page through loadNextPage. Once the view is created, a
 * delayed DiscoverHandler message runs LoadRecommendTask, which shows stored recommendations and
 * then triggers the first reload.
 */
package com.galravia.android.meet.discover;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SearchView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.HomeActivity;
import com.galravia.android.meet.HomeNewActivity;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.base.BaseFragment;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.ArticleRepository;
import com.galravia.android.meet.dao.DailyArticleDao;
import com.galravia.android.meet.menu.HomeListView;
import com.galravia.android.meet.menu.MenuFragment;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.remoteRecord.ArticleListAdapter;
import com.galravia.android.meet.remoteRecord.ShowRemoteContentActivity;
import com.galravia.android.meet.remoteRecord.SuggestionAdapter;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.ui.FooterView;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.ui.refresh.RefreshListener;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoverFragment extends BaseFragment implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, MenuFragment, RefreshListener {

    /**
     * The page callbacks stop this image's animation once a result arrives.
     */
    @ViewInject(R.id.titleBarImage)
    ImageView titleImage;

    /**
     * Footer row whose state the scroll listener reads: while it is Loading or TheEnd, no further
     * page is requested.
     */
    FooterView loadingFooter;

    /**
     * Pull-to-refresh controller taken from the host activity in attachHost; it shows and
     * dismisses the spinner for page 1 loads.
     */
    private ListController homeController;

    /**
     * Page last requested, starting at 1. When a later page fails, the callbacks step it back by
     * one, so the next scroll asks for the same page again.
     */
    int pageIndex;

    @ViewInject(R.id.listView)
    HomeListView listView;

    /**
     * Created empty in setupList; callbacks fill it, and page 1 results replace its contents.
     */
    ArticleListAdapter adapter;

    /**
     * Serves category loads (listMode 2) through searchArticles.
     */
    private ArticleDao recordApi;

    /**
     * Serves free-text search loads (listMode 1).
     */
    private ArticleRepository searchApi;

    /**
     * Serves network recommendations (listMode 0) and, through LoadRecommendTask, the stored ones.
     */
    DailyArticleDao recommendApi;

    /**
     * Suggestion cursor columns: a row id and the text shown for the row.
     */
    private static final String[] suggestColumns = new String[] {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
    };

    /**
     * Search text last submitted, or the category tag last picked; loadSearch and mode 2 both read
     * it.
     */
    private String query;

    private int listMode;

    /**
     * Set by LoadRecommendTask just before its reload, so that reload shows no spinner; loadByMode
     * clears it after one use.
     */
    boolean justLoaded;

    private SuggestionAdapter suggestionAdapter;

    private SearchView searchView;

    KeyboardHelper keyboardHelper;

    /**
     * Handler posting message 0 from onCreateView; see DiscoverHandler.
     */
    private Handler uiHandler = new DiscoverHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework calls onCreateOptionsMenu only while this flag is true, and the search
        // view is built there.
        setHasOptionsMenu(false);
    }

    private void setupList() {
        // Must come before any load, because loadByMode and onLoadFinished use homeController.
        attachHost();

        adapter = new ArticleListAdapter(getActivity(), new ArrayList<Article>());

        // An empty header is added, so adapter positions are offset by one from list positions.
        // clickItemRemoteRecord subtracts 1 to match.
        View dummyHeader = new View(getActivity());
        loadingFooter = new FooterView(getActivity());

        listView.addHeaderView(dummyHeader);
        listView.addFooterView(loadingFooter.getView());

        listView.setAdapter(adapter);
        // The listener requests the next page at the list's end and hides the keyboard while
        // scrolling.
        listView.setOnScrollListener(new DiscoverScrollListener(this));
    }

    final void onLoadFinished() {
        // Page 1 ends the pull-to-refresh spinner; any later page sets the footer back to Idle so
        // the scroll listener may request again.
        if (pageIndex == 1) {
            homeController.dismiss();
        } else {
            loadingFooter.setState(FooterState.Idle, 3000L);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        searchView = new SearchView(getActivity());
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        // Built once and reused when the menu is created again. Each row's id equals the id that
        // toCategoryId returns for the same tag; the first tag has no entry there and is handled
        // in onSuggestionClick.
        if (suggestionAdapter == null) {
            MatrixCursor cursor = new MatrixCursor(suggestColumns);
            cursor.addRow(new String[] { "0", "＃每日推荐＃" });
            cursor.addRow(new String[] { "8", "＃随记＃"});
            cursor.addRow(new String[] { "1", "＃旅行＃"});
            cursor.addRow(new String[] { "4", "＃孩子＃"});
            cursor.addRow(new String[] { "5", "＃宠物＃"});
            cursor.addRow(new String[] { "6", "＃美食＃"});
            cursor.addRow(new String[] { "7", "＃幸福＃"});

            suggestionAdapter = new SuggestionAdapter(getActivity(), cursor);
        }

        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);

        // Item id 1; its action view is the search view, which collapses with the item.
        menu.add(0, 1, 0, "Search").setIcon(R.drawable.ic_search).setActionView(searchView).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM |
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ToastUtils.showMessage(getActivity(), "You searched for: " + query);
        keyboardHelper.hideKeyboard(searchView);

        // Keeps the search field expanded after a submit.
        if (searchView.isIconified()) {
            searchView.setIconified(false);
        }

        // Switches to text search and reloads from page 1.
        listMode = 1;
        this.query = query;
        reload();

        return true;
    }

    private void loadByMode(int page, int queryMode) {
        this.pageIndex = page;
        boolean isFirstPage = page == 1;

        // The spinner is turned on only for a page 1 load when it isn't already refreshing and
        // justLoaded is false. For example, loadNextPage to page 3 shows none, and neither does
        // the reload that LoadRecommendTask starts.
        if (!(homeController.isRefreshing() || !isFirstPage || justLoaded))
            homeController.setRefreshing(true);

        // For any other mode no request starts, but pageIndex has still been updated.
        switch (queryMode) {
            case 0:
                loadRecommend(page);
                break;
            case 1:
                loadSearch(page);
                break;
            case 2:
                // A tag not in toCategoryId's map gives null, so searchArticles then receives a
                // null query.
                searchArticles(toCategoryId(query), page);
                break;
        }

        justLoaded = false;
    }

    // Maps a suggestion category tag to its category id.
    private String toCategoryId(String category) {
        // The map is rebuilt on every call; the first suggestion tag has no entry, so it maps to
        // null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("＃随记＃", "8");
        map.put("＃旅行＃", "1");
        map.put("＃孩子＃", "4");
        map.put("＃宠物＃", "5");
        map.put("＃美食＃", "6");
        map.put("＃幸福＃", "7");

        return map.get(category);
    }

    private void loadRecommend(int page) {
        // Asks for 10 articles per page; page 1 results replace the list in ArticleLoadCallback's
        // hands.
        recommendApi.requestDailyArticles(getActivity(), page, 10,
                getActivity(), new ArticleLoadCallback(this, page));
    }

    private void loadSearch(int page) {
        // Asks for 10 results per page; on error ToastPageCallback also shows a toast.
        searchApi.fetchArticles(getActivity(), query, page, 10,
                new ToastPageCallback(this, page), this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false lets SearchView run its default handling of the text change.
        return false;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning false leaves selection to SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // Reads the tag text from the row's text column, not from its id.
        final Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
        final String query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        ToastUtils.showMessage(getActivity(), "Suggestion clicked: " + query);

        // Passing false fills the field without submitting, so onQueryTextSubmit doesn't run; the
        // load comes only from the reload below.
        searchView.setQuery(query, false);
        keyboardHelper.hideKeyboard(searchView);

        // The first tag switches to recommendations and keeps the previous query; any other tag
        // switches to category mode and stores the tag as the query.
        if ("＃每日推荐＃".equals(query)) {
            listMode = 0;
        } else {
            listMode = 2;
            this.query = query;
        }
        reload();

        // Returning true tells SearchView the click was handled, so it skips its own default
        // action.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflated = layoutInflater.inflate(R.layout.home_with_timeline, null);
        // Injection must come first, because initViews uses listView.
        ViewUtils.inject(this, inflated);

        initViews();
        // The first load is recommendations: after 500 ms DiscoverHandler runs loadRecommended.
        listMode = 0;
        uiHandler.sendEmptyMessageDelayed(0, 500);

        return inflated;
    }

    private void initViews() {
        recordApi = new ArticleDao();
        searchApi = new ArticleRepository();
        recommendApi = new DailyArticleDao();

        // The keyboard is hidden against the list's window when scrolling starts or a search runs.
        keyboardHelper = new KeyboardHelper(getActivity(), listView);

        setupList();
        setupBeforeInject();
    }

    @Override
    public void setupBeforeInject() {

    }

    public void searchArticles(String query, int pageIndex) {
        // Exactly one of userId and imei is set: the user id when someone is logged in, otherwise
        // the device id.
        String userId = null;
        String imei = null;

        if (AppSession.userInfo == null) {
            imei = DeviceUtils.getDeviceId(getActivity());
        } else {
            userId = AppSession.userInfo.getId() + "";
        }

        // Page size 10 and the page number are both sent as strings.
        recordApi.listArticles(getActivity(), query, userId, imei, "10",
                pageIndex + "", new PageCallback(this, pageIndex), this);
    }

    /**
     * Takes the controller from the host activity once, a HomeNewActivity or a HomeActivity. It
     * rebinds only when the controller holds a different list view.
     */
    public void attachHost() {
        if (homeController == null) {
            homeController = getActivity() instanceof HomeActivity ? ((HomeActivity) getActivity()).getController() : ((HomeNewActivity) getActivity()).getController();
        }

        if (homeController.getListView() == null ||
                homeController.getListView() != listView) {
            homeController.attach(listView, this);
        }
    }

    public void loadRecommended() {
        // Reads the stored recommendations off the main thread.
        AppUtils.executeAsync(new LoadRecommendTask(this), new Object[0]);
    }

    @OnItemClick(R.id.listView)
    public void clickItemRemoteRecord(AdapterView<?> parent, View contentView,
                                      int index, long id) {
        Article article = (Article) adapter.getItem(index - 1);

        Intent intent = new Intent();
        intent.setClass(getActivity(), ShowRemoteContentActivity.class);
        // Article has to be Serializable or Parcelable to be sent as this extra.
        intent.putExtra("article", article);
        ((BaseActivity) getActivity()).setOpenAnimations(R.anim.zoom_in, R.anim.zoom_out);

        getActivity().startActivity(intent);
    }

    @Override
    public void onRefreshStarted(View view) {
        // Pull-to-refresh reloads page 1 in the current mode.
        reload();
    }

    final void reload() {
        // Always page 1, so the callback clears the list before it adds results.
        loadByMode(1, listMode);
    }

    @Override
    public void onStart() {
        super.onStart();
        setPageName(getString(R.string.app_name));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the controller's config to the activity again after a configuration change.
        homeController.getConfig().applyTo(getActivity());
    }

    final void loadNextPage() {
        // Setting Loading first stops the scroll listener from asking again while this page loads.
        loadingFooter.setState(FooterState.Loading);
        // The page after the last one requested, for example 3 after page 2.
        loadByMode(pageIndex + 1, listMode);
    }
}
