/*
 * Runs the start-up screen: on a background thread it sends pending like counts to the server and
 * picks at most one remote notification to show. It then refreshes the local joke store from the
 * server, or falls back to the jokes already stored when the download fails or returns nothing. If
 * no jokes are available at all, it shows an error and waits for a tap to retry. Otherwise it
 * opens the notification screen first when one was picked, or goes straight to DZBlagueActivity.
 * The fields _network, error and m_notification are written by the worker thread and read later by
 * the UI callbacks and onActivityResult.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class initActivity extends Activity {
	
	private ArrayList<c_blague> m_blagues = null;
	private ProgressBar m_progress;
	private TextView actualise;
	/**
	 * Starts true and is cleared whenever the server cannot be used; it is passed on to
	 * DZBlagueActivity with the key "_network".
	 */
	private boolean _network = true;
	private Runnable InitOrders = null;
	/**
	 * Set only by error_onIt after a failed start-up; while it is false, touches on the layout do
	 * nothing.
	 */
	private boolean error=false;
	/**
	 * Filled by getNotification with at most one entry, because its loop stops at the first match;
	 * stays null when the network was unavailable.
	 */
	private ArrayList<c_notification> m_notification = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        
        m_progress = (ProgressBar) findViewById(R.id.progressBar1);
        actualise = (TextView)findViewById(R.id.textActualiser);
        final  RelativeLayout Rlayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // Tapping the screen is the retry gesture: it acts only after an error, and starts refresh
        // again only once a connection is back.
        Rlayout.setOnTouchListener(new View.OnTouchListener() 
	    {
	    	public boolean onTouch(View arg0, MotionEvent arg1) {
	    		if(error){
		    		 if(!isNetworkAvailable()){
		    	    	   Toast.makeText(getApplicationContext(),"Merci de verifier votre internet connexion" , Toast.LENGTH_SHORT).show();
		    	    	     m_progress.setVisibility(View.INVISIBLE);
		    			     actualise.setVisibility(View.VISIBLE);
		    			     _network = false;
		    	       }
		    	       else
		    	       {   error = false;
		    	    	   _network = true;
		    	    	   refresh();
		    	       }
	    		}
	    		// Returning false leaves the touch unconsumed.
	    		return false;
	    	}
	    });
	    refresh();
 	
	}
	
	/**
	 * Shows the spinner and runs the whole start-up sequence off the UI thread, since the server
	 * calls and database work would otherwise block it.
	 */
	private void refresh(){
		m_progress.setVisibility(View.VISIBLE);
	    actualise.setVisibility(View.INVISIBLE);
		InitOrders = new Runnable(){
   	     public void run() {
   	    	try{
   	    	     if(isNetworkAvailable() && _network){
   	    	         Update_temps();
   	    	         getNotification();
   	    	     }
   	    	     // Runs even without a network, so jokes already stored locally can still be used.
   	    	     initialisation(); 	    	    	 
   	    	}
	       	      catch(Exception e){runOnUiThread(error_onIt);}
		}
	};
	Thread thread =  new Thread(null, InitOrders,"InittoBackground");
	thread.start();		
	}
	
	private Runnable error_onIt = new Runnable(){
	    public void run(){
	    	Toast.makeText(getApplicationContext(),"Merci de verifier votre internet connexion" , Toast.LENGTH_SHORT).show();
	    	m_progress.setVisibility(View.INVISIBLE);
		    actualise.setVisibility(View.VISIBLE);
		    error= true;
		}
	};

	/**
	 * Sends each locally recorded like/dislike count to the server and deletes its tempslike row,
	 * then clears the table; any exception is swallowed, leaving rows not yet deleted in place,
	 * and the database is closed in every case.
	 */
	private void Update_temps(){
	     final sqllite_like_gestion DB_Blague_like = new sqllite_like_gestion(this);
	     DB_Blague_like.open();
	     try{
	        if(DB_Blague_like.GetCount()> 0){
			       ArrayList<c_blague> m_blagues_like = new ArrayList<c_blague>();
			       m_blagues_like = DB_Blague_like.getAllblagues();
			       if(m_blagues_like != null){
			           for(c_blague c_blague_:m_blagues_like){
			               sqlservices.UpdateJaime(c_blague_.GetId(), c_blague_.Get_jaime(), c_blague_.Get_jaime_pas());
			               // Deleting each row right after its update means a failure part way
			               // leaves only the unsent rows behind.
			               DB_Blague_like.getBDD().delete("tempslike", "idblague=?", new String[] { "" + c_blague_.GetId() });
			           }
			       }
			       DB_Blague_like.clear_temps_like();
	        }
	       
	     }catch(Exception e){}
	     finally{
		    DB_Blague_like.close();
	     }
	}
	
	/**
	 * Works out how many jokes are available. With a network, it downloads all jokes and writes
	 * them to the local database. If that throws, returns null or returns an empty list, it counts
	 * the stored jokes instead and marks the session offline. Example: a download of 0 jokes
	 * leaves _count at 0, so the local count is read; if that is also 0, the error screen is
	 * shown.
	 */
	private void initialisation(){
		long _count = 0;
		if( isNetworkAvailable() && _network){		
			final sqllite_blague_Gestion DB_Blague = new sqllite_blague_Gestion(this);
			m_blagues = new ArrayList<c_blague>();
			try{
				
				DB_Blague.open();
	            m_blagues = sqlservices.GetAllBlague();
				if(m_blagues != null){
				    DB_Blague.Update_All(m_blagues);
				    _count=m_blagues.size();
				}
			
		    }catch(Exception e){this._network = false;}
		    finally{
			    DB_Blague.close();
		        }
		}
		else
		    _network = false;
		if( m_blagues == null || _count <= 0){
			_network = false;
			final  sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);
			gest.open();
			_count = gest.GetCount();
			gest.close();
		}
		if(_count<= 0)
			//ERROR
		{runOnUiThread(error_onIt);}
		else
		{
			// A picked notification is shown first; DZBlagueActivity is then opened from
			// onActivityResult when that screen returns.
			if(m_notification != null && m_notification.size()>0)
			{
				Intent viewEntry_notif =new Intent(getApplicationContext(),notification_activity.class);
		     	viewEntry_notif.putParcelableArrayListExtra("notification",m_notification);
		     	startActivityForResult(viewEntry_notif, 0);
			}
			else
			{
				final Intent viewEntry =new Intent(this,DZBlagueActivity.class);
		        viewEntry.putExtra("_network",_network);
		        startActivity(viewEntry);
		        // finish removes the start-up screen from the back stack.
		        finish();
			}
		}
    }
	/**
	 * Completes the notification path: only a RESULT_OK reply to request 0 moves on; any other
	 * result leaves this screen open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data){
	   if ( resultCode == Activity.RESULT_OK && requestCode == 0 ){	
		   final  Intent viewEntry =new Intent(this,DZBlagueActivity.class);
	       viewEntry.putExtra("_network",_network);
	       startActivity(viewEntry);
	       finish();
	   }
	}
	
	/**
	 * True only when an active network exists and reports itself both available and connected.
	 */
	private boolean isNetworkAvailable(){
		boolean res = false;
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (( networkInfo != null ) && ( networkInfo.isAvailable() ) && ( networkInfo.isConnected() ))
		{
			res = true;
		}
		return res;
	}
	/**
	 * Loads the saved shown counts and downloads the remote notification list. It walks the list
	 * in order and stops at the first entry that is new, or that has been shown fewer times than
	 * its ntimes limit. That entry is added to m_notification, its saved count is set to 1 or
	 * raised by one, and the settings file is rewritten. Example: saved count 2 and remote ntimes
	 * 3 selects it and stores 3; saved 3 and ntimes 3 skips it.
	 */
	private void getNotification()
    {
    	final param_notif Saved_not = new param_notif(this);
		Saved_not.GetSettings();
		m_notification = new ArrayList<c_notification>();
		// Any download or parse failure is swallowed, leaving m_notification empty, so start-up
		// goes straight to the main screen.
		try{
	    	final Document doc = XmlParser.XmlFromString(XmlParser.GetXml("http://www.app-host.example/dzblagues/and_notification.xml"));
	        final int NumNode = XmlParser.Num_Node(doc,"Notif");
	        if(NumNode!=0){	        	
		    	final  NodeList nodelst = doc.getElementsByTagName("Notif");
                
		        for(int s=0; s < NumNode;s++)
		        {
			          final c_notification o = new c_notification();	
			          final Node InfoNode = nodelst.item(s);
			          if(InfoNode.getNodeType() == Node.ELEMENT_NODE){
			                     final  Element Elmnt = (Element)InfoNode;
			
			                    Element NChamp = (Element)Elmnt.getElementsByTagName("id").item(0);
			                    o.SetId(Integer.parseInt(NChamp.getChildNodes().item(0).getNodeValue()));

			                    NChamp = (Element)Elmnt.getElementsByTagName("notifUrl").item(0);
			                    o.SetNotif_url(NChamp.getChildNodes().item(0).getNodeValue());

			                    NChamp = (Element)Elmnt.getElementsByTagName("htime").item(0);
			                    o.SetNotification_time(Double.parseDouble(NChamp.getChildNodes().item(0).getNodeValue()));
			                    
			                    NChamp = (Element)Elmnt.getElementsByTagName("ntimes").item(0);
			                    o.Setntimes(Integer.parseInt(NChamp.getChildNodes().item(0).getNodeValue()));
			                    
			                    if(Saved_not.ContainID(o.GetId())== null)
			                    {
			                    	m_notification.add(o);
			                    	// Because o itself is stored, its ntimes becomes 1 both in the
			                    	// saved list and in the entry handed to the notification
			                    	// screen.
			                    	o.Setntimes(1);
			                    	Saved_not.notifs.add(o);
			                    	Saved_not.SaveSettings();
			                    	break;
			                    }
			                    else
			                    {
			                    	c_notification notif_saved = Saved_not.ContainID(o.GetId());
			                    	if(notif_saved.GetNtimes() < o.GetNtimes())
			                    	{
			                    		m_notification.add(o);
			                    		Saved_not.Update_Element(notif_saved.GetId(), notif_saved.GetNtimes() + 1);
				                    	Saved_not.SaveSettings();
			                    		break;
			                    	}
			                    }			                    
			         }
			 }
		}
		}catch(Exception e){}
    }
}
