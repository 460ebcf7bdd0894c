/*
 * Tests votes cast offline on the newest-jokes list and on a joke's view page. Each vote must
 * update the buttons and the local row at once and leave one queued entry for the joke. Repeating
 * the same vote changes nothing, and switching it replaces the queued entry. setUp launches online
 * so the database is filled, then cuts the network.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import apphost.AppHostServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VotesOfflineTest {

	private blague_activity nv;

	@Before
	public void setUp() {
		AppHostServer.start().reset();
		Phone.online(true);
		nv = ListsTest.list(Phone.launch(), R.id.btn_nouvelles);
		Phone.online(false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The button texts after the click, the joke's counts and vote flags in the database, the queue. */
	private String vote(View row, int like, int dislike, int btn, Runnable wait) {
		row.findViewById(btn).performClick();
		wait.run();
		shadowOf(Looper.getMainLooper()).idle();
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(nv);
		gest.open();
		// The joke's id is taken from position 0's item id, so the check follows whichever joke is
		// first in the list.
		c_blague b = gest.getblagues((int) nv.<ListView>findViewById(R.id.listView_blague).getItemIdAtPosition(0));
		gest.close();
		sqllite_like_gestion file = new sqllite_like_gestion(nv);
		file.open();
		ArrayList<c_blague> q = file.getAllblagues();
		file.close();
		// For example "J'aime (3) J'aime pas (0) 3/0 10 queue 1:12=10": the button texts,
		// likes/dislikes, the like and dislike flags, then the queue size and its first entry's id
		// and flags.
		return ((Button) row.findViewById(like)).getText() + " " + ((Button) row.findViewById(dislike)).getText() + " "
				+ b.Get_nbr_jaime() + "/" + b.Get_nbr_jaime_pas() + " " + b.Get_jaime() + b.Get_jaime_pas() + " queue "
				+ q.size() + ":" + q.get(0).GetId() + "=" + q.get(0).Get_jaime() + q.get(0).Get_jaime_pas();
	}

	@Test
	public void listRow() {
		ListView lv = nv.findViewById(R.id.listView_blague);
		int like = R.id.btn_nbr_aime, dislike = R.id.btn_nbr_aime_pas;
		Runnable wait = () -> Phone.waitFor(lv::isEnabled);
		// Joke 12 starts at 2/0, so a like gives 3/0 with one queued entry for 12 marked liked.
		assertEquals("J'aime (3) J'aime pas (0) 3/0 10 queue 1:12=10", vote(lv.getChildAt(0), like, dislike, like, wait));
		assertEquals("J'aime (3) J'aime pas (0) 3/0 10 queue 1:12=10", vote(lv.getChildAt(0), like, dislike, like, wait));
		// Switching to a dislike moves the vote to 2/1, and the queue still holds one entry, now
		// marked disliked.
		assertEquals("J'aime (2) J'aime pas (1) 2/1 01 queue 1:12=01", vote(lv.getChildAt(0), like, dislike, dislike, wait));
		assertEquals("J'aime (2) J'aime pas (1) 2/1 01 queue 1:12=01", vote(lv.getChildAt(0), like, dislike, dislike, wait));
		// The server still shows 2/0 because nothing is sent while offline.
		assertArrayEquals(new int[] { 2, 0 }, AppHostServer.start().totals(12));
	}

	@Test
	public void rowScrolledOffBeforeTheVoteEnds() {
		ListView lv = nv.findViewById(R.id.listView_blague);
		lv.getChildAt(0).findViewById(R.id.btn_nbr_aime).performClick();
		// Scrolling to the end while the vote is running moves row 0's view off screen before the
		// vote ends.
		lv.setSelection(lv.getCount() - 1);
		// Measure and layout are run by hand so the selection takes effect and the first visible
		// position changes.
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		assertTrue(lv.getFirstVisiblePosition() > 0);
		Phone.waitFor(lv::isEnabled);
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Back at the top, the row shown for joke 12 must show the finished vote's count.
		assertEquals("J'aime (3)", ((Button) lv.getChildAt(0).findViewById(R.id.btn_nbr_aime)).getText());
	}

	@Test
	public void view() {
		view_blague v = ListsTest.view(nv, 0);
		ListView lv = v.g.getSelectedView().findViewById(R.id.listView_blague_view);
		int like = R.id.btn_nbr_aimeView, dislike = R.id.btn_nbr_aime_pasView;
		// On the view page the gallery g is what gets disabled during a vote.
		Runnable wait = () -> Phone.waitFor(v.g::isEnabled);
		assertEquals("J'aime (2) J'aime pas (1) 2/1 01 queue 1:12=01", vote(lv.getChildAt(0), like, dislike, dislike, wait));
		assertEquals("J'aime (2) J'aime pas (1) 2/1 01 queue 1:12=01", vote(lv.getChildAt(0), like, dislike, dislike, wait));
		assertEquals("J'aime (3) J'aime pas (0) 3/0 10 queue 1:12=10", vote(lv.getChildAt(0), like, dislike, like, wait));
		assertEquals("J'aime (3) J'aime pas (0) 3/0 10 queue 1:12=10", vote(lv.getChildAt(0), like, dislike, like, wait));
		assertArrayEquals(new int[] { 2, 0 }, AppHostServer.start().totals(12));
	}
}
