/*
 * A screen where the user types a query into an action-bar SearchView; submitting it or pulling
 * the list down runs a MusicRepository search whose results come back through MusicSearchCallback.
 * Rows can play a preview. One shared MediaPlayer is started through MusicPlayTask, and a Timer
 * updates progress while each row's icons switch between idle, loading and playing by view tags.
 * Tapping a row returns its MusicSearch to the caller and finishes. Playback pauses in onPause and
 * restarts in onResume, and onDestroy cancels pending requests and releases the player.
 */
package com.galravia.android.meet.music;

import android.app.ActionBar;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.MusicRepository;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.request.base.RequestHelper;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.ui.refresh.RefreshListener;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.Timer;

public class SearchMusicActivity extends BaseActivity implements SearchView.OnQueryTextListener, RefreshListener
{
	/**
	 * One player shared by all rows; set to null once released.
	 */
	MediaPlayer mediaPlayer;
	Handler handler = new MusicSearchHandler(this);
	/**
	 * Created in initViews before any search can run.
	 */
	private MusicRepository musicSearchService;

	@ViewInject(R.id.listView)
	ListView listView;

	/**
	 * Pull-down controller attached to listView; its refreshing flag shows a search is in
	 * progress.
	 */
	private ListController refreshHelper;
	/**
	 * At most one runs at a time; null when no progress is being tracked.
	 */
	private Timer progressTimer;
	private SearchView searchView;
	/**
	 * Latest text from the search box, empty until the user types; searchMusic sends this value.
	 */
	private String queryText = "";
	private KeyboardHelper keyboardHelper;
	// 暂停时在试听的行，恢复时接着播放；-1 表示没有
	private int pausedPosition = -1;

	private void initMediaPlayer()
	{
		mediaPlayer = new MediaPlayer();
		mediaPlayer
				.setOnCompletionListener(new PlaybackCompletionListener(this));
	}

	private void initRefreshHelper()
	{
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.enterAnimRes = R.anim.pulldown_fade_in;
		dialogConfig.exitAnimRes = R.anim.pulldown_fade_out;
		// The pull-down dialog uses its own header layout and fade animations, and dims the screen
		// behind it by 0.3.
		dialogConfig.dimAmount = 0.3F;
		dialogConfig.layoutRes = R.layout.pulldown_header;

		refreshHelper = new ListController(this, dialogConfig);
	}

	private void bindRefreshHelper()
	{
		// This activity becomes the RefreshListener, so a pull-down calls onRefreshStarted.
		refreshHelper.attach(listView, this);
	}

	private void searchMusic()
	{
		// A search started from the keyboard has no pull-down in progress, so the indicator is
		// turned on here.
		if (!refreshHelper.isRefreshing())
		{
			refreshHelper.setRefreshing(true);
		}
		musicSearchService.searchMusic(this, queryText,
				new MusicSearchCallback(this), this);
	}

	private void releaseMediaPlayer()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	final void stopPlayback()
	{
		// Only a playing preview is stopped, and its progress timer goes with it.
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
		{
			mediaPlayer.stop();
			cancelProgressTimer();
		}
	}

	final void hideSearchInput()
	{
		refreshHelper.dismiss();
		// Closes the pull-down dialog and hides the keyboard of the search box.
		keyboardHelper.hideKeyboard(searchView);
	}

	final void cancelProgressTimer()
	{
		if (progressTimer != null)
		{
			progressTimer.cancel();
			progressTimer = null;
		}
	}
	
    protected void setupBeforeInject()
    {
    	super.setupBeforeInject();
        // The layout must be set before listView, marked with @ViewInject, can be found in it.
        setContentView(R.layout.il_search_music);
    }

	/**
	 * Stops the player and the timer, then returns the row to state 0; no player is passed, since
	 * state 0 reads none.
	 */
	public void resetItem(int position)
	{
		mediaPlayer.stop();
		cancelProgressTimer();
		updateItemState(0, position, null);
	}

	// state: 0 idle, 1 playing, 2 loading
	public void updateItemState(int state, int position, MediaPlayer player)
	{
		SearchResultAdapter adapter = (SearchResultAdapter) listView.getAdapter();
		MusicSearch search = adapter.getItems().get(position);
		// The state goes onto the list item before the views are looked up, so it is kept even
		// when the row has no view on screen.
		search.setStatus(state);
		
		// Row views are found by tag plus position, e.g. position 3 gives "iv_play_3",
		// "progress_3", "iv_play_stop_3" and "iv_play_loading_3".
		View ivPlay = this.listView.findViewWithTag("iv_play_" + position);
		CircleProgress musicProgress = (CircleProgress) this.listView
				.findViewWithTag("progress_" + position);
		View ivPlayStop = this.listView.findViewWithTag("iv_play_stop_"
				+ position);
		View ivPlayLoading = this.listView.findViewWithTag("iv_play_loading_"
				+ position);
		
		// A row scrolled off screen lacks these views, so only the item's state changes.
		if (ivPlay == null || musicProgress == null || ivPlayLoading == null || ivPlayStop == null)
		{
			return;
		}

		switch (state)
		{
		case 0:
			ivPlay.setVisibility(View.VISIBLE);
			musicProgress.setVisibility(View.GONE);
			ivPlayStop.setVisibility(View.GONE);
			ivPlayLoading.setVisibility(View.GONE);
			stopLoadingAnimation(ivPlayLoading);
			break;
		case 1:
			// Playing needs a non-null player; its duration becomes the progress maximum and its
			// current position the item's current length.
			musicProgress.setMaxProgress(player.getDuration());
			search.setMaxLength(player.getDuration());
			search.setCurrentLength(player.getCurrentPosition());
			ivPlay.setVisibility(View.GONE);
			musicProgress.setVisibility(View.VISIBLE);
			ivPlayStop.setVisibility(View.VISIBLE);
			ivPlayLoading.setVisibility(View.GONE);
			stopLoadingAnimation(ivPlayLoading);
			break;
		case 2:
			ivPlay.setVisibility(View.GONE);
			musicProgress.setVisibility(View.GONE);
			// While loading, the stop icon shows beside the spinning loader.
			ivPlayStop.setVisibility(View.VISIBLE);
			ivPlayLoading.setVisibility(View.VISIBLE);
			startLoadingAnimation(ivPlayLoading);
			break;
		}
	}
	
