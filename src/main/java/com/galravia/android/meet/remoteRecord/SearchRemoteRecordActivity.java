/*
 * Runs a search from an action-bar search box and shows the results page by page in a list that
 * has an empty header view and a status footer. Submitting a query sets the type to text search
 * and asks for page 1. Pull-to-refresh asks for page 1 again. loadNextPage asks for the page after
 * currentPage. startSearch stores the page and sends the request to a text search or a category
 * listing. onSearchFinished takes a result count, where -1 means failure, and from it sets the
 * footer, closes the page-1 dialog and hides the keyboard. setupActionBar creates searchView and
 * keyboardHelper, which later steps use.
 */
package com.galravia.android.meet.remoteRecord;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.ArticleRepository;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.ui.FooterView;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.ui.refresh.RefreshListener;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.Logger;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchRemoteRecordActivity extends BaseActivity implements
		SearchView.OnQueryTextListener, RefreshListener {

	private SearchView searchView;
	KeyboardHelper keyboardHelper;
	private ArticleDao recordService;
	@ViewInject(R.id.listview)
	ListView listView;
	ArticleListAdapter adapter;
	private ListController refreshHelper;
	/**
	 * Page number of the last request, starting at 1; a failed request rolls it back so the same
	 * page is asked for again.
	 */
	private int currentPage;
	private String query;
	/**
	 * 1 is text search and 2 is a category listing chosen by tagToCode(query); only
	 * onQueryTextSubmit sets it, to 1, so before any submit a refresh falls through to the failure
	 * path.
	 */
	private int searchType;
	FooterView footer;
	private ArticleRepository searchService;

	private void searchArticles(int page) {
		// The page size of 10 matches the count < 10 end-of-results check in onSearchFinished.
		searchService.fetchArticles(this, query, page, 10,
				new TextSearchCallback(this, page), this);
	}

	// Maps a hashtag to its category code; unknown tags give null.
	private String tagToCode (String tag) {
		Map<String, String> tagCodeMap = new HashMap<String, String>();
		tagCodeMap.put("#随记#" , "8");
		tagCodeMap.put("#旅行#", "1");
		tagCodeMap.put("#孩子#" , "4");
		tagCodeMap.put("#宠物#" , "5");
		tagCodeMap.put("#美食#" , "6");
		tagCodeMap.put("#幸福#" , "7");
		return tagCodeMap.get(tag);
	}
	
	void onSearchFinished(int count) {
		// Only page 1 raises the dialog in startSearch, so only page 1 closes it here.
		if (currentPage == 1) {
			refreshHelper.dismiss();
		}
		if (count == -1) {
			// The failed page is asked for again on the next scroll.
			if (currentPage > 1) currentPage -= 1;
			footer.setStateDelayed(FooterState.Idle, 3000);
			keyboardHelper.hideKeyboard(searchView);
		} else if (count < 10) {
			footer.setState(FooterState.TheEnd);
			// With no results the keyboard stays open so the query can be edited.
			if (count == 0) {
				ToastUtils.showToast(this, "没有搜索结果");
			} else {
				keyboardHelper.hideKeyboard(searchView);
			}
		} else {
			footer.setStateDelayed(FooterState.Idle, 3000);
			keyboardHelper.hideKeyboard(searchView);
		}
	}

	private void startSearch(int page, int type) {
		this.currentPage = page;
		boolean isFirstPage = (page == 1);
		// The blocking dialog shows only for page 1 and only when no refresh is running, so
		// pull-to-refresh never gets a second indicator.
		boolean showDialog = !refreshHelper.isRefreshing()
				&& isFirstPage;
		if (showDialog) {
			refreshHelper.setRefreshing(true);
		}

		switch (type) {
		case 1:
			searchArticles(page);
			break;
		case 2:
			// An unknown tag gives a null category.
			fetchRemoteRecords(tagToCode (query), page);
			break;
		default:
			// Any other type is reported as a failure, so the dialog closes and the footer goes
			// back to Idle.
			onSearchFinished(-1);
			
		}
		

	}

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.activity_search_remote_record);

	}

	public void fetchRemoteRecords(String category, int page) {
		// Only one of these is set: the signed-in user's id, or the device id when no user is
		// signed in.
		String uid = null;
		String did = null;
		if (AppSession.userInfo == null) {
			did = DeviceUtils.getDeviceId(this);
		} else {
			uid = AppSession.userInfo.getId() + "";
		}

		recordService.listArticles(this, category, uid, did, "10",
				page + "", new SearchPageCallback(this, page),
				this);
	}

	private void searchFirstPage() {
		startSearch(1, searchType);
	}

	private void initRefreshHelper() {
		DialogConfig config = new DialogConfig();
		config.enterAnimRes = R.anim.pulldown_fade_in;
		config.exitAnimRes = R.anim.pulldown_fade_out;
		config.dimAmount = 0.3f;
		config.layoutRes = R.layout.customprogressdialog;
		refreshHelper = new ListController(this, config);
	}

	private void initListView() {

		refreshHelper.attach(listView, this);
		ArrayList<Article> items = new ArrayList<Article>();
		adapter = new ArticleListAdapter(this, items);
		// This empty header shifts every adapter position up by one in the list, which the click
		// handler undoes.
		View head = new View(this);
		footer = new FooterView(this);
		listView.addHeaderView(head);
		listView.addFooterView(footer.getView());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		// The footer starts at TheEnd so nothing is shown as loading before the first search.
		footer.setState(FooterState.TheEnd);

	}

	final void loadNextPage() {
		// The footer shows Loading while the next page is requested. If the request fails,
		// onSearchFinished rolls currentPage back.
		footer.setState(FooterState.Loading);
		int nextPage = currentPage + 1;
		startSearch(nextPage, searchType);
	}

	@OnItemClick(R.id.listview)
	public void clickItemRemoteRecord(AdapterView<?> parent, View view,
			int position, long id) {
		keyboardHelper.hideKeyboard(searchView);
		// position 0 is the header view
		Article record = (Article) adapter.getItem(position - 1);
		Intent intent = new Intent();
		intent.setClass(this, ShowRemoteContentActivity.class);
		intent.putExtra("article", record);
		startActivity(intent);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initRefreshHelper();
		initListView();
		// Both data services must exist before any search runs; searches start only from user
		// actions that come after initViews.
		recordService = new ArticleDao();
		searchService = new ArticleRepository();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		searchView = new SearchView(getActionBar().getThemedContext());
		searchView.setQueryHint(getString(R.string.action_search));
		searchView.setIconifiedByDefault(true);
		// Together with onActionViewExpanded, this opens the search box already expanded, ready
		// for typing.
		searchView.setIconified(false);
		searchView.onActionViewExpanded();
		searchView.setOnQueryTextListener(this);
		ActionBar bar = getActionBar();
		bar.setCustomView(searchView);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);
		// onSearchFinished and the item click handler use this helper to hide the keyboard.
		keyboardHelper = new KeyboardHelper(this, searchView);

	}

	@Override
	public void refresh() {
		super.refresh();
		// Clears the refreshing flag that startSearch checks before it shows the page-1 dialog.
		refreshHelper.setRefreshing(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Logger.log("newText:" + newText);
		// Typing alone never starts a search; returning false leaves the default handling in
		// place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		searchType = 1;
		this.query = query;
		searchFirstPage();
		// Returning false lets the SearchView also run its own default submit handling.
		return false;
	}

	@Override
	public void onRefreshStarted(View view) {
		// Repeats page 1 with the stored query and type.
		searchFirstPage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setPageName(getString(R.string.searchPriRecord));
	}

}
