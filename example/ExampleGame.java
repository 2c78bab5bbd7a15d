import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;
import com.zenrelia.GoogleAnalyticsHelper;
import com.zenrelia.SpinnerOverlayer;
import com.zenrelia.SystemUiVisibilityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does Unity's part under Robolectric: starts a player activity, then calls the plug-in as a game's scripts do. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/** Like Unity's player activity: full screen, no action bar, and current once created. */
	public static class PlayerActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so that it is in place before the window's
			// decor is built.
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			super.onCreate(savedInstanceState);
			// The plug-in's calls take no activity argument. They act on this static field, so it
			// must be set before play() makes any call.
			UnityPlayer.currentActivity = this;
		}
	}

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		ViewGroup content = Robolectric.setupActivity(PlayerActivity.class).findViewById(android.R.id.content);
		SystemUiVisibilityHelper.hideSystemUi();
		SpinnerOverlayer.AddSpinner();
		System.out.println("Loading, views over the game: " + content.getChildCount());
		SpinnerOverlayer.RemoveSpinner();
		System.out.println("Loaded, views over the game: " + content.getChildCount());
		// Initialize has to come first: GoogleAnalyticsHelperTest shows that hits sent before it
		// are never stored.
		GoogleAnalyticsHelper.initialize("UA-00000000-1");
		GoogleAnalyticsHelper.sendView("MainMenu");
		GoogleAnalyticsHelper.sendEvent("Level", "Start", "Level 1", 1);
		GoogleAnalyticsHelper.sendPurchase("order-1", "coins_100", "100 Coins", "Coins", 0.99);
		System.out.println("Sent to Google Analytics: a screen view, an event and a purchase");
	}
}