	public void playPreview(String url, int position)
	{
		// Hands the url and row position to MusicPlayTask, started through AppUtils.executeAsync
		// with an empty argument array.
		AppUtils.executeAsync(new MusicPlayTask(this, position, url), new Object[0]);
	}

	protected void initViews()
	{
		super.initViews();
		musicSearchService = new MusicRepository();
		
		initMediaPlayer();
		initRefreshHelper();
		bindRefreshHelper();
	}

	public void startProgressTimer(int position)
	{
		// Cancelling first keeps a single timer, so the null check that follows always passes.
		cancelProgressTimer();
		if (this.progressTimer == null)
		{
			this.progressTimer = new Timer();
			ProgressTimerTask progressTask = new ProgressTimerTask(this, position);
			// Runs ProgressTimerTask for this row at once, then every 10 ms.
			this.progressTimer.schedule(progressTask, 0L, 10L);
		}
	}

	protected void setupActionBar()
	{
		super.setupActionBar();
		searchView = new SearchView(getActionBar().getThemedContext());
		searchView.setQueryHint(getString(R.string.search_music_hint));
		searchView.setIconifiedByDefault(true);
		// Not iconified and expanded, so the search box opens ready for typing.
		searchView.setIconified(false);
		searchView.onActionViewExpanded();
		searchView.setOnQueryTextListener(this);

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(searchView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Created last because it needs the search view built above.
		keyboardHelper = new KeyboardHelper(this, searchView);
	}

	@OnItemClick(R.id.listView)
	public void clickItemMusic(AdapterView<?> adapter, View view, int position, long id)
	{
		SearchResultAdapter searchAdapter = (SearchResultAdapter)listView.getAdapter();
		// Reads the item from the list's own adapter at the clicked position.
		MusicSearch musicSearch = searchAdapter.getItems().get(position);
		Intent localIntent = new Intent();
		localIntent.putExtra("musicSearch", musicSearch);
		// The chosen item goes back to the caller under "musicSearch".
		setResult(RESULT_OK, localIntent);
		finish();
	}

	public void refresh()
	{
		super.refresh();
		// Closes the pull-down dialog after the base refresh.
		refreshHelper.dismiss();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels requests tied to this activity so callbacks do not arrive after it is gone, then
		// frees the player.
		RequestHelper.cancelRequests(this);
		releaseMediaPlayer();
	}

	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
		// The up button just closes the screen.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	protected void onPause()
	{
		super.onPause();
		// A playing preview pauses with the screen, so it does not go on in the background, and
		// onResume starts it again; onDestroy releases the player.
		pausedPosition = -1;
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
		{
			mediaPlayer.pause();
			cancelProgressTimer();
			// Records which row was playing, taken from the adapter's selected position.
			pausedPosition = ((SearchResultAdapter) listView.getAdapter()).getSelectedPosition();
		}
	}

	protected void onResume()
	{
		super.onResume();
		if (pausedPosition != -1)
		{
			// Resumes the same player from where it paused and restarts progress for that row.
			mediaPlayer.start();
			startProgressTimer(pausedPosition);
		}
	}

	public boolean onQueryTextChange(String queryText)
	{
		this.queryText = queryText;
		// Only stores the text; returning false leaves the SearchView's default handling in place.
		return false;
	}

	public boolean onQueryTextSubmit(String queryText)
	{
		this.queryText = queryText;
		// Stores the submitted text and searches at once; false keeps the default submit handling.
		searchMusic();
		return false;
	}

	public void onRefreshStarted(View listView)
	{
		// A pull-down reruns the search with the current query text.
		searchMusic();
	}

	protected void onStart()
	{
		super.onStart();
		// Sets the page name from a string resource.
		setPageName(getString(R.string.umeng_search_music));
	}

	public void startLoadingAnimation(View view)
	{
		// Relative to itself, so the view spins around its own center.
		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF,
				0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		// One turn per 300 ms, repeated Integer.MAX_VALUE times, so it keeps spinning until
		// stopLoadingAnimation clears it.
		rotateAnimation.setDuration(300L);
		rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
		view.startAnimation(rotateAnimation);
	}

	public void stopLoadingAnimation(View view)
	{
		// Clearing the animation ends the spin started by startLoadingAnimation.
		view.clearAnimation();
	}
}
