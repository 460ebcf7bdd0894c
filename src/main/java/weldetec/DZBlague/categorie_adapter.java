/*
 * Binds each c_categorie to a recycled or newly inflated row, setting its name and an image whose
 * value is a drawable resource id, since setImageResource takes one.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the categories screen: each category's image and name.
 */
public class categorie_adapter extends ArrayAdapter<c_categorie> {

	private int layout;

	public categorie_adapter(Context context, int textViewResourceId, ArrayList<c_categorie> items) {
		super(context, textViewResourceId, items);
		layout = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A row is inflated only when the list has none to recycle; a reused row shows nothing
		// stale because both its text and image are set again below.
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(layout, null);
		c_categorie o = getItem(position);
		TextView categorie = (TextView) v.findViewById(R.id.txtcat);
		categorie.setText(o.GetCategorie());
		ImageView img = (ImageView) v.findViewById(R.id.imageCat);
		img.setImageResource(o.Get_url_Categorie());
		return v;
	}
}
