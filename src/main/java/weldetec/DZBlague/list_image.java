/*
 * Shows a grid of photos received in the "_photo_items" extra. Tapping one fetches, on a
 * background thread, all images sharing that photo's title. GalleryImage then opens at position 0
 * with that list. The worker stores its result in __photo_items, which returnRes_Images reads on
 * the UI thread.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class list_image extends Activity {
	private ImageButton btn_ret;
	private ArrayList<phototec> m_photo = null;
	private ProgressBar m_progress;
	private Runnable InitOrders = null;
	ArrayList<phototec> __photo_items;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_image);
        m_photo =new ArrayList<phototec>();
        // The list from the intent replaces the empty one created above; both the adapter and the
        // click handler read it.
        m_photo = getIntent().getParcelableArrayListExtra("_photo_items");
        m_progress = (ProgressBar) findViewById(R.id.progressBarImage);
        
        btn_ret=(ImageButton)findViewById(R.id.btnret_images);
        btn_ret.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		finish();
	    	}
	    });
        GridView gridview = (GridView) findViewById(R.id.gridview);
	    gridview.setAdapter(new ImageAdapter(this,m_photo,false));
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
		
	       public void onItemClick(AdapterView<?> parent, View v, final int position, long id) 	     
	       {
	    	   // Each tap builds a new Runnable and thread, replacing InitOrders.
	    	   InitOrders = new Runnable(){
 	    	     public void run() {
 	    	    	__photo_items =new ArrayList<phototec>();
		    	    String Selected_title = m_photo.get(position).getTitre();
		    	    __photo_items = sqlservices.GetImages(Selected_title);
	// A null result only hides the spinner, so no gallery opens.
	if(__photo_items ==null)
				// views may only be touched on the UI thread
				runOnUiThread(new Runnable(){
					public void run(){
						m_progress.setVisibility(View.INVISIBLE);
					}
				});
			 else
			     runOnUiThread(returnRes_Images);
 	    	     }
	    	   };
	    	   final Thread thread =  new Thread(null, InitOrders);
	    	   thread.start();
	    	   m_progress.setVisibility(View.VISIBLE); 	       
	       }
		
	});	 
	}
    Runnable returnRes_Images = new  Runnable(){
	    public void run(){       	    	
	          final Intent viewEntry =new Intent(getApplicationContext(),GalleryImage.class);
	       	  viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       	  viewEntry.putParcelableArrayListExtra("_photo_items",__photo_items);
	       	  viewEntry.putExtra("position",0);
	       	  // The spinner is hidden just before the gallery starts.
	       	  m_progress.setVisibility(View.INVISIBLE);
	       	  startActivity(viewEntry);
		  }
	};
}
