package weldetec.DZBlague;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends BaseAdapter {
	
	/**
	 * The adapter keeps the caller's list, so size and rows follow later changes to it.
	 */
	public ArrayList<phototec> m_photo;
	public HashMap<String,Drawable> mImage_Cache;
	public boolean show_resume=true;
	private Context mContext;
	int mGalleryItemBackground;
	
	/**
	 * Constructeur principal
	 * @param Context c
	 * @param ArrayList<phototec> _m_photo
	 */
	public ImageAdapter(Context c, ArrayList<phototec> _m_photo) {
    	mContext= c;
    	m_photo=_m_photo;
    	mImage_Cache=new HashMap<String,Drawable>();
    }
	
	/**
	 * Constructeur principal
	 * @param Context c
	 * @param ArrayList<phototec> _m_photo
	 * @param boolean _show_resume
	 */
	public ImageAdapter(Context c, ArrayList<phototec> _m_photo,boolean _show_resume) {
    	mContext= c;
    	m_photo=_m_photo;
    	mImage_Cache=new HashMap<String,Drawable>();
    	show_resume=_show_resume;
    }
	
	/**
	 *Compter le nombre de photos a afficher
	 * @return int
	 */
	public int getCount() {
		return m_photo.size();
	}

	/**
	 * Retourne l'objet de l'elemnt de la grille
	 * @param int position
	 * @return Object
	 */
	public Object getItem(int position) {
		// The position itself is returned as the item, not the phototec.
		return position;
	}

	/**
	 *Retourne l'identifiant de l'element a la position en parametre
	 * @param int position
	 * @return long
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Creer la vue de l'element de position
	 * @param int position
	 * @param View convertView
	 * @param ViewGroup parent
	 * @return View
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// Récuperer le layout choisi dans le fichier xml
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(show_resume)
			v = vi.inflate(R.layout.image_adapter, null);
			else
				v = vi.inflate(R.layout.b_image_adapter, null);
		}
		// Récuperer l'image
		ImageView img = (ImageView) v.findViewById(R.id.image_gallery); 
		// Rows are recycled, so every branch below must reset the image and progress state; a
		// recycled view keeps whatever the last position left on it.
		phototec photo = m_photo.get(position);
		final ProgressBar m_progress=(ProgressBar) v.findViewById(R.id.progress_image);
		// The tag names the image the row shows now; a download started for an earlier position
		// checks it before it draws.
		img.setTag(photo.getImg());
		// Charger l'image
		if (mImage_Cache.containsKey(photo.getImg())) {
			img.setImageDrawable(mImage_Cache.get(photo.getImg()));
			m_progress.setVisibility(View.GONE);
			}
			else
			{
				// Lancer le téléchargement
				img.setImageDrawable(null);
				imageDownloaderGalery batchDownloader = new imageDownloaderGalery(img, this);
				batchDownloader.execute(photo.getImg());
				m_progress.setVisibility(View.VISIBLE);
			}
		
		// Only freshly inflated compact rows get the fixed 85x60 size, crop and selector; recycled
		// views already carry them.
		if(convertView==null & !show_resume)
		{
			img.setLayoutParams(new LinearLayout.LayoutParams(85, 60));

			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			v.setBackgroundResource(R.drawable.item_selector1);
		}


		TextView title = (TextView) v.findViewById(R.id.image_titre); 
		TextView resume = (TextView) v.findViewById(R.id.image_Resume); 
		// In compact mode the progress bar is hidden even while a download runs, overriding the
		// VISIBLE set above.
		if(!show_resume)
		{resume.setVisibility(View.GONE);
		m_progress.setVisibility(View.GONE);
		}
		// Either layout may lack the title or summary view, so each is checked for null before
		// filling.
		if (title!=null)
			title.setText(photo.getTitre());
		if (resume!=null)
			resume.setText(photo.getResume());
		return v;
	}


}
