/*
 * Each test starts a plain Activity, publishes it through UnityPlayer.currentActivity, and
 * inspects its content view. SystemUiVisibilityHelper sets visibility flags on that view, and
 * SpinnerOverlayer adds a LinearLayout holding a ProgressBar to it. The spinner tests fix a
 * nesting count: the overlay stays until every add has been matched by a remove, and extra removes
 * do not carry over. Another test covers the below-API-19 path taken from a non-main thread, which
 * makes the window fullscreen instead.
 */
package com.zenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.FutureTask;

/** SystemUiVisibilityHelper and SpinnerOverlayer on the player activity. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	private Activity activity;
	private ViewGroup content;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		content = activity.findViewById(android.R.id.content);
		UnityPlayer.currentActivity = activity;
	}

	@After
	public void tearDown() {
		UnityPlayer.currentActivity = null;
	}

	@Test
	public void hideSystemUiSetsImmersiveStickyFlagsOnTheContentView() {
		SystemUiVisibilityHelper.hideSystemUi();
		// Compares the exact combined value, so adding or dropping any single flag fails the test.
		assertEquals(0x1707, content.getSystemUiVisibility());
	}

	@Test
	public void hideSystemUiFromTheEngineThreadBelowApi19MakesTheWindowFullscreen() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is faked to 18 to select the older code path. It is restored in finally so later
		// tests see the real level even if the call throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
		try {
			// Runs the call off the main thread, as the engine does. get() waits for it to finish
			// and rethrows anything the helper throws.
			FutureTask<Void> engineCall = new FutureTask<>(SystemUiVisibilityHelper::hideSystemUi, null);
			new Thread(engineCall).start();
			engineCall.get();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		ShadowLooper.idleMainLooper();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(0, content.getSystemUiVisibility());
	}

	@Test
	public void nestedAddSpinnerKeepsOneOverlayUntilTheMatchingRemoveSpinner() {
		SpinnerOverlayer.AddSpinner();
		SpinnerOverlayer.AddSpinner();
		// Two adds and one remove must leave exactly one overlay, so the second add must not stack
		// another view.
		SpinnerOverlayer.RemoveSpinner();
		assertEquals(1, content.getChildCount());
		assertTrue(((LinearLayout) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
		SpinnerOverlayer.RemoveSpinner();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void addSpinnerAfterAnExtraRemoveSpinnerShowsTheOverlay() {
		// A remove with nothing shown must not leave a debt. Otherwise the following add would be
		// cancelled out and show nothing.
		SpinnerOverlayer.RemoveSpinner();
		SpinnerOverlayer.AddSpinner();
		assertEquals(1, content.getChildCount());
		SpinnerOverlayer.RemoveSpinner();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void callsWithoutActivityChangeNothing() {
		UnityPlayer.currentActivity = null;
		SystemUiVisibilityHelper.hideSystemUi();
		// An add made while the activity is null must not be counted, so the add and remove pair
		// that follows leaves the content empty.
		SpinnerOverlayer.AddSpinner();
		UnityPlayer.currentActivity = activity;
		SpinnerOverlayer.AddSpinner();
		SpinnerOverlayer.RemoveSpinner();
		assertEquals(0, content.getChildCount());
		assertEquals(0, content.getSystemUiVisibility());
		// The null-activity call is expected to log "activity == null" under the helper's tag
		// instead of throwing.
		assertEquals("activity == null", ShadowLog.getLogsForTag("SystemUiVisibilityHelper").get(0).msg);
	}
}
