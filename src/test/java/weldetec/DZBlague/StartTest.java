/*
 * Tests the start path through initActivity. The cases are offline with an empty database, a
 * second start that sends queued votes and keeps local flags, a start with the server stopped, and
 * a new notification shown at its URL for its time. Each test drives initActivity, reads the
 * activity it asks for through Phone.next, and hands the notification screen's result back with
 * receiveResult as the system would.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.time.Duration;

import apphost.AppHostServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppHostServer server;

	@Before
	public void setUp() {
		// The server is kept so tests can read its vote totals.
		server = AppHostServer.start();
		server.reset();
	}

	private static initActivity init() {
		return Robolectric.buildActivity(initActivity.class).setup().get();
	}

	/** The screen init opens first: its class name. */
	private static String first(initActivity init) {
		// Blocks until init asks for an activity, then gives its short name, e.g.
		// ".DZBlagueActivity".
		return Phone.next(init).getComponent().getShortClassName();
	}

	@Test
	public void offlineWithEmptyDatabaseThenTouchOnlineLoadsJokesAndOpensMenu() {
		Phone.online(false);
		initActivity init = init();
		View refresh = init.findViewById(R.id.textActualiser), layout = init.findViewById(R.id.relativeLayout1);
		Phone.waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		assertEquals("Merci de verifier votre internet connexion", ShadowToast.getTextOfLatestToast());
		// A touch while offline gives only a second toast and starts nothing.
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(2, ShadowToast.shownToastCount());
		Phone.online(true);
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = Phone.next(init);
		assertEquals(".notification_activity", next.getComponent().getShortClassName());
		// Stands in for the notification screen closing with RESULT_OK, after which init goes on
		// to the menu.
		shadowOf(init).receiveResult(next, Activity.RESULT_OK, null);
		next = Phone.next(init);
		assertEquals(".DZBlagueActivity", next.getComponent().getShortClassName());
		assertTrue(next.getBooleanExtra("_network", false));
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(init);
		gest.open();
		// All 12 server jokes are in the database once the menu is reached.
		assertEquals(12, gest.GetCount());
		gest.close();
	}

	private static c_blague row(Activity a, int id) {
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(a);
		gest.open();
		c_blague b = gest.getblagues(id);
		gest.close();
		return b;
	}

	@Test
	public void secondStartSendsQueuedVotesKeepsLocalFlagsAndServerDownGoesOffline() throws Exception {
		Phone.online(true);
		DZBlagueActivity menu = Phone.launch();
		Phone.online(false);
		menu.findViewById(R.id.btn_nouvelles).performClick();
		blague_activity list = Phone.start(Phone.next(menu));
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list.findViewById(R.id.listView_blague);
		lv.getChildAt(0).findViewById(R.id.btn_nbr_aime).performClick(); // joke 12, queued offline
		// The list is disabled while a vote is handled; waiting for it lets the vote be queued
		// before going on.
		Phone.waitFor(() -> lv.isEnabled());
		c_blague b = row(menu, 11);
		b.SetFlag_favoris(1);
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(menu);
		gest.open();
		gest.updateBlague_fav(11, b);
		gest.close();
		// Adds a dislike on the server only, raising joke 11 from 6 to 7. The next start must
		// bring that count in while keeping the local favourite flag.
		sqlservices.UpdateJaime(11, 0, 1); // another phone's vote

		Phone.online(true);
		Phone.launch();
		// The queued like is sent on the next start, joke 12 going from 2 to 3 likes, and the
		// queue is emptied.
		assertArrayEquals(new int[] { 3, 0 }, server.totals(12));
		sqllite_like_gestion queue = new sqllite_like_gestion(menu);
		queue.open();
		assertEquals(0, queue.GetCount());
		queue.close();
		assertEquals(1, row(menu, 12).Get_jaime());
		assertEquals(3, row(menu, 12).Get_nbr_jaime());
		assertEquals(1, row(menu, 11).GetFlag_favoris());
		assertEquals(7, row(menu, 11).Get_nbr_jaime_pas());

		// With the server stopped, the launch must end on the menu in offline mode. The finally
		// block restarts the server so later tests still find it.
		AppHostServer.stop();
		try {
			DZBlagueActivity off = Phone.launch();
			assertFalse(DZBlagueActivity._network);
			for (int id : new int[] { R.id.btn_images, R.id.btn_video, R.id.btn_soumettre, R.id.btn_MesBlagues })
				assertFalse(off.findViewById(id).isEnabled());
			assertTrue(off.findViewById(R.id.btn_nouvelles).isEnabled());
			ImageButton images = off.findViewById(R.id.btn_images);
			assertEquals(R.drawable.image_desactive, shadowOf(images.getDrawable()).getCreatedFromResId());
		} finally {
			AppHostServer.start();
		}
	}

	@Test
	public void newNotificationShownForItsUrlAndTimeUntilItsNtimes() {
		Phone.online(true);
		initActivity init = init();
		Intent intent = Phone.next(init);
		notification_activity notif = Phone.start(intent);
		WebView web = notif.findViewById(R.id.wv_notif);
		assertEquals("http://www.app-host.example/dzblagues/notif1.html", shadowOf(web).getLastLoadedUrl());
		// Still open at 1900 ms and finishing at 2000 ms, matching the notification's time of
		// 2000.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(notif.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(notif.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(notif).getResultCode());
		shadowOf(init).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(".DZBlagueActivity", first(init));
		param_notif saved = new param_notif(init);
		saved.GetSettings();
		// After one showing, the saved counter for notification 1 is 1.
		assertEquals(1, saved.ContainID(1).GetNtimes());
		// The notification is shown once more on the next start, then no longer.
		assertEquals(".notification_activity", first(init()));
		assertEquals(".DZBlagueActivity", first(init()));
	}
}
