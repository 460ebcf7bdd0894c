/*
 * Renders one joke as a single row with its text and like/dislike buttons, and records a vote on a
 * background thread. A click clears onCalcule, starts a thread running Set_Jaime or Set_Jaime_Pas,
 * and disables the host view. SetJaime then returns to the UI thread to redraw and set the flag
 * again. With a network the vote goes through sqlservices; without one it is stored locally and
 * queued in the like table. The context must be a view_blague, whose m_progress and g this class
 * drives.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

public class gallery_liste_adapter extends BaseAdapter {

	private Context					mContext;
	public view_blague				vblague;
	sqllite_blague_Gestion			DB_Blague;

	c_blague						blague;
	public Runnable					viewOrders	= null;
	/**
	 * True while no vote is running; it guards both buttons so that only one vote is handled at a
	 * time.
	 */
	boolean							onCalcule	= true;

	public gallery_liste_adapter(Context c, c_blague _blague, boolean _enable_jaime) {
		mContext = c;
		// Throws ClassCastException if the adapter is built from any other context.
		vblague = (view_blague) mContext;
		blague = _blague;
		DB_Blague = new sqllite_blague_Gestion(mContext);
		enable_jaime = _enable_jaime;
	}

	boolean	enable_jaime	= true;

	public int getCount() {
		return 1;
	}

	public Object getItem(int position) {
		return blague;
	}

	public long getItemId(int position) {
		return 0;
	}

	// Une seule ligne : le texte de la blague et les boutons J'aime / J'aime pas
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_blague2, null);
		}
		TextView txt_blague = (TextView) v.findViewById(R.id.txt_blague_view);
		txt_blague.setText(blague.GetBlague());
		final Button btn_nbr_aime = (Button) v.findViewById(R.id.btn_nbr_aimeView);
		btn_nbr_aime.setEnabled(enable_jaime);
		btn_nbr_aime.setText("J'aime (" + blague.Get_nbr_jaime() + ")");
		btn_nbr_aime.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A click during a running vote is ignored because the flag is still false.
				if (onCalcule) {
					onCalcule = false;
					viewOrders = new Runnable() {
						public void run() {
							Set_Jaime();
						}
					};
					Thread thread = new Thread(null, viewOrders);
					thread.start();
					vblague.m_progress.setVisibility(View.VISIBLE);
					vblague.g.setEnabled(false);

				}
			}
		});

		final Button btn_nbr_aime_pas = (Button) v.findViewById(R.id.btn_nbr_aime_pasView);
		btn_nbr_aime_pas.setText("J'aime pas (" + blague.Get_nbr_jaime_pas() + ")");
		btn_nbr_aime_pas.setEnabled(enable_jaime);
		btn_nbr_aime_pas.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (onCalcule) {
					onCalcule = false;
					viewOrders = new Runnable() {
						public void run() {
							Set_Jaime_Pas();
						}
					};
					Thread thread = new Thread(null, viewOrders);
					thread.start();
					vblague.m_progress.setVisibility(View.VISIBLE);
					vblague.g.setEnabled(false);
				}
			}
		});

		// A value of 1 marks the user's current vote, which is shown with the pressed background.
		if (blague.Get_jaime() == 1) {
			btn_nbr_aime.setBackgroundResource(R.drawable.btn_border_presd2);
		} else {
			btn_nbr_aime.setBackgroundResource(R.drawable.btn_border2);
		}

		if (blague.Get_jaime_pas() == 1) {
			btn_nbr_aime_pas.setBackgroundResource(R.drawable.btn_border_presd);
		} else {
			btn_nbr_aime_pas.setBackgroundResource(R.drawable.btn_border);
		}
		return v;

	}

	private void Set_Jaime() {
		// Liking an already liked joke changes nothing and only restores the UI.
		if (blague.Get_jaime() >= 1) {
			SetJaime();

		} else {
			if (!isNetworkAvailable()) {
				// call offligne prog
				Set_Jaime_Offligne();
				SetJaime();
			} else {
				try {
					DB_Blague.open();
					if (blague.Get_jaime_pas() >= 1) {
						// The two numbers are like and dislike deltas. Switching from a dislike
						// sends +1/-1, so 5 likes and 3 dislikes become 6 and 2 locally; a fresh
						// like sends +1/0.
						sqlservices.UpdateJaime(blague.GetId(), 1, -1);
						blague.Set_nbr_jaime_pas(blague.Get_nbr_jaime_pas() - 1);
					} else {
						sqlservices.UpdateJaime(blague.GetId(), 1, 0);
					}
					blague.Set_jaime_pas(0);
					blague.Set_jaime(1);
					blague.Set_nbr_jaime(blague.Get_nbr_jaime() + 1);
					DB_Blague.updateBlague_jaime(blague.GetId(), blague);

				} catch (Exception e) {
					// The offline path acts only while the joke is not yet marked liked, so if the
					// failure came after the fields above were set, it changes nothing more.
					Set_Jaime_Offligne();
				} finally {
					DB_Blague.close();
				}
				SetJaime();
			}
		}
	}

	private void Set_Jaime_Offligne() {

		if (blague.Get_jaime() == 0) {
			try {
				DB_Blague.open();
				if (blague.Get_jaime_pas() >= 1) {

					blague.Set_nbr_jaime_pas(blague.Get_nbr_jaime_pas() - 1);
				}
				blague.Set_jaime_pas(0);
				blague.Set_jaime(1);
				blague.Set_nbr_jaime(blague.Get_nbr_jaime() + 1);
				DB_Blague.updateBlague_jaime(blague.GetId(), blague);

				// The vote is also queued in the like table, which is separate from the joke
				// table.
				sqllite_like_gestion sql_temps = new sqllite_like_gestion(mContext);
				sql_temps.open();
				sql_temps.insert_like(blague);
				sql_temps.close();

			} catch (Exception e) {

			} finally {
				DB_Blague.close();
			}
		}
	}

	private void Set_Jaime_Pas() {
		if (blague.Get_jaime_pas() >= 1) {
			SetJaime();

		} else {
			if (!isNetworkAvailable()) {
				// call offligne prog
				Set_Jaime_Pas_Offligne();
				SetJaime();

			} else {
				try {
					DB_Blague.open();
					if (blague.Get_jaime() >= 1) {
						// Mirrors Set_Jaime: -1/+1 moves a like to a dislike, and 0/+1 adds a
						// fresh dislike.
						sqlservices.UpdateJaime(blague.GetId(), -1, 1);
						blague.Set_nbr_jaime(blague.Get_nbr_jaime() - 1);
					} else {
						sqlservices.UpdateJaime(blague.GetId(), 0, 1);
					}
					blague.Set_jaime(0);
					blague.Set_jaime_pas(1);
					blague.Set_nbr_jaime_pas(blague.Get_nbr_jaime_pas() + 1);
					DB_Blague.updateBlague_jaime(blague.GetId(), blague);

				} catch (Exception e) {
					Set_Jaime_Pas_Offligne();
				} finally {
					DB_Blague.close();
				}
				SetJaime();
			}
		}
	}

	private void Set_Jaime_Pas_Offligne() {
		if (blague.Get_jaime_pas() == 0) {
			try {
				DB_Blague.open();
				if (blague.Get_jaime() >= 1) {

					blague.Set_nbr_jaime(blague.Get_nbr_jaime() - 1);
				}
				blague.Set_jaime(0);
				blague.Set_jaime_pas(1);
				blague.Set_nbr_jaime_pas(blague.Get_nbr_jaime_pas() + 1);
				DB_Blague.updateBlague_jaime(blague.GetId(), blague);

				sqllite_like_gestion sql_temps = new sqllite_like_gestion(mContext);
				sql_temps.open();
				sql_temps.insert_like(blague);
				sql_temps.close();

			} catch (Exception e) {

			} finally {
				DB_Blague.close();
			}
		}
	}

	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// True only when an active network exists and reports itself both available and connected.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
	}

	private void SetJaime() {
		// Called from the worker thread, while notifyDataSetChanged and the view changes must run
		// on the UI thread.
		vblague.runOnUiThread(new Runnable() {
			public void run() {

				notifyDataSetChanged();
				vblague.m_progress.setVisibility(View.INVISIBLE);
				vblague.g.setEnabled(true);
				onCalcule = true;
			}
		});

	}

}
