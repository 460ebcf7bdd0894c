/*
 * Shows the category list, and when a row is tapped, loads that category's jokes on a background
 * thread and opens the joke screen with them. The tapped position is stored in id_filtre.
 * Call_Blagues reads that field for the query, and returnRes_blague reads it again on the UI
 * thread to pick the screen title.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class categorie_activity extends Activity {

	private ListView				listCategory;
	private ArrayList<c_blague>		m_blagues_filtred;
	private ProgressBar				m_progress;
	private Runnable				viewOrders	= null;
	private int						id_filtre	= 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_list);

		m_progress = (ProgressBar) findViewById(R.id.progressBarCat);
		ImageButton btn_ret = (ImageButton) findViewById(R.id.btnret_Cat);
		btn_ret.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		categorie_adapter Myadapter = new categorie_adapter(categorie_activity.this, R.layout.cat_row, c_categories.Get());
		listCategory = (ListView) this.findViewById(R.id.listViewCat);
		listCategory.setAdapter(Myadapter);
		listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions start at 0 and ids at 1, so tapping the first row "Toutes" gives 1 and
				// the third row gives 3.
				id_filtre = position + 1;
				lunchActivity();
			}
		});

	}

	void lunchActivity() {
		viewOrders = new Runnable() {
			public void run() {
				Call_Blagues(id_filtre);
			}
		};
		Thread thread = new Thread(null, viewOrders);
		thread.start();
		// The spinner stays visible and the list stays disabled until returnRes_blague runs, so a
		// second tap cannot start another load in the meantime.
		m_progress.setVisibility(View.VISIBLE);
		listCategory.setEnabled(false);
	}

	void Call_Blagues(int id_cat) {
		// Id 1 is "Toutes", so it and any lower value load every joke, while higher ids filter by
		// category.
		if (id_cat > 1) {
			try {
				m_blagues_filtred = new ArrayList<c_blague>();

				sqllite_blague_Gestion gest = new sqllite_blague_Gestion(
						categorie_activity.this);
				gest.open();
				m_blagues_filtred = gest.get_blagues_Cat(id_cat);
				gest.close();
			} catch (Exception e) {
			}
		} else {
			try {
				m_blagues_filtred = new ArrayList<c_blague>();

				sqllite_blague_Gestion gest = new sqllite_blague_Gestion(
						categorie_activity.this);
				gest.open();
				m_blagues_filtred = gest.getAllblagues();
				gest.close();
			} catch (Exception e) {
			}
		}
		// Runs whether or not the query succeeded; on an exception the list stays as the empty one
		// created above.
		runOnUiThread(returnRes_blague);
	}

	private Runnable	returnRes_blague	= new Runnable() {

												public void run() {
													m_progress.setVisibility(View.INVISIBLE);
													listCategory.setEnabled(true);
													// A missing or empty result only restores the list,
													// and no screen is opened.
													if (m_blagues_filtred != null && m_blagues_filtred.size() > 0) {
														Intent viewEntry = new Intent(getApplicationContext(),
																blague_activity.class);
														viewEntry.putParcelableArrayListExtra("m_blagues",
																m_blagues_filtred);
														// Subtracting 1 turns the id back into the index
														// GetByID expects.
														viewEntry
																.putExtra("Style", c_categories.GetByID(id_filtre - 1)
																		.GetCategorie());
														startActivity(viewEntry);
													}
												}
											};

}
