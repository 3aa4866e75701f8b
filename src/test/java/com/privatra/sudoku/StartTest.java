/*
 * Checks the first screen after a launcher start with no sign-in answered. All eight level buttons
 * and the level menu show, and the player area shows "Offline" with sign-in visible and sign-out
 * hidden.
 */
package com.privatra.sudoku;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheLevelMenuOffline() {
		MainActivity activity = Host.launch();
		int[] levels = {R.id.openEasy, R.id.openMedium, R.id.openHard, R.id.openExtreme,
				R.id.openDailyEasy, R.id.openDailyMedium, R.id.openDailyHard, R.id.openDailyExtreme};
		for (int level : levels) {
			assertEquals(View.VISIBLE, activity.findViewById(level).getVisibility());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.levelMenuOpt).getVisibility());
		// Daily level labels carry a line break between the level and "Daily".
		assertEquals("Easy\nDaily", ((TextView) activity.findViewById(R.id.openDailyEasy)).getText().toString());
		assertEquals("Offline", ((TextView) activity.findViewById(R.id.txtPlayerName)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSignIn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btnSignOut).getVisibility());
	}
}
