/*
 * Checks the image and video screens against the server's data. Each step clicks a button, takes
 * the intent the current activity asked for with Phone.next, starts it with Phone.start, and runs
 * the main looper until downloads land. For images it opens the album grid, checks that a reused
 * grid row keeps the image of the position it was last bound to, then opens two albums in a
 * gallery. For videos it opens the list, follows a single video to a view intent and a group to
 * its sub-list of three videos.
 */
package weldetec.DZBlague;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import apphost.AppHostServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	private DZBlagueActivity menu;

	@Before
	public void setUp() {
		// Reloads the server's data before each test, so the counts asserted below (4 albums, 2
		// video rows) do not depend on what earlier tests changed.
		AppHostServer.start().reset();
		Phone.online(true);
		menu = Phone.launch();
	}

	/** The page's image is downloaded and its progress bar gone. */
	private static boolean shown(View page) {
		return page.<ImageView>findViewById(R.id.image_gallery).getDrawable() != null
				&& page.findViewById(R.id.progress_image).getVisibility() == View.GONE;
	}

	@Test
	public void albumGridThenAlbumImagesDownloaded() throws InterruptedException {
		menu.findViewById(R.id.btn_images).performClick();
		list_image grid = Phone.start(Phone.next(menu));
		// Lets the adapter lay out the grid's rows before its child count is read; without this
		// the grid can still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		GridView gv = grid.findViewById(R.id.gridview);
		assertEquals(4, gv.getChildCount());
		recycledRowShowsItsOwnImage((ImageAdapter) gv.getAdapter(), gv);
		Gallery g = openAlbum(grid, gv, 1, "Souk en couleurs", 2);
		assertEquals(0, g.getSelectedItemPosition());
		// Images download off the main thread, so the condition is polled; Phone.waitFor runs the
		// looper in 50 ms steps and gives up after 200 tries.
		Phone.waitFor(() -> g.getChildCount() == 2 && shown(g.getChildAt(0)) && shown(g.getChildAt(1)));
		Gallery one = openAlbum(grid, gv, 3, "Seul", 1);
		Phone.waitFor(() -> one.getChildCount() == 1 && shown(one.getSelectedView()));
	}

	/** The first row, reused for the second album whose image is not cached, then for the first again. */
	private static void recycledRowShowsItsOwnImage(ImageAdapter ad, GridView gv) throws InterruptedException {
		View row = gv.getChildAt(0);
		ImageView img = row.findViewById(R.id.image_gallery);
		// Row 0's image must be loaded, and so cached, before the row is rebound below.
		Phone.waitFor(() -> img.getDrawable() != null);
		String url1 = ad.m_photo.get(1).getImg();
		// Removing position 1's URL from the cache makes getView(1) start a download, and the
		// reused image view must be cleared at once rather than keep position 0's picture.
		ad.mImage_Cache.remove(url1);
		ad.getView(1, row, gv);
		assertNull(img.getDrawable());
		// Rebinds the row to position 0 while position 1's download is still running. Once that
		// download has filled the cache, the sleep and idle let any late post to the main thread
		// run, and the row must still hold position 0's cached drawable.
		ad.getView(0, row, gv);
		Phone.waitFor(() -> ad.mImage_Cache.containsKey(url1));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(ad.mImage_Cache.get(ad.m_photo.get(0).getImg()), img.getDrawable());
	}

	/** Taps the album at the grid's position and opens the gallery of its images. */
	private static Gallery openAlbum(list_image grid, GridView gv, int position, String titre, int size) {
		// Passes the position as the item id too, so the click handler sees the same number either
		// way.
		gv.performItemClick(gv.getChildAt(position), position, position);
		Intent intent = Phone.next(grid);
		ArrayList<phototec> photos = intent.getParcelableArrayListExtra("_photo_items");
		assertEquals(size, photos.size());
		// The album title is read from the last photo in the extra, e.g. "Souk en couleurs" for
		// the two images at position 1.
		assertEquals(titre, photos.get(size - 1).getTitre());
		GalleryImage gallery = Phone.start(intent);
		return gallery.findViewById(R.id.gallery);
	}

	@Test
	public void videoGroupsWithThumbnailsOpenTheirVideos() {
		menu.findViewById(R.id.btn_video).performClick();
		video_activity videos = Phone.start(Phone.next(menu));
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = videos.findViewById(R.id.list_video);
		assertEquals(2, lv.getChildCount());
		Phone.waitFor(() -> thumb(lv, 0) && thumb(lv, 1));
		// Row 0 must give a view intent on the embed URL, while row 1 opens another activity with
		// the group's videos.
		lv.getChildAt(0).performClick();
		Intent intent = Phone.next(videos);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.youtube.com/embed/Qm7vT2xLp9A", intent.getDataString());
		lv.getChildAt(1).performClick();
		video_ss_activity group = Phone.start(Phone.next(videos));
		shadowOf(Looper.getMainLooper()).idle();
		ListView sub = group.findViewById(R.id.list_ss_video);
		assertEquals(3, sub.getChildCount());
		Phone.waitFor(() -> thumb(sub, 0) && thumb(sub, 1) && thumb(sub, 2));
		String[] ids = { "Hk4sW8nRb2E", "Zt6yF1cJq5M", "Pw3gD9uXe7K" };
		for (int i = 0; i < 3; i++) {
			sub.getChildAt(i).performClick();
			assertEquals("http://www.youtube.com/embed/" + ids[i], Phone.next(group).getDataString());
		}
	}

	private static boolean thumb(ListView lv, int row) {
		// Only a BitmapDrawable counts as a loaded thumbnail; no drawable, or a drawable of
		// another type, counts as not yet loaded.
		return lv.getChildAt(row).<ImageView>findViewById(R.id.ImgVideo).getDrawable() instanceof BitmapDrawable;
	}
}
