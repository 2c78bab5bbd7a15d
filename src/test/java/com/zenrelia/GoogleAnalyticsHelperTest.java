/*
 * Checks that GoogleAnalyticsHelper's hits reach Google Analytics' local SQLite store only after
 * initialize has been given a non-null tracking id, and that a later initialize keeps the first
 * id. It also checks that each send yields a hit string with the expected URL-encoded parameters.
 * The store fills asynchronously, so the test reads it back by polling until the expected number
 * of rows appears.
 */
package com.zenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsHelperTest {
	@After
	public void tearDown() {
		// Clears the shared static field so that no later test sees this test's activity.
		UnityPlayer.currentActivity = null;
	}

	/** The tracker is made once per sandbox, so the cases run in order in one test. */
	@Test
	public void hitsReachTheStoreOnlyAfterInitializeAndKeepTheFirstTrackingId() throws Exception {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// This view and the "NullId" view are expected to be dropped, because neither follows an
		// initialize with a real id. If they were stored, they would come first by rowid, and the
		// size check or the first hit check would fail.
		GoogleAnalyticsHelper.sendView("BeforeInitialize");
		GoogleAnalyticsHelper.initialize(null);
		GoogleAnalyticsHelper.sendView("NullId");
		GoogleAnalyticsHelper.initialize("UA-1111-1");
		// The second id is expected to be ignored, which is why every hit below asserts
		// tid=UA-1111-1.
		GoogleAnalyticsHelper.initialize("UA-2222-2");
		GoogleAnalyticsHelper.sendView("Main Menu");
		GoogleAnalyticsHelper.sendEvent("Level", "Start", "Forest", 3);
		GoogleAnalyticsHelper.sendPurchase("order-7", "coins_100", "Coins", "Currency", 1.99);

		List<String> hits = storedHits(3);
		assertEquals(hits.toString(), 3, hits.size());
		assertHit(hits.get(0), "tid=UA-1111-1", "t=screenview", "cd=Main%20Menu");
		assertHit(hits.get(1), "tid=UA-1111-1", "t=event", "ec=Level", "ea=Start", "el=Forest", "ev=3");
		// The call passes neither cu=EUR nor ta=In-App Store, so these must come from the helper
		// itself. Both tr and pr1pr carry the single 1.99 price.
		assertHit(hits.get(2), "tid=UA-1111-1", "t=transaction", "ti=order-7", "tr=1.99", "cu=EUR",
				"ta=In-App%20Store", "pr1id=coins_100", "pr1nm=Coins", "pr1ca=Currency", "pr1pr=1.99");
	}

	private static void assertHit(String hit, String... params) {
		// Splits the hit into its key=value pairs and checks containment without regard to order,
		// so extra parameters added by the library do not fail the test.
		assertTrue(hit, Arrays.asList(hit.split("&")).containsAll(Arrays.asList(params)));
	}

	/** GA's worker thread stores a hit a moment after the call, and makes its table with the first. */
	private static List<String> storedHits(int count) throws InterruptedException {
		String path = RuntimeEnvironment.getApplication().getDatabasePath("google_analytics_v4.db").getPath();
		List<String> hits = new ArrayList<>();
		// Polls at most 100 times, 50 ms apart, which is about 5 s. After that it returns whatever
		// it has, so the size assertion can report the shortfall.
		for (int wait = 0; wait < 100 && hits.size() < count; wait++) {
			Thread.sleep(50);
			// Each round rereads the whole table, so rows from the previous round are dropped.
			hits.clear();
			// The database is opened read-only so the test never creates it itself. Until the
			// first hit creates the file and the hits2 table, opening or querying throws
			// SQLiteException. That round then counts as empty.
			try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
					Cursor cursor = db.rawQuery("SELECT hit_string FROM hits2 ORDER BY rowid", null)) {
				while (cursor.moveToNext()) {
					hits.add(cursor.getString(0));
				}
			} catch (SQLiteException notYetMade) {
			}
		}
		return hits;
	}
}
