package com.galravia.android.meet.discover;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

/**
 * Shows one home page at a time in a container, keeping each page's fragment once made: 0 my
 * records, 1 the daily feed, 2 likes, 3 settings, 4 the user's timeline. The pages not shown have
 * their menu, and with it their view, hidden.
 */
public class FragmentSwitcher {
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment current;

	public FragmentSwitcher(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	private static Fragment createFragment(int position) {
		switch (position) {
			case 0:
				return new MyRecordFragment();
			case 1:
				return new DiscoverFragment();
			case 2:
				return new LikeListFragment();
			case 3:
				return new SettingsFragment();
			// Any position other than 0 to 3 gives the timeline page.
			default:
				return new UserHomeFragment();
		}
	}

	/**
	 * The page's fragment, added to the container when it is new; commit shows it.
	 */
	public Fragment obtainFragment(int containerId, int position) {
		// The tag ties a page to its container, so a fragment the manager still holds is found
		// again instead of being made twice.
		String tag = "switcher:" + containerId + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = createFragment(position);
			// Additions gather in one transaction until commit.
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			transaction.add(containerId, fragment, tag);
		}
		return fragment;
	}

	/**
	 * Makes the fragment the one shown.
	 */
	public void attachFragment(ViewGroup container, int position, Fragment fragment) {
		// Only menu visibility is switched here. The previous page's menu is hidden before this
		// page's is shown.
		if (fragment != current) {
			if (current != null) {
				current.setMenuVisibility(false);
			}
			fragment.setMenuVisibility(true);
			current = fragment;
		}
	}

	/**
	 * Runs the pending additions now, so the fragment shown has its views.
	 */
	public void commit(ViewGroup container) {
		if (transaction != null) {
			// The additions are made even after the state has been saved. Running pending
			// transactions at once gives the new fragment its views before this returns.
			transaction.commitAllowingStateLoss();
			// Cleared so that the next new page starts a fresh transaction.
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}
}
