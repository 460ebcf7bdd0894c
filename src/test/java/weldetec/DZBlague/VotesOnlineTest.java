/*
 * Tests votes sent online from a list row and from a joke's view page. Each vote waits until the
 * busy view is enabled again, then compares the server's totals and the local row's counts and
 * flags. Switching a vote moves one count from like to dislike or back.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import apphost.AppHostServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VotesOnlineTest {

	private AppHostServer server;
	private blague_activity list;

	@Before
	public void setUp() {
		server = AppHostServer.start();
		server.reset();
		Phone.online(true);
		DZBlagueActivity menu = Phone.launch();
		menu.findViewById(R.id.btn_nouvelles).performClick();
		list = Phone.start(Phone.next(menu));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button in the list's first row and waits until the screen is enabled again. */
	private static void vote(ListView lv, int button, View busy) {
		lv.getChildAt(0).findViewById(button).performClick();
		// The busy view is the list itself for rows, and the gallery g on the view page.
		Phone.waitFor(busy::isEnabled);
	}

	/** The joke as the local database holds it: { nbr_jaime, nbr_jaime_pas, jaime, jaime_pas }. */
	private int[] local(int id) {
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(list);
		gest.open();
		c_blague b = gest.getblagues(id);
		gest.close();
		return new int[] { b.Get_nbr_jaime(), b.Get_nbr_jaime_pas(), b.Get_jaime(), b.Get_jaime_pas() };
	}

	@Test
	public void likeThenDislikeFromListRow() {
		ListView lv = list.findViewById(R.id.listView_blague); // first row: joke 12, 2 / 0
		// 2/0 becomes 3/0 on the server and in the database, with the like flag set.
		vote(lv, R.id.btn_nbr_aime, lv);
		assertArrayEquals(new int[] { 3, 0 }, server.totals(12));
		assertArrayEquals(new int[] { 3, 0, 1, 0 }, local(12));
		// Switching to a dislike takes the like back and adds a dislike, giving 2/1.
		vote(lv, R.id.btn_nbr_aime_pas, lv);
		assertArrayEquals(new int[] { 2, 1 }, server.totals(12));
		assertArrayEquals(new int[] { 2, 1, 0, 1 }, local(12));
	}

	@Test
	public void dislikeThenLikeFromView() {
		ListView lv = list.findViewById(R.id.listView_blague);
		lv.performItemClick(lv.getChildAt(1), 1, 11); // joke 11, 16 / 6
		view_blague view = Phone.start(Phone.next(list));
		shadowOf(Looper.getMainLooper()).idle();
		ListView page = view.g.getSelectedView().findViewById(R.id.listView_blague_view);
		vote(page, R.id.btn_nbr_aime_pasView, view.g);
		assertArrayEquals(new int[] { 16, 7 }, server.totals(11));
		assertArrayEquals(new int[] { 16, 7, 0, 1 }, local(11));
		// Switching from dislike to like turns 16/7 into 17/6.
		vote(page, R.id.btn_nbr_aimeView, view.g);
		assertArrayEquals(new int[] { 17, 6 }, server.totals(11));
		assertArrayEquals(new int[] { 17, 6, 1, 0 }, local(11));
	}
}
