/*
 * Supplies one page per joke for a paging view, and each page holds an inner list whose single row
 * gallery_liste_adapter builds. The favourite button and the title view come from the hosting
 * screen and are shared by all pages.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class gallery_blague_adapter extends BaseAdapter {

	private Context				mContext;
	TextView					titre_Blague;
	ImageButton					btn_favoris;
	ArrayList<c_blague>			m_blagues;

	public gallery_blague_adapter(	Context c, ArrayList<c_blague> _m_blagues, ImageButton _btn_favoris,
			TextView _titre_Blague, boolean _enable_jaime) {
		mContext = c;
		m_blagues = _m_blagues;
		btn_favoris = _btn_favoris;
		titre_Blague = _titre_Blague;
		enable_jaime = _enable_jaime;

	}

	boolean	enable_jaime	= true;

	public int getCount() {
		return m_blagues.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		// Returns the joke's own id, so the id reported for a page can differ from its position.
		return m_blagues.get(position).GetId();
	}

	// Une vue par blague, contenant une liste qui affiche la blague
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.blague_list_view, null);
		}

		// On récupère l'objet à partir de la position courante
		c_blague o = m_blagues.get(position);

		// Since the button is shared, rendering any page rewrites its icon for that page's joke:
		// flag 1 shows the detach image, and any other value shows the attach image.
		if (o.GetFlag_favoris() == 1) {
			btn_favoris.setImageResource(R.drawable.dettachement);
		} else {
			btn_favoris.setImageResource(R.drawable.attachment);
		}

		ListView lst_blague = (ListView) v.findViewById(R.id.listView_blague_view);

		// A new inner adapter is built on every call, even for a reused view, so the row always
		// shows the joke at this position.
		gallery_liste_adapter adapter = new gallery_liste_adapter(mContext, o, enable_jaime);

		lst_blague.setAdapter(adapter);

		return v;

	}
}
