/*
 * Robolectric tests of the joke lists, their filters, the categories screen, the joke viewer and
 * favourites, run against a reset test server and the app's local database. Helpers open a menu
 * list, read the title and joke ids it shows, open a row in view_blague after sending the intent
 * through a Parcel, and feed the viewer's result back to the list. The expected id orders rest on
 * the data the server and database start with.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apphost.AppHostServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private DZBlagueActivity menu;

	@Before
	public void setUp() {
		AppHostServer.start().reset();
		Phone.online(true);
		menu = Phone.launch();
	}

	/** A menu button's list, started as the host does. */
	static blague_activity list(DZBlagueActivity menu, int btn) {
		menu.findViewById(btn).performClick();
		return Phone.start(Phone.next(menu));
	}

	/** The joke ids the list shows, after its title. */
	static String rows(blague_activity a) {
		// Idling the main looper first lets queued adapter work finish, so getCount sees every
		// row.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = a.findViewById(R.id.listView_blague);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < lv.getCount(); i++)
			ids.add(((c_blague) lv.getItemAtPosition(i)).GetId());
		return ((TextView) a.findViewById(R.id.textTitreBL)).getText() + " " + ids;
	}

	/** Opens row i in view_blague; the extras go through a Parcel as on a phone. */
	static view_blague view(Activity list, int i) {
		ListView lv = list.findViewById(R.id.listView_blague);
		shadowOf(Looper.getMainLooper()).idle();
		lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
		Intent intent = shadowOf(list).getNextStartedActivity();
		// The round trip through a Parcel makes the joke list be rebuilt from its parcel form, so
		// dates and other fields must survive it.
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		view_blague v = Phone.start(Intent.CREATOR.createFromParcel(p));
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	static void back(Activity list, view_blague v) {
		v.findViewById(R.id.btnret_view).performClick();
		// Hands the viewer's result code and intent to the list as the platform would on return,
		// so the list can update its row.
		shadowOf(list).receiveResult(v.getIntent(), shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
	}

	private static void filtre(blague_activity a, int position) {
		a.findViewById(R.id.btnfiltre).performClick();
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listfiltres);
		shadowOf(Looper.getMainLooper()).idle();
		lv.performItemClick(lv.getChildAt(position), position, position);
		// Waits until the list is enabled again, which this helper takes to mean the filtered rows
		// are in.
		Phone.waitFor(() -> ((ListView) a.findViewById(R.id.listView_blague)).isEnabled());
	}

	private static String titre(Activity v) {
		return ((TextView) v.findViewById(R.id.textTitreBlagues)).getText().toString();
	}

	@Test
	public void menuLists() {
		assertEquals("Nouvelles [12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]", rows(list(menu, R.id.btn_nouvelles)));
		assertEquals("Top [9, 6, 1, 2, 11, 5, 8, 3, 7, 10, 4, 12]", rows(list(menu, R.id.btn_meilleurs)));
		String hasard = rows(list(menu, R.id.btn_hasard));
		// Random order cannot be checked, only the title and twelve ids: eleven commas split into
		// twelve parts.
		assertTrue(hasard, hasard.startsWith("Au hasard [") && hasard.split(",").length == 12);
		menu.findViewById(R.id.btn_favoris).performClick();
		Phone.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Vous n'avez aucune blague dans vos favoris", ShadowToast.getTextOfLatestToast());
		// An empty favourites table ends in a toast and no started activity.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void filters() {
		blague_activity top = list(menu, R.id.btn_meilleurs);
		filtre(top, 1);
		assertEquals("Top du mois [6, 1, 2, 5, 8, 3, 7, 4]", rows(top));
		filtre(top, 2);
		assertEquals("Top de la semaine [1, 2, 3, 4]", rows(top));
		filtre(top, 3);
		assertEquals("Flop [4, 10, 12, 6, 1, 7, 8, 3, 11, 5, 2, 9]", rows(top));
		filtre(top, 0);
		assertEquals("Toutes [9, 6, 1, 2, 11, 5, 8, 3, 7, 10, 4, 12]", rows(top));

		blague_activity nv = list(menu, R.id.btn_nouvelles);
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(nv);
		gest.open();
		gest.removeBlagueWithID(12); // the only joke of "Internationales"
		gest.close();
		filtre(nv, 2);
		assertEquals("Algeriens [6, 3, 1]", rows(nv));
		// Filter 8 now matches nothing: a toast appears and the list keeps its earlier title and
		// rows, id 12 included, until filter 0 reloads without it.
		filtre(nv, 8);
		assertEquals("Aucun éléments n'existent pour cette catégorie", ShadowToast.getTextOfLatestToast());
		assertEquals("Nouvelles [12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]", rows(nv));
		filtre(nv, 0);
		assertEquals("Toutes [11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1]", rows(nv));
	}

	@Test
	public void categories() {
		menu.findViewById(R.id.btn_categories).performClick();
		categorie_activity cat = Phone.start(Phone.next(menu));
		ListView lv = cat.findViewById(R.id.listViewCat);
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> images = Arrays.asList(R.drawable.toutes, R.drawable.inclassable, R.drawable.algerien, R.drawable.femme,
				R.drawable.homme, R.drawable.couple, R.drawable.animaux, R.drawable.famille, R.drawable.earth, R.drawable.small);
		// Each of the ten rows must show its drawable in this order, compared by the resource id
		// the image was created from.
		assertEquals(10, lv.getCount());
		for (int i = 0; i < 10; i++) {
			ImageView img = lv.getAdapter().getView(i, null, lv).findViewById(R.id.imageCat);
			assertEquals((int) images.get(i), shadowOf(img.getDrawable()).getCreatedFromResId());
		}
		lv.performItemClick(lv.getChildAt(6), 6, 6);
		assertEquals("Animaux [8, 2]", rows(Phone.start(Phone.next(cat))));
	}

	@Test
	public void viewAndBack() {
		blague_activity nv = list(menu, R.id.btn_nouvelles);
		view_blague v = view(nv, 1);
		assertEquals("Le bricoleur", titre(v));
		// Moving the gallery to index 3 changes the title shown; the like given there must reach
		// the list row at that same position after returning.
		v.g.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Le réveil", titre(v));
		ListView row = v.g.getSelectedView().findViewById(R.id.listView_blague_view);
		row.getChildAt(0).findViewById(R.id.btn_nbr_aimeView).performClick();
		Phone.waitFor(() -> v.g.isEnabled());
		back(nv, v);
		assertEquals(3, shadowOf(v).getResultIntent().getIntExtra("position", -1));
		c_blague reveil = (c_blague) ((ListView) nv.findViewById(R.id.listView_blague)).getItemAtPosition(3);
		// The list's copy of the joke now shows a count of 41 and the user's own vote as 1.
		assertEquals(41, reveil.Get_nbr_jaime());
		assertEquals(1, reveil.Get_jaime());
	}

	@Test
	public void favourites() {
		blague_activity nv = list(menu, R.id.btn_nouvelles);
		for (int i = 0; i < 2; i++) {
			view_blague v = view(nv, i);
			v.findViewById(R.id.btnfavoris).performClick();
			assertEquals("La blague est ajoutée à votre liste de favoris", ShadowToast.getTextOfLatestToast());
			assertEquals(R.drawable.dettachement, favImage(v));
			back(nv, v);
		}
		blague_activity fav = list(menu, R.id.btn_favoris);
		assertEquals("Favoris [12, 11]", rows(fav));
		// Each pass removes the first row from favourites; after the last one the list finishes,
		// still holding its last row, while the database returns null, not an empty list.
		for (int left = 1; left >= 0; left--) {
			view_blague v = view(fav, 0);
			v.findViewById(R.id.btnfavoris).performClick();
			assertEquals(R.drawable.attachment, favImage(v));
			back(fav, v);
			assertEquals(left == 0, fav.isFinishing());
		}
		assertEquals("Favoris [11]", rows(fav));
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(fav);
		gest.open();
		assertNull(gest.getAllblagues_favoris());
		gest.close();
	}

	private static int favImage(Activity v) {
		return shadowOf(((ImageButton) v.findViewById(R.id.btnfavoris)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void infoScreen() {
		shadowOf(menu).clickMenuItem(R.id.item3);
		infoTekNmob info = Phone.start(Phone.next(menu));
		assertFalse(info.isFinishing());
		// A touch anywhere on the info screen closes it.
		info.findViewById(R.id.relativeLayout1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(info.isFinishing());
	}
}
