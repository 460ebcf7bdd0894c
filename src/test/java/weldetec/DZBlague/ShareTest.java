/*
 * Tests the share dialog of a joke's view page. Each item of the dialog's list is picked in turn,
 * and the mail chooser, SMS intent, clipboard text or Facebook post that results is checked.
 * Offline, the share button only shows a toast.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apphost.AppHostServer;

import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Every channel gets the joke followed by the app's signature line.
	 */
	private static final String TEXTE = "Pourquoi le GPS ne s'énerve jamais ? Parce qu'il recalcule."
			+ " \n Postée depuis l'application Android DZ Blagues.";
	private view_blague v;

	@Before
	public void setUp() {
		AppHostServer.start().reset();
		Phone.online(true);
		v = ListsTest.view(ListsTest.list(Phone.launch(), R.id.btn_meilleurs), 10); // joke 4
	}

	private Intent partager(int position) {
		v.findViewById(R.id.btnshare_view).performClick();
		// The dialog's list must be laid out by idling the looper before a child can be clicked.
		ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.listshare);
		shadowOf(Looper.getMainLooper()).idle();
		lv.performItemClick(lv.getChildAt(position), position, position);
		// Gives null when the choice starts no activity, as for the copy and Facebook items.
		return shadowOf(v).getNextStartedActivity();
	}

	@Test
	public void share() {
		// Item 1 is mail through a chooser, 2 is SMS, 3 copies to the clipboard and 0 opens the
		// Facebook dialog.
		Intent chooser = partager(1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Lu sur DZBlague Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(TEXTE, mail.getStringExtra(Intent.EXTRA_TEXT));

		assertEquals(TEXTE, partager(2).getStringExtra("sms_body"));

		assertNull(partager(3));
		assertEquals(TEXTE, ((ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		assertNull(partager(0));
		Dialog fb = ShadowDialog.getLatestDialog();
		assertEquals("Le GPS zen", ((TextView) fb.findViewById(R.id.fb_title)).getText().toString());
		((EditText) fb.findViewById(R.id.text_msg_fb)).setText("Trop drôle");
		// The wall is static and shared, so the size is taken first and the new post is looked for
		// at that index.
		int posts = Facebook.wall.size();
		fb.findViewById(R.id.btn_partager).performClick();
		Phone.waitFor(() -> Facebook.wall.size() > posts && ShadowToast.showedToast("La blague est publiée sur votre mur Facebook"));
		assertEquals("Trop drôle", Facebook.wall.get(posts).getString("message"));
		assertEquals("Le GPS zen", Facebook.wall.get(posts).getString("name"));
	}

	@Test
	public void offline() {
		// Sets the static flag directly, so the share button shows only the toast and opens no
		// dialog.
		DZBlagueActivity._network = false;
		v.findViewById(R.id.btnshare_view).performClick();
		assertEquals("Vous devez être connecté sur internet pour pouvoir partager des blagues", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
