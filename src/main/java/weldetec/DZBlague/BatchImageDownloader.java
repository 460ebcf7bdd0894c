package weldetec.DZBlague;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Downloads a video's thumbnail for video_adapter, keeps it in the adapter's imageCache and shows
 * it while the row's image still carries the tag _id (rows are recycled while a download runs).
 */
public class BatchImageDownloader extends AsyncTask<String, Void, Drawable> {

	/**
	 * Set by the caller before execute; the image is shown only while the view's tag still equals
	 * it.
	 */
	public int _id;
	private video_adapter adapter;
	/**
	 * Held weakly so a pending download does not keep a closed screen's view alive.
	 */
	private final WeakReference<ImageView> imageViewReference;

	public BatchImageDownloader(ImageView img, video_adapter _adapter) {
		adapter = _adapter;
		imageViewReference = new WeakReference<ImageView>(img);
	}

	/**
	 * Returns null on any network or decoding error; nothing is cached then.
	 */
	@Override
	protected Drawable doInBackground(String... params) {
		Drawable d = null;
		try {
			InputStream is = new URL(params[0]).openStream();
			try {
				d = Drawable.createFromStream(is, params[0]);
			} finally {
				is.close();
			}
		} catch (Exception e) {
		}
		if (d != null)
			adapter.imageCache.put(params[0], d);
		return d;
	}

	@Override
	protected void onPostExecute(Drawable d) {
		final ImageView imageView = imageViewReference.get();
		// A row recycled during the download carries another tag, so a late image would land on
		// the wrong video.
		if (d != null && imageView != null && Integer.valueOf(_id).equals(imageView.getTag()))
			imageView.setImageDrawable(d);
	}
}
