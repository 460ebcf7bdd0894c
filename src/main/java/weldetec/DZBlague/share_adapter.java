/*
 * Shows each string as a cat_row row, with the string as its text and an icon picked from the
 * string.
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

public class share_adapter extends ArrayAdapter<String> {

	// Variables pour controler la List view
	private ArrayList<String> items;

	public share_adapter(Context context, int textViewResourceId,
			ArrayList<String> items) {
		super(context, textViewResourceId, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused, and the layout is inflated only when none is given.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.cat_row, null);
		}
		String o = items.get(position); 
		// A null item leaves a recycled row's old text in place. Its icon is still reset to the
		// default.
		if (o != null) {
			TextView categorie = (TextView) v.findViewById(R.id.txtcat);
			categorie.setText(o);
		}
		// Matching is exact and case-sensitive. For example, "SMS" gets the sms icon, but "sms" or
		// "Twitter" keeps the copy icon.
		int id_img = R.drawable.copy;
		if("Facebook".equals(o))	{id_img=R.drawable.facebook;}
		if("Email".equals(o))		{id_img=R.drawable.newsletter_logo;}
		if("SMS".equals(o))		{id_img=R.drawable.sms;}
				
		ImageView img = (ImageView) v.findViewById(R.id.imageCat);
		img.setImageResource(id_img);
		return v;
	}
}
