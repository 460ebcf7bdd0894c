/*
 * Tests model and storage rules without the screens. It covers Parcel round trips of c_blague and
 * c_notification, date parsing in sqlservices, and param_notif's file of notification counters. It
 * also covers the local joke database's week, month and bad lists and its sync through Update_All.
 * Rows are built by blague(), which dates each joke a chosen amount before now so the date filters
 * can be checked.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Rewinding to position 0 is needed because createFromParcel reads from the current position,
	 * which is left at the end of the written data.
	 */
	private static Object copie(Parcelable o, Parcelable.Creator<?> creator) {
		Parcel p = Parcel.obtain();
		o.writeToParcel(p, 0);
		p.setDataPosition(0);
		return creator.createFromParcel(p);
	}

	/**
	 * For example, blague(3, Calendar.MONTH, 1, 30) gives joke 3, dated one month back, in
	 * category 2, with 30 likes and one dislike.
	 */
	private static c_blague blague(int id, int field, int days, int jaime) {
		c_blague b = new c_blague();
		b.SetId(id);
		b.SetBlague("Blague " + id);
		b.SetTitre("Titre " + id);
		b.SetIdCat(2);
		b.Set_nbr_jaime(jaime);
		b.Set_nbr_jaime_pas(1);
		Calendar cal = Calendar.getInstance();
		cal.add(field, -days);
		b.setDate_creation(cal.getTime());
		return b;
	}

	@Test
	public void parcels() {
		c_blague b = blague(7, Calendar.DATE, 3, 5);
		b.SetFlag_favoris(1);
		b.Set_jaime_pas(1);
		b.Set_nbr_comment(4);
		b.SetStatus("En attente");
		c_blague c = (c_blague) copie(b, c_blague.CREATOR);
		assertEquals(b.GetDate_Creation_String(), c.GetDate_Creation_String());
		// Expected values follow the getter order. Flag_Delete and Get_jaime are 0 because they
		// were never set.
		assertEquals(Arrays.asList(7, 2, "Blague 7", "Titre 7", 0, 1, 5, 1, 0, 1, 4, "En attente"),
				Arrays.asList(c.GetId(), c.GetIdCat(), c.GetBlague(), c.GetTitre(), c.GetFlag_Delete(), c.GetFlag_favoris(),
						c.Get_nbr_jaime(), c.Get_nbr_jaime_pas(), c.Get_jaime(), c.Get_jaime_pas(), c.Get_nbr_comment(), c.GetStatus()));

		c_notification n = new c_notification();
		n.SetId(3);
		n.Setntimes(2);
		n.SetNotif_url("http://www.app-host.example/dzblagues/notif1.html");
		n.SetNotification_time(2000);
		c_notification m = (c_notification) copie(n, c_notification.CREATOR);
		// The time is expected as 2000.0, a Double, because list equality compares the boxed value
		// the getter returns.
		assertEquals(Arrays.asList(3, 2, n.GetNotif_url(), 2000.0),
				Arrays.asList(m.GetId(), m.GetNtimes(), m.GetNotif_url(), m.GetNotification_time()));
	}

	@Test
	public void stringToDate() {
		Date d = sqlservices.stringToDate("2024-03-15 21:05:09");
		assertEquals("2024-03-15 21:05:09", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d));
		// Date.toString's output must parse back to the same instant, so both input forms are
		// accepted.
		assertEquals(d, sqlservices.stringToDate(d.toString()));
		// Unparseable text and null both give null instead of throwing.
		assertNull(sqlservices.stringToDate("hier"));
		assertNull(sqlservices.stringToDate(null));
	}

	@Test
	public void paramNotif() throws Exception {
		param_notif p = new param_notif(app);
		// No settings file exists yet, so reading reports false.
		assertFalse(p.GetSettings());
		app.openFileOutput("DZnotification.xml", 0).close();
		// The empty file is read on a daemon thread with a 5 s limit, so a read that hangs fails
		// this test instead of blocking the whole run.
		FutureTask<Boolean> lecture = new FutureTask<Boolean>(p::GetSettings);
		Thread t = new Thread(lecture);
		t.setDaemon(true);
		t.start();
		assertFalse(lecture.get(5, TimeUnit.SECONDS)); // an empty file
		for (int id = 1; id <= 2; id++) {
			c_notification n = new c_notification();
			n.SetId(id);
			n.Setntimes(id * 3);
			p.notifs.add(n);
		}
		// Sets notification 2's counter from 6 to 4, while notification 1 keeps 3, as the reload
		// checks.
		p.Update_Element(2, 4);
		assertTrue(p.SaveSettings());
		param_notif q = new param_notif(app);
		assertTrue(q.GetSettings());
		assertEquals(2, q.notifs.size());
		assertEquals(3, q.ContainID(1).GetNtimes());
		assertEquals(4, q.ContainID(2).GetNtimes());
		assertNull(q.ContainID(5));
	}

	/**
	 * Each token is the id followed by the favourite, like and dislike flags, e.g. "1110" is joke
	 * 1, a favourite, liked, not disliked.
	 */
	private static String ids(ArrayList<c_blague> l) {
		StringBuilder sb = new StringBuilder();
		for (c_blague b : l)
			sb.append(b.GetId()).append(b.GetFlag_favoris()).append(b.Get_jaime()).append(b.Get_jaime_pas()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void topsAndUpdateAll() {
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app);
		gest.open();
		assertTrue(gest.Update_All(new ArrayList<c_blague>(Arrays.asList(blague(1, Calendar.DATE, 6, 10),
				blague(2, Calendar.DATE, 7, 20), blague(3, Calendar.MONTH, 1, 30), blague(4, Calendar.DATE, 32, 40)))));
		c_blague fav = gest.getblagues(1);
		fav.SetFlag_favoris(1);
		fav.Set_jaime(1);
		gest.updateBlague_fav(1, fav);
		gest.updateBlague_jaime(1, fav);
		// Only joke 1 (6 days old) is in the week; joke 2 at 7 days is not.
		assertEquals("1110", ids(gest.get_blagues_TopWeek()));
		// The month holds jokes 3, 2 and 1 in order of likes, 30, 20 and 10; joke 4 at 32 days is
		// left out.
		assertEquals("3000 2000 1110", ids(gest.get_blagues_TopMonth()));
		assertEquals("1110 2000 3000 4000", ids(gest.get_blagues_Bad()));

		// The server's copy of joke 1 comes with 15 likes. The sync must update the count yet keep
		// the local flags "110", and add joke 5, making 5 rows.
		c_blague serveur = blague(1, Calendar.DATE, 6, 15);
		assertTrue(gest.Update_All(new ArrayList<c_blague>(Arrays.asList(serveur, blague(5, Calendar.DATE, 0, 1)))));
		assertEquals(5, gest.GetCount());
		c_blague b = gest.getblagues(1);
		assertEquals("15 1110", b.Get_nbr_jaime() + " " + ids(new ArrayList<c_blague>(Arrays.asList(b))));
		gest.close();
	}

	/** A row the server marks deleted is updated by the next sync, not added again. */
	@Test
	public void updateAllKeepsOneRowOfADeletedItem() {
		c_blague b = blague(6, Calendar.DATE, 0, 1);
		b.SetFlag_Delete(1);
		ArrayList<c_blague> l = new ArrayList<c_blague>(Arrays.asList(b));
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(app);
		gest.open();
		// Syncing the same deleted row twice must leave one row in each table, not two.
		gest.Update_All(l);
		gest.Update_All(l);
		assertEquals(1, gest.GetCount());
		gest.close();
		sqllite_MyBlagues_Gestion mes = new sqllite_MyBlagues_Gestion(app);
		mes.open();
		mes.Update_All(l);
		mes.Update_All(l);
		assertEquals(1, mes.GetCount());
		mes.close();
	}
}
