package weldetec.DZBlague;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The main menu. Started by initActivity with "_network"; the images, videos, submit and "my
 * jokes" buttons need the server and are switched off without it.
 */
public class DZBlagueActivity extends Activity {

	/** Whether the app reached the server at its start; view_blague reads it before sharing. */
	public static boolean _network = false;

	/**
	 * Rebuilt on every click; only the thread started with it uses it.
	 */
	private Runnable viewOrders = null;
	/** The screen a load opens on the UI thread; null when there is nothing to show. */
	private Intent m_suivant = null;
	/**
	 * Toast text used when a load leaves m_suivant null; each loader sets it before choosing.
	 */
	private String m_message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// A missing extra counts as offline, so the server buttons are switched off.
		_network = getIntent().getBooleanExtra("_network", false);

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				Choisir(v.getId());
			}
		};
		int[] boutons = { R.id.btn_nouvelles, R.id.btn_meilleurs, R.id.btn_hasard, R.id.btn_categories,
				R.id.btn_images, R.id.btn_video, R.id.btn_favoris, R.id.btn_soumettre, R.id.btn_MesBlagues };
		for (int id : boutons)
			findViewById(id).setOnClickListener(listener);

		// The greyed drawable replaces the icon; disabled buttons never reach Choisir even though
		// they keep the listener.
		if (!_network) {
			Desactiver(R.id.btn_images, R.drawable.image_desactive);
			Desactiver(R.id.btn_video, R.drawable.video_desactive);
			Desactiver(R.id.btn_soumettre, R.drawable.soumettre_desactive);
			Desactiver(R.id.btn_MesBlagues, R.drawable.mesblagues_desactive);
		}
	}

	private void Desactiver(int id_btn, int id_img) {
		ImageButton btn = (ImageButton) findViewById(id_btn);
		btn.setImageResource(id_img);
		btn.setEnabled(false);
	}

	/**
	 * Categories and submit open at once; submit goes to registration while no pseudo is saved.
	 */
	private void Choisir(final int id_btn) {
		if (id_btn == R.id.btn_categories) {
			startActivity(new Intent(getApplicationContext(), categorie_activity.class));
			return;
		}
		if (id_btn == R.id.btn_soumettre) {
			String pseudo = getSharedPreferences("login", Context.MODE_PRIVATE).getString("pseudo", "");
			startActivity(new Intent(getApplicationContext(),
					pseudo.length() > 0 ? send_blague_activity.class : inscription_activity.class));
			return;
		}
		// The lists are read from the local database; images, videos and my jokes come from the
		// server. Either way the work runs off the UI thread and returnRes opens the result.
		viewOrders = new Runnable() {
			public void run() {
				// Cleared before each load, or a load that finds nothing would reopen the previous
				// click's screen.
				m_suivant = null;
				if (id_btn == R.id.btn_images)
					Charger_Images();
				else if (id_btn == R.id.btn_video)
					Charger_Videos();
				else if (id_btn == R.id.btn_MesBlagues)
					Charger_MesBlagues();
				else
					Charger_Liste(id_btn);
				// startActivity and the toast must run on the UI thread; they read what this
				// thread has just set.
				runOnUiThread(returnRes);
			}
		};
		Thread thread = new Thread(null, viewOrders);
		thread.start();
	}

	private Runnable returnRes = new Runnable() {
		public void run() {
			if (m_suivant != null)
				startActivity(m_suivant);
			else
				Toast.makeText(getApplicationContext(), m_message, Toast.LENGTH_LONG).show();
		}
	};

	private void Charger_Liste(int id_btn) {
		sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);
		gest.open();
		if (id_btn == R.id.btn_nouvelles)
			Liste(gest.getAllblagues(), "Nouvelles", "Aucune blague n'existe");
		else if (id_btn == R.id.btn_meilleurs)
			Liste(gest.getAllblagues_Top(), "Top", "Aucune blague n'existe");
		else if (id_btn == R.id.btn_hasard)
			Liste(gest.getAllblagues_Random(), "Au hasard", "Aucune blague n'existe");
		else
			Liste(gest.getAllblagues_favoris(), "Favoris", "Vous n'avez aucune blague dans vos favoris");
		gest.close();
	}

	/**
	 * Refreshes Myblagues from the server for the saved pseudo, then lists it; without the server
	 * the jokes already saved are listed.
	 */
	private void Charger_MesBlagues() {
		String pseudo = getSharedPreferences("login", Context.MODE_PRIVATE).getString("pseudo", "");
		sqllite_MyBlagues_Gestion gest = new sqllite_MyBlagues_Gestion(this);
		gest.open();
		try {
			// No saved pseudo means never registered, so the server is not asked. A server failure
			// keeps the jokes already saved.
			if (pseudo.length() > 0)
				gest.Update_All(sqlservices.GetMyBlagues(pseudo));
		} catch (Exception e) {
		}
		Liste(gest.getAllblagues(), "Mes blagues", "Vous n'avez soumis aucune blague");
		gest.close();
	}

	private void Liste(ArrayList<c_blague> m_blagues, String Style, String vide) {
		m_message = vide;
		// A null or empty list leaves m_suivant null, so the toast shows the "vide" text.
		if (m_blagues != null && m_blagues.size() > 0) {
			m_suivant = new Intent(getApplicationContext(), blague_activity.class);
			m_suivant.putParcelableArrayListExtra("m_blagues", m_blagues);
			m_suivant.putExtra("Style", Style);
		}
	}

	private void Charger_Images() {
		ArrayList<phototec> _photo_items = sqlservices.GetAllImages();
		m_message = "Merci de verifier votre connexion internet";
		// An empty album list still opens the screen; only a failed call, which returns null,
		// shows the connection toast.
		if (_photo_items != null) {
			m_suivant = new Intent(getApplicationContext(), list_image.class);
			m_suivant.putParcelableArrayListExtra("_photo_items", _photo_items);
		}
	}

	private void Charger_Videos() {
		ArrayList<videotec> video_items = sqlservices.GetAllVideos();
		m_message = "Merci de verifier votre connexion internet";
		if (video_items != null) {
			m_suivant = new Intent(getApplicationContext(), video_activity.class);
			m_suivant.putParcelableArrayListExtra("video_items", video_items);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// item3 of main_menu opens the info screen; other items go to the default handling.
		if (item.getItemId() == R.id.item3) {
			startActivity(new Intent(getApplicationContext(), infoTekNmob.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
