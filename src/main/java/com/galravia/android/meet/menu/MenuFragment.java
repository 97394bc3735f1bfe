package com.galravia.android.meet.menu;

/**
 * A page of the side-menu home, told when the home switches to it.
 */
public interface MenuFragment {
	/**
	 * Called on the page each time the home shows it.
	 */
	void updateMenu();
}
