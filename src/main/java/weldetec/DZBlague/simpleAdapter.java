/*
 * Fills the filter dialog's single-text rows with category names, inflating the same layout id
 * that the superclass was given.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the filter dialog: the name of each category.
 */
public class simpleAdapter extends ArrayAdapter<c_categorie> {

	private int layout;

	public simpleAdapter(Context context, int textViewResourceId, ArrayList<c_categorie> items) {
		super(context, textViewResourceId, items);
		layout = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflation happens only without a row to recycle; the name is rewritten on every call, so
		// a reused row never keeps an old category.
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(layout, null);
		TextView categorie = (TextView) v.findViewById(R.id.txtcategorie);
		categorie.setText(getItem(position).GetCategorie());
		return v;
	}
}
