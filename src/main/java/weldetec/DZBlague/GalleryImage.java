/*
 * Opens a Gallery over the phototec list received as a Parcelable extra and selects the chosen
 * image; the back button only finishes, returning to the caller.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * Shows the images of one album, given in "_photo_items", from the one at "position".
 */
public class GalleryImage extends Activity {

	private ArrayList<phototec> m_photo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);

		m_photo = getIntent().getParcelableArrayListExtra("_photo_items");
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(this, m_photo));
		// Without a position extra the gallery starts on index 0, the first image.
		gallery.setSelection(getIntent().getIntExtra("position", 0));

		ImageButton btn_ret = (ImageButton) findViewById(R.id.btnRetour2);
		btn_ret.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
