/*
 * Shows a list of videos taken from the launching Intent's "video_items" extra. The list, the
 * progress bar and this activity go to a video_adapter, which fills the rows and handles taps. The
 * back button only finishes the activity.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class video_activity  extends Activity 
{
	private ArrayList<videotec> m_video=null;
	private ListView listView;
	private video_adapter set_adapter;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_video); 
		ProgressBar m_progress = (ProgressBar) findViewById(R.id.progressBarVideo);
		
		m_video=new ArrayList<videotec>();
		m_video=getIntent().getParcelableArrayListExtra("video_items");	
		
		// The activity itself is passed so the adapter can post the results of its background
		// loading back to the UI thread.
		set_adapter=new video_adapter(getApplicationContext(), m_video, m_progress,this);
		
		
		listView=(ListView) findViewById(R.id.list_video);
		listView.setAdapter(set_adapter);
		
		
		ImageButton  btn_ret=(ImageButton) findViewById(R.id.btnret_video);
		btn_ret.setOnClickListener(new View.OnClickListener() 
		{		
				@Override
				public void onClick(View _v) 
				{
					finish();
				} 
		});
	}
	
	
}
