/*
 * Checks that the PIN lock applies to every BaseActivity screen. With the lock turned on in the
 * privacy preferences and a leave time more than three minutes ago, a plain screen starts
 * PasswordActivity in mode 3. The PIN screen stays open on a wrong PIN and finishes on the right
 * one. The screen then resumes without starting the lock again.
 */
package com.galravia.android.meet.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
	/** Any screen of the app: the lock comes from the base class. */
	public static class Screen extends BaseActivity {
	}

	/**
	 * The preference file and keys the lock check reads; the test writes them before the screen is
	 * created.
	 */
	private final SharedPreferences privacy = RuntimeEnvironment.getApplication()
			.getSharedPreferences("privacy", Context.MODE_PRIVATE);

	/**
	 * Types the PIN and presses OK; the check runs right away, so the result can be asserted on
	 * the next line.
	 */
	private static void enter(Activity lock, String pin) {
		((EditText) lock.findViewById(R.id.password_input)).setText(pin);
		lock.findViewById(R.id.password_ok).performClick();
	}

	@Test
	public void screenOpenedAfterThreeMinutesAwayAsksForThePin() {
		// leaveTime is 181000 ms before now, that is three minutes (180000 ms) plus one second,
		// just past the limit.
		privacy.edit().putBoolean("isOpenPassword", true).putString("password", "1234")
				.putBoolean("showPassword", true).putLong("leaveTime", System.currentTimeMillis() - 181000).commit();

		ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
		Intent started = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
		// The lock opens with mode 3, unlike the 1 and 2 that the settings switch uses.
		assertEquals(3, started.getIntExtra("mode", 0));

		PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class, started).setup().get();
		enter(lock, "4321");
		assertFalse(lock.isFinishing());
		enter(lock, "1234");
		assertTrue(lock.isFinishing());

		// Back on the screen, it shows without asking again.
		screen.pause().resume();
		// The first lock Intent was already taken by getNextStartedActivity, so any Intent here
		// would be a second lock after unlocking.
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}
}
