/*
 * Binds c_blague entries to rows showing the entry text and two vote buttons, and records a like
 * or dislike when one is tapped. A tap locks the list, shows the progress bar and runs Set_Jaime
 * or Set_Jaime_Pas on a new thread. When the network is up, these update the remote counters
 * through sqlservices.UpdateJaime and the local copy through sqllite_blague_Gestion. When it is
 * down, or anything in that update throws, they change only the local copy and add the entry
 * through sqllite_like_gestion. Both end in SetJaime, which redraws the row and unlocks the list
 * on b_activity's UI thread.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class blague_adapter extends BaseAdapter  {

   /**
    * These three are set by blague_activity after construction; the click handlers and SetJaime
    * dereference them, so they must be set before any vote is tapped.
    */
   public ListView listView;

   public ProgressBar m_progress;

    public blague_activity b_activity;

    /**
     * Backing list, replaced by the constructor argument; blague_activity edits it in place and
     * then calls notifyDataSetChanged.
     */
    public ArrayList<c_blague> list_blagues = new ArrayList<c_blague>();
    Context mContext ;

    /**
     * A single helper for this adapter, opened and closed around each vote update.
     */
    sqllite_blague_Gestion DB_Blague;
    public  Runnable viewOrders = null;

    public boolean enable_aime = true;

    public  blague_adapter(Context _context, ArrayList<c_blague> _list_blagues){

        list_blagues = _list_blagues;
        mContext = _context;
        DB_Blague = new sqllite_blague_Gestion(mContext);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Reuses the recycled row view when ListView passes one, and inflates only when none is
        // given.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_blague1, null);
        }

        // A null entry leaves the row as it was inflated or recycled, with whatever it last
        // showed.
        c_blague o = list_blagues.get(position);
        if (o != null) {

            TextView txt_blague = (TextView)v.findViewById(R.id.txt_blague);
            txt_blague.setText(o.GetBlague());

            Button btn_nbr_aime = (Button)v.findViewById(R.id.btn_nbr_aime);
            btn_nbr_aime.setEnabled(enable_aime);
            btn_nbr_aime.setText("J'aime (" +  o.Get_nbr_jaime() + ")");


            // The tapped button is disabled and the list locked at once, so no second vote starts
            // before SetJaime restores them. position is captured as final, so the worker acts on
            // the index this row had when drawn.
            btn_nbr_aime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    m_progress.setVisibility(View.VISIBLE);
                    listView.setEnabled(false);

                    Button btn_aime = (Button) v;
                    btn_aime.setEnabled(false);

                    viewOrders = new Runnable()
                    {
                        public void run()
                        {

                            Set_Jaime(position);

                        }

                    };

                    // The vote runs off the UI thread because it may make a network call; the
                    // thread object is not kept.
                    Thread thread =  new Thread(null, viewOrders);
                    thread.start();

                }
            });


            Button btn_nbr_aime_pas  = (Button)v.findViewById(R.id.btn_nbr_aime_pas);
            btn_nbr_aime_pas.setEnabled(enable_aime);
            btn_nbr_aime_pas.setText("J'aime pas ("+  o.Get_nbr_jaime_pas() + ")");


            btn_nbr_aime_pas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    m_progress.setVisibility(View.VISIBLE);
                    listView.setEnabled(false);

                    Button btn_aime = (Button) v;
                    btn_aime.setEnabled(false);

                    viewOrders = new Runnable()
                    {
                        public void run()
                        {

                            Set_Jaime_Pas(position);

                        }

                    };

                    Thread thread =  new Thread(null, viewOrders);
                    thread.start();

                }
            });





            // Get_jaime and Get_jaime_pas act as this user's vote flags: a value of 1 or more
            // draws the pressed background for that button.
            if(o.Get_jaime() >= 1)
                btn_nbr_aime.setBackgroundResource(R.drawable.btn_border_presd2);
            else
                btn_nbr_aime.setBackgroundResource(R.drawable.btn_border2);


            if(o.Get_jaime_pas() >= 1)
                btn_nbr_aime_pas.setBackgroundResource(R.drawable.btn_border_presd);
            else
                btn_nbr_aime_pas.setBackgroundResource(R.drawable.btn_border);


        }

        return v;
    }



    /**
     * Records a like for the entry at _position, and only redraws the row if it is already liked.
     * Online, a prior dislike is switched over: UpdateJaime gets (1, -1) and the dislike count
     * drops by one; otherwise it gets (1, 0). The flags then become like=1, dislike=0, the like
     * count rises by one, and the local row is saved. For example, 5 likes and 2 dislikes with a
     * prior dislike become 6 and 1.
     */
    private void Set_Jaime(int _position){

        c_blague _blague = this.getItem(_position);

        if(_blague.Get_jaime() >= 1)
        {
            SetJaime(_position);

            return; // ici déjà voté
        }

        if(!isNetworkAvailable())  //Mode Offline...
        {
            Set_Jaime_Offligne(_position);
            SetJaime(_position);
            return;
        }

        try{

            DB_Blague.open();


            if(_blague.Get_jaime_pas() >= 1){

                sqlservices.UpdateJaime(_blague.GetId(), 1, -1);
                _blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas() - 1);

            }
            else
                sqlservices.UpdateJaime(_blague.GetId(), 1, 0);


            _blague.Set_jaime_pas(0);
            _blague.Set_jaime(1);
            _blague.Set_nbr_jaime(_blague.Get_nbr_jaime() + 1);

            DB_Blague.updateBlague_jaime(_blague.GetId(), _blague);

        }
        catch(Exception e)
        {
            // Any failure in the online path falls back to the offline one. That path acts only
            // while Get_jaime is still 0, so if the in-memory counters were already changed before
            // the failure, nothing is applied twice.
            Set_Jaime_Offligne(_position);

        }
        finally  {

            DB_Blague.close();
        }


        // Reached after both success and fallback, so the row and list are unlocked after every
        // attempt that gets this far.
        SetJaime(_position);


    }

    /**
     * Works only on the row's visible child view; a row scrolled off screen has none (getChildAt
     * returns null) and getView draws it anew when it comes back.
     */
    private void SetJaime(final  int _position)
    {

        // Called from the vote worker thread, so the view changes are posted to the UI thread.
        b_activity.runOnUiThread(new Runnable() {
            public void run()
            {
        // Converts the adapter position to a child index among the visible rows: position 12 with
        // first visible position 10 is child 2.
        View v = listView.getChildAt(_position - listView.getFirstVisiblePosition());

         c_blague _blague = getItem(_position);

        if (v != null) {
        Button btn_nbr_aime = (Button)v.findViewById(R.id.btn_nbr_aime);
        btn_nbr_aime.setText("J'aime (" +  _blague.Get_nbr_jaime() + ")");
        btn_nbr_aime.setEnabled(true);

        Button btn_nbr_aime_pas  = (Button) v.findViewById(R.id.btn_nbr_aime_pas);
        btn_nbr_aime_pas.setText("J'aime pas ("+  _blague.Get_nbr_jaime_pas() + ")");
        btn_nbr_aime_pas.setEnabled(true);


        if(_blague.Get_jaime() >= 1)
            btn_nbr_aime.setBackgroundResource(R.drawable.btn_border_presd2);
        else
            btn_nbr_aime.setBackgroundResource(R.drawable.btn_border2);


        if(_blague.Get_jaime_pas() >= 1)
            btn_nbr_aime_pas.setBackgroundResource(R.drawable.btn_border_presd);
        else
            btn_nbr_aime_pas.setBackgroundResource(R.drawable.btn_border);
        }


                // Runs even when the row is off screen, so the progress bar and list are restored
                // either way.
                m_progress.setVisibility(View.INVISIBLE);
                listView.setEnabled(true);

            }
        });

    }

    /**
     * Applies a like locally, only when the entry is not yet liked. It clears a prior dislike
     * (count minus one, kept at 0 or above by Set_nbr_jaime_pas), sets like=1, adds one like,
     * saves the row and adds the entry through sqllite_like_gestion. It returns the same entry
     * object it changed.
     */
    private c_blague Set_Jaime_Offligne(int _position){

        c_blague _blague = this.getItem(_position);

        if(_blague.Get_jaime() == 0)
        {


            try{

                DB_Blague.open();

                if(_blague.Get_jaime_pas() >= 1){

                    _blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas() - 1);

                }

                _blague.Set_jaime_pas(0);
                _blague.Set_jaime(1);

                _blague.Set_nbr_jaime(_blague.Get_nbr_jaime() + 1);

                DB_Blague.updateBlague_jaime(_blague.GetId(), _blague);



                // Ajout de la blague dans la table like...
                sqllite_like_gestion sql_temps = new sqllite_like_gestion(mContext);

                sql_temps.open();
                // The entry is passed with its flags and counts already updated above.
                sql_temps.insert_like(_blague);

                sql_temps.close();

            }
            catch(Exception e)
            {


            }
            finally  {

                DB_Blague.close();
            }




        }

       return _blague;

    }

    /**
     * Mirror of Set_Jaime for a dislike. UpdateJaime gets (-1, 1) and the like count drops by one
     * when a like is switched; otherwise it gets (0, 1). The flags then become like=0, dislike=1,
     * with one more dislike.
     */
    private void Set_Jaime_Pas(int _position){

        c_blague _blague = this.getItem(_position);

        if(_blague.Get_jaime_pas() >= 1)
        {
            SetJaime(_position);
            return; // ici déjà voté
        }

        if(!isNetworkAvailable())  //Mode Offline...
        {
             Set_Jaime_Pas_Offligne(_position);
             SetJaime(_position);

            return;
        }

        try{

            DB_Blague.open();


            if(_blague.Get_jaime() >= 1){

                sqlservices.UpdateJaime(_blague.GetId(), -1, 1);
                _blague.Set_nbr_jaime(_blague.Get_nbr_jaime() - 1);

            }
            else
                sqlservices.UpdateJaime(_blague.GetId(), 0, 1);

            _blague.Set_jaime(0);
            _blague.Set_jaime_pas(1);
            _blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas() + 1);

            DB_Blague.updateBlague_jaime(_blague.GetId(), _blague);

        }
        catch(Exception e)
        {
            // Same fallback rule as in Set_Jaime: Set_Jaime_Pas_Offligne acts only while
            // Get_jaime_pas is still 0.
            Set_Jaime_Pas_Offligne(_position);
        }
        finally  {

            DB_Blague.close();
        }

        SetJaime(_position);
    }

    /**
     * Local-only dislike, applied only when the entry is not yet disliked: drops a prior like,
     * sets dislike=1, adds one dislike, saves the row and adds the entry through
     * sqllite_like_gestion.
     */
    private c_blague Set_Jaime_Pas_Offligne(int _position){

        c_blague _blague = this.getItem(_position);

        if(_blague.Get_jaime_pas() == 0)
        {


            try{

                DB_Blague.open();

                if(_blague.Get_jaime() >= 1){

                    _blague.Set_nbr_jaime(_blague.Get_nbr_jaime() - 1);

                }

                _blague.Set_jaime(0);
                _blague.Set_jaime_pas(1);
                _blague.Set_nbr_jaime_pas(_blague.Get_nbr_jaime_pas() + 1);

                DB_Blague.updateBlague_jaime(_blague.GetId(), _blague);



                // Ajout de la blague dans la table like...
                sqllite_like_gestion sql_temps = new sqllite_like_gestion(mContext);

                sql_temps.open();
                sql_temps.insert_like(_blague);

                sql_temps.close();

            }
            catch(Exception e)
            {


            }
            finally  {

                DB_Blague.close();
            }




        }

        return _blague;

    }

    @Override
    public int getCount() {
        return list_blagues.size();
    }

    @Override
    public c_blague getItem(int position) {
        return list_blagues.get(position);
    }

    /**
     * The row id is the entry's own id, not its position in the list.
     */
    @Override
    public long getItemId(int position) {
        return list_blagues.get(position).GetId();
    }


    /**
     * Treated as online only when there is an active network that reports both available and
     * connected; no active network (null) counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected() ;
    }
}
