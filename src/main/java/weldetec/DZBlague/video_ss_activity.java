/*
 * Shows the videos of one group, received in the "video_items" extra from video_adapter, in a
 * second list. The heading is the first video's title, and the back button finishes the activity.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class video_ss_activity extends Activity
{

	private ArrayList<videotec> m_video=null; 
	private ListView listView;

	private video_adapter set_adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_ss_video);
		
		
		 
		 m_video=new ArrayList<videotec>();
		 
		 m_video=getIntent().getParcelableArrayListExtra("video_items");	
		
		 // No progress bar or activity is given here. SubAdapter set to true makes each row show
		 // its summary instead of a video count.
		 set_adapter=new video_adapter(getApplicationContext(), m_video, null,null);
		 set_adapter.SubAdapter=true;
		
		TextView titre_view=(TextView) findViewById(R.id.textTitreSSVid);
		titre_view.setText(m_video.get(0).getTitre());
		
		listView=(ListView) findViewById(R.id.list_ss_video);
		listView.setAdapter(set_adapter);
		
		
		ImageButton  btn_ret=(ImageButton) findViewById(R.id.btnret_viewVideo);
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
