/*
 * Backs a list of videotec rows. Each row shows a title, either a video count or a summary, and a
 * thumbnail looked up in imageCache by URL, with a BatchImageDownloader started on a miss. Tapping
 * a row with count one opens its URL directly. Any other row goes through loadVideo, which fetches
 * the group's videos by title on a worker thread. Back on the UI thread, returnRes_Video opens
 * video_ss_activity with that list.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class video_adapter  extends BaseAdapter
{

	private Context mContext;
	
	/**
	 * m_ss_video carries the list fetched by loadVideo's worker thread to returnRes_Video, which
	 * reads it only after runOnUiThread posts it.
	 */
	private ArrayList<videotec> m_video=null,m_ss_video;
	private Runnable InitOrders = null;
	private ProgressBar m_progress;
	private video_activity main_activity;
	private boolean WebClicked=false;
	public boolean	SubAdapter = false;
	
	public  HashMap<String, Drawable> imageCache;
	
	public video_adapter(Context c, ArrayList<videotec> _m_video, ProgressBar  _m_progress,
			video_activity _main_activity)
	{
		mContext = c;
		
		m_video=_m_video;
		m_progress=_m_progress;
		main_activity=_main_activity;
		imageCache=new HashMap<String, Drawable>();
	} 
    /**
     * FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context passed by
     * video_activity, which has no task to start an activity in.
     */
    private Runnable returnRes_Video = new Runnable() 
	{		
    	@Override
		public void run() 
    	{			
    		
    		 Intent viewEntry = new Intent(mContext,video_ss_activity.class);
			 viewEntry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		 
    		 viewEntry.putParcelableArrayListExtra("video_items",m_ss_video);
    		 
    		 m_progress.setVisibility(ProgressBar.INVISIBLE);	
 		 	 mContext.startActivity(viewEntry);
 		 	 WebClicked=false;				
		}
    	
	};
	 @Override
		public int getCount() {
			return m_video.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			View v = convertView;
					
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_video, null);
			}	
			// A fresh listener is attached on every bind, recycled views included, so the captured
			// position always matches the row now shown.
			v.setOnClickListener(new View.OnClickListener() 
			 {
				
				@Override
				public void onClick(View view) 
				{
					
					// Count exactly one opens the video's URL with ACTION_VIEW; any other count,
					// zero included, goes to loadVideo.
					if(m_video.get(position).getCount()==1)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    		
				        intent.setData(Uri.parse(m_video.get(position).getVid()));
				        mContext.startActivity(intent);
				    }
					
					else
					{
						loadVideo(position);
					}
					
				
					
				}
			}); 

			videotec item = m_video.get(position);

			TextView m_titre=(TextView) v.findViewById(R.id.TitreVideo);
			TextView m_resume=(TextView) v.findViewById(R.id.resumeVideo);
			ImageView imageview=(ImageView) v.findViewById(R.id.ImgVideo);	
			
			imageview.setImageResource(android.R.color.black);
			imageview.setTag(position);
			
			if (m_titre != null)
			{
				m_titre.setText(item.getTitre());
			}
			if(m_resume != null)
			{
				// For example, count 3 shows "3 videos" in the main list, while a sub-adapter
				// (SubAdapter true) or count 1 shows the summary.
				if(item.getCount() > 1 && SubAdapter==false)
				{
					m_resume.setText(Integer.toString(item.getCount())+ " videos") ;
				}
				else
					m_resume.setText(item.getResume()) ;	
			}	
			
			String ImgUrl="http://img.youtube.com/vi/"+item.getVidoeID()+"/default.jpg";
			if(imageCache.containsKey(ImgUrl))
			{
				imageview.setImageDrawable(imageCache.get(ImgUrl));
			}
			else
			{
				BatchImageDownloader batchDownloader =new BatchImageDownloader(imageview,this);
		        batchDownloader._id=position;
		        batchDownloader.execute(ImgUrl);
			}

			return v;
		}
		
		void loadVideo(final int _position)
		{			
			 
			InitOrders = new Runnable()
			{
				@Override
				public void run() 
				{
					m_ss_video=new ArrayList<videotec>();
					m_ss_video=sqlservices.GetVideos(m_video.get(_position).getTitre());	
					
					// A null result leaves nothing to open, so only the progress bar is hidden.
					if(m_ss_video !=null) 
						 main_activity.runOnUiThread(returnRes_Video);
					else
						main_activity.runOnUiThread(new Runnable(){
							public void run(){
								m_progress.setVisibility(ProgressBar.INVISIBLE);
							}
						});
				}
			};
			
			// The bar is shown on the calling UI thread after the worker starts; the worker's hide
			// is posted through runOnUiThread, so it runs after this show.
			Thread thread =  new Thread(null, InitOrders);
			thread.start();
			m_progress.setVisibility(ProgressBar.VISIBLE);	
		}


}
