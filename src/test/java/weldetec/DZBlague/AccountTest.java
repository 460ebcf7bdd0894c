/*
 * Robolectric tests of registration, joke submission and the my-jokes list, driven through the
 * menu against a local test server whose sent mails the tests read back. Each test starts online
 * at the menu, clicks buttons, and follows the intents it starts with Phone's next and start.
 * submit waits until the button is enabled again or the screen finishes, then returns both fields'
 * errors as one string such as null|null.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import apphost.AppHostServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private AppHostServer server;
	private DZBlagueActivity menu;

	@Before
	public void setUp() {
		server = AppHostServer.start();
		server.reset();
		Phone.online(true);
		menu = Phone.launch();
	}

	/** Fills the two fields, submits and waits for the answer; returns the fields' errors. */
	private static String submit(Activity a, int field1, String text1, int field2, String text2, int button) {
		EditText f1 = a.findViewById(field1), f2 = a.findViewById(field2);
		// Errors are cleared first so the returned string reflects only this submission; a field
		// without an error reports null.
		f1.setError(null);
		f2.setError(null);
		f1.setText(text1);
		f2.setText(text2);
		View b = a.findViewById(button);
		b.performClick();
		// Returns once the screen re-enables its button after the answer or finishes after a
		// success, so the checks that follow see the result.
		Phone.waitFor(() -> b.isEnabled() || a.isFinishing());
		return f1.getError() + "|" + f2.getError();
	}

	private static String register(Activity a, String pseudo, String email) {
		return submit(a, R.id.editText_pseudo, pseudo, R.id.editText_email, email, R.id.btn_submit);
	}

	private Activity open(int button) {
		menu.findViewById(button).performClick();
		return Phone.start(Phone.next(menu));
	}

	@Test
	public void registrationSavesLoginMailsAndOpensSubmit() {
		Activity ins = open(R.id.btn_soumettre);
		assertTrue(ins instanceof inscription_activity);
		// With no errors the pair is saved in the login preferences, one registration mail is
		// sent, and the submit screen replaces this one.
		assertEquals("null|null", register(ins, "zed", "zed@example.online"));
		SharedPreferences login = menu.getSharedPreferences("login", 0);
		assertEquals("zed", login.getString("pseudo", ""));
		assertEquals("zed@example.online", login.getString("email", ""));
		String[] mail = server.mails().get(0);
		assertEquals("New registration", mail[0]);
		assertEquals("Email: zed@example.online\nPseudo: zed\n", mail[1]);
		assertEquals(".send_blague_activity", Phone.next(ins).getComponent().getShortClassName());
		assertTrue(ins.isFinishing());
	}

	@Test
	public void registrationRefusals() {
		Activity ins = open(R.id.btn_soumettre);
		assertEquals("Le champ Pseudo est obligatoire|Le champ Email est obligatoire", register(ins, "ab", "zed@example.com"));
		assertEquals("null|Votre Email n'est pas valide", register(ins, "zed", "zed@example"));
		// These three cover the codes 1, 2 and 3 of DoesPseudoExist; a pseudo differing only in
		// letter case still counts as taken.
		assertEquals("Ce pseudo existe déjà|null", register(ins, "Ahmed", "zed@example.com"));
		assertEquals("null|Cette adresse mail existe déjà", register(ins, "zed", "ahmed@example.com"));
		assertEquals("Ce pseudo existe déjà|Cette adresse mail existe déjà", register(ins, "ahmed", "ahmed@example.com"));
		// With the server stopped, no field error appears, only the connection toast, and the
		// screen stays open without saving a pseudo; finally restarts the server for later tests.
		AppHostServer.stop();
		try {
			assertEquals("null|null", register(ins, "zed", "zed@example.com"));
			assertEquals("Merci de verifier votre connexion internet", ShadowToast.getTextOfLatestToast());
		} finally {
			AppHostServer.start();
		}
		assertFalse(ins.isFinishing());
		assertEquals("", menu.getSharedPreferences("login", 0).getString("pseudo", ""));
	}

	private static String send(Activity a, String titre, String blague) {
		return submit(a, R.id.editText_titre, titre, R.id.editText_blague, blague, R.id.btn_submit_blague);
	}

	private void login() {
		// Writing the pseudo directly makes the menu's submit button open send_blague_activity
		// instead of registration.
		menu.getSharedPreferences("login", 0).edit().putString("pseudo", "zed").putString("email", "zed@example.com").commit();
	}

	@Test
	public void submitMailsTheJokeThenMyJokesListsItReadOnly() {
		login();
		Activity sub = open(R.id.btn_soumettre);
		assertTrue(sub instanceof send_blague_activity);
		assertEquals("null|null", send(sub, "Le chameau", "Un chameau entre dans un café."));
		assertTrue(sub.isFinishing());
		String[] mail = server.mails().get(0);
		assertEquals("Nouvelle blague:Le chameau", mail[0]);
		assertEquals("Email: zed@example.com\nPseudo: zed\nUn chameau entre dans un café.", mail[1]);

		// The joke just sent comes back from the server as pending, and the list is read-only: the
		// like button is disabled and the filter hidden.
		blague_activity list = (blague_activity) open(R.id.btn_MesBlagues);
		ArrayList<c_blague> mine = list.getIntent().getParcelableArrayListExtra("m_blagues");
		assertEquals(1, mine.size());
		assertEquals("Le chameau", mine.get(0).GetTitre());
		assertEquals("En attente", mine.get(0).GetStatus());
		assertEquals("Mes blagues", list.getIntent().getStringExtra("Style"));
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = list.findViewById(R.id.listView_blague);
		assertFalse(lv.getChildAt(0).findViewById(R.id.btn_nbr_aime).isEnabled());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.btnfiltre).getVisibility());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent intent = Phone.next(list);
		view_blague view = Phone.start(intent);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, view.findViewById(R.id.btnfavoris).getVisibility());
		ListView page = view.g.getSelectedView().findViewById(R.id.listView_blague_view);
		assertFalse(page.getChildAt(0).findViewById(R.id.btn_nbr_aime_pasView).isEnabled());
		view.findViewById(R.id.btnret_view).performClick();
		// Feeding the viewer's result back to the list checks that the row keeps its pending
		// status.
		shadowOf(list).receiveResult(intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
		assertEquals("En attente", ((c_blague) lv.getItemAtPosition(0)).GetStatus());
	}

	@Test
	public void submitChecksItsFieldsAndMyJokesWithoutAnyIsAToast() {
		login();
		menu.findViewById(R.id.btn_MesBlagues).performClick();
		// With a saved pseudo but no joke on the server, the menu shows a toast instead of an
		// empty list.
		Phone.waitFor(() -> "Vous n'avez soumis aucune blague".equals(ShadowToast.getTextOfLatestToast()));
		Activity sub = open(R.id.btn_soumettre);
		assertEquals("Le champ titre est obligatoire|null", send(sub, "", ""));
		assertEquals("null|Le champ blague est obligatoire", send(sub, "Le chameau", ""));
		// Empty fields are refused before any request, so no mail reaches the server and the
		// screen stays open.
		assertTrue(server.mails().isEmpty());
		assertFalse(sub.isFinishing());
	}
}
