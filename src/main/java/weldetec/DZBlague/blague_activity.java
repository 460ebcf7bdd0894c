/*
 * Shows a list of c_blague entries passed in through the launching Intent, titled with its "Style"
 * extra. From here the user can open one entry in view_blague, go back, or filter the list.
 * Tapping a row starts view_blague for a result, and onActivityResult then re-reads that one entry
 * through sqllite_blague_Gestion and replaces or removes it in the adapter's list. Choosing a
 * filter stores a 1-based id in id_filtre and calls Refresh, which runs the query in
 * Refresh_Blagues on a worker thread and hands back to the UI thread through returnRes_blague to
 * swap in a new blague_adapter. An AdWhirl banner sits on top, sized from the screen density.
 */
package weldetec.DZBlague;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;

import java.util.ArrayList;

public class blague_activity extends Activity implements AdWhirlLayout.AdWhirlInterface
{

	/**
	 * 1-based id of the chosen filter row (dialog position + 1). Refresh_Blagues reads it to pick
	 * the query, and returnRes_blague subtracts one to look up the title. It is reset to 1 when a
	 * filter yields no rows.
	 */
	private int id_filtre = 0;


    /**
     * Holds the last worker Runnable built by Refresh; each call replaces it.
     */
    private Runnable viewOrders = null;

    private ListView listView;
    /**
     * Adapter currently shown in listView. Refresh_Blagues and returnRes_blague replace it with
     * new instances, so its listView, m_progress and b_activity fields must be set again each
     * time.
     */
    private blague_adapter set_adapter ;
    private ProgressBar m_progress;
    private String Style = "";
    /**
     * The unfiltered list from the launching Intent; returnRes_blague falls back to it when a
     * filter returns nothing.
     */
    ArrayList<c_blague> m_blagues;

    /**
     * Result of the last filter query; written on the worker thread and read by returnRes_blague
     * after it is posted to the UI thread.
     */
    ArrayList<c_blague> m_blagues_filtred;

    /**
     * Request code for view_blague; it must stay a compile-time constant because onActivityResult
     * uses it as a switch case label.
     */
    static final int returned_val =0 ;

    TextView titre_view;

    ImageButton btn_filtre;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.blague_list);
        AdWhirlManager.setConfigExpireTimeout(1000*60*5); //expiry time 5 mns.

        AdWhirlLayout adWhirlLayout = (AdWhirlLayout)
                findViewById(R.id.adwhirl_layout);

        AdWhirlTargeting.setTestMode(false);
        AdWhirlTargeting.setKeywords("online games gaming");

        // Base banner size in dp, scaled by density below: at density 2.0, 52 dp gives adHeight =
        // 104 px.
        int minWidth = 320;
        int minHeight = 52;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float density = metrics.density;
        int adWidth = (int)(minWidth * density);
        int adHeight = (int)(minHeight * density);

        // Pass the context through an interface
        adWhirlLayout.setAdWhirlInterface(this);

        // The width cap is the full screen width in pixels and the height cap is the
        // density-scaled 52 dp.
        adWhirlLayout.setMaxWidth(metrics.widthPixels);
        adWhirlLayout.setMaxHeight(adHeight);

        adWhirlLayout.setBackgroundColor(Color.TRANSPARENT);

        btn_filtre = (ImageButton) findViewById(R.id.btnfiltre);



         m_progress = (ProgressBar)findViewById(R.id.progressBar1);

         m_blagues = new ArrayList<c_blague>();

         // Entries are rebuilt from the Intent's Parcelable list through c_blague.CREATOR.
         m_blagues =  getIntent().getParcelableArrayListExtra("m_blagues");

        // Style drives behaviour throughout: "Mes blagues" disables voting and filtering, "Top"
        // uses the ranking filter list and queries, and "Favoris" lets onActivityResult drop
        // entries that are no longer flagged as favourites. The extra must be present, since
        // Style.equals is called on it below.
        this.Style = getIntent().getStringExtra("Style");



        titre_view  = (TextView) findViewById(R.id.textTitreBL);

        titre_view.setText(Style);

        listView = (ListView) this.findViewById(R.id.listView_blague);

         // The adapter uses these three public fields to show progress, lock the list and post
         // back to the UI thread while a vote runs, so every new adapter must be given them.
         set_adapter = new blague_adapter(this, m_blagues);
        set_adapter.listView = listView;
        set_adapter.m_progress = m_progress;
        set_adapter.b_activity = this;


        // In this mode getView draws both vote buttons disabled and no filter can be chosen.
        if(Style.equals("Mes blagues"))
        {
            set_adapter.enable_aime = false;
            btn_filtre.setVisibility(View.INVISIBLE);

        }

        listView.setAdapter(set_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                Intent viewEntry = new Intent(getApplicationContext(), view_blague.class);

                // The whole current adapter list, possibly filtered, goes along with the tapped
                // index; the result's "position" extra is read back in onActivityResult to find
                // which entry to reload.
                viewEntry.putExtra("blagues", set_adapter.list_blagues);
                viewEntry.putExtra("position", position);
                viewEntry.putExtra("Style", Style);

                startActivityForResult(viewEntry, returned_val);


            }
        });



        ImageButton btn_ret = (ImageButton)this.findViewById(R.id.btnret);

        btn_ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        btn_filtre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Top has its own filter list whose positions map to ranking queries in
                // Refresh_Blagues; every other style filters by category.
                if(Style.equals("Top"))
                    openFiltreDialogTop();
                else
                openFiltreDialog();
            }
        });

        }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from view_blague are handled; other request codes pass through untouched.
        switch(requestCode) {
            case (returned_val) :
            {
                // "Mes blagues" rows come from Myblagues and are read-only: nothing to read back.
                if (resultCode == Activity.RESULT_OK && !Style.equals("Mes blagues"))
                {


                    // Check Status

                    int blague_idx = data.getIntExtra("position", 0);

                     int idblague = set_adapter.list_blagues.get(blague_idx).GetId();

                    // A fresh helper is opened here and closed on every way out of this block,
                    // including the early finish below.
                    sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);

                    gest.open();

                    if(Style.equals("Favoris")){

                        c_blague Favblague = gest.getblagues(idblague);

                        if(Favblague.GetFlag_favoris() == 0) // blague supprimée dans les favoris...
                        {
                            // Removing the last favourite would leave an empty list, so the screen
                            // closes instead; the helper is closed first because the return skips
                            // the close further down.
                            if(set_adapter.list_blagues.size() == 1){

                                gest.close();

                                finish();

                                return;
                            }

                            // Later entries shift down one index; notifyDataSetChanged below
                            // redraws the list.
                            set_adapter.list_blagues.remove(blague_idx);

                        }
                        else
                            set_adapter.list_blagues.set(blague_idx, gest.getblagues(idblague));

                    }
                    else
                        set_adapter.list_blagues.set(blague_idx, gest.getblagues(idblague));


                    gest.close();


                    // Redraws rows from the updated list in place, without building a new adapter.
                    set_adapter.notifyDataSetChanged();


                }
            }
            break;
        }
    }

    /**
     * Attached to both filter dialogs; its handler has no body, so dismissing a dialog without
     * picking a row leaves id_filtre and the list unchanged.
     */
    private DialogInterface.OnDismissListener myDialogDismissListener = new DialogInterface.OnDismissListener()
    {
        public void onDismiss(DialogInterface dialog)
        {

        }
    };


    /**
     * Lists c_categories.Get in a dialog; picking row n sets id_filtre to n + 1 and calls Refresh.
     * Position 0 therefore becomes id 1, which Refresh_Blagues treats as every entry.
     */
    private void openFiltreDialog() {

        final Dialog dialog = new Dialog(blague_activity.this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.filter_dialog);
        dialog.show();
        dialog.setOnDismissListener(myDialogDismissListener);


        simpleAdapter Myadapter = new simpleAdapter(this, R.layout.simple_row, c_categories.Get());

        ListView listCategory  = (ListView) dialog.findViewById(R.id.listfiltres);

        listCategory.setAdapter(Myadapter);

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                dialog.dismiss();

                id_filtre = position + 1;

                Refresh();

            }
        });
    }

    /**
     * Same dialog as openFiltreDialog but listing c_categories.Get_TopCat. Positions 0 to 3 become
     * ids 1 to 4, the ones Refresh_Blagues maps to ranking queries.
     */
    private void openFiltreDialogTop() {

        final Dialog dialog = new Dialog(blague_activity.this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.filter_dialog);
        dialog.show();
        dialog.setOnDismissListener(myDialogDismissListener);


        simpleAdapter Myadapter = new simpleAdapter(this, R.layout.simple_row, c_categories.Get_TopCat());

        ListView listCategory  = (ListView) dialog.findViewById(R.id.listfiltres);

        listCategory.setAdapter(Myadapter);

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                dialog.dismiss();

                id_filtre = position + 1;

                Refresh();

            }
        });
    }


    /**
     * Starts Refresh_Blagues on a new thread so the database query stays off the UI thread, then
     * shows the progress bar and locks the list until returnRes_blague undoes both.
     */
    void Refresh(){

        viewOrders = new Runnable()
        {
            public void run()
            {
                Refresh_Blagues(id_filtre);
            }

        };

        Thread thread =  new Thread(null, viewOrders);
        thread.start();

        m_progress.setVisibility(View.VISIBLE);
        listView.setEnabled(false);

    }

     /**
      * Runs on the worker thread. It queries for id_cat, builds a new adapter when rows came back,
      * then posts returnRes_blague to the UI thread. For Top, ids 1 to 4 each select one ranking
      * query and any other id leaves the result empty. For other styles, id 1 loads every entry
      * and higher ids load that category; for example, id_filtre 3 calls get_blagues_Cat(3).
      */
     void Refresh_Blagues(int id_cat)
    {

        // Starts empty, so an exception caught below shows up as an empty result and triggers the
        // fallback in returnRes_blague.
        m_blagues_filtred  = new ArrayList<c_blague>();

        sqllite_blague_Gestion gest = new sqllite_blague_Gestion(this);

        try
        {

            gest.open();

            if(Style.equals("Top"))
            {
                if(id_cat == 1)
                    m_blagues_filtred = gest.getAllblagues_Top();

                if(id_cat == 2)
                    m_blagues_filtred = gest.get_blagues_TopMonth();

                if(id_cat == 3)
                    m_blagues_filtred = gest.get_blagues_TopWeek();

                if(id_cat == 4)
                    m_blagues_filtred = gest.get_blagues_Bad();


            }
            else
            {
                if(id_cat > 1)
                    m_blagues_filtred = gest.get_blagues_Cat(id_cat);
                else
                    m_blagues_filtred = gest.getAllblagues();
            }



        }
        catch (Exception e)
        {

        }
        finally
        {
            // Closed in finally so the helper is released even when open or a query throws.
            gest.close();
        }

        // When nothing came back, the old adapter is kept here and returnRes_blague replaces it
        // with one over m_blagues.
        if(m_blagues_filtred!= null && m_blagues_filtred.size() > 0)
        {
            set_adapter = new blague_adapter(getApplicationContext(), m_blagues_filtred);
        }


        // Views may only be touched on the main thread, so the result handler is posted there.
        runOnUiThread(returnRes_blague);

    }

    /**
     * Runs on the UI thread after each filter query. A null or empty result shows a message,
     * restores the full m_blagues list and resets id_filtre to 1. Otherwise the title becomes the
     * chosen category name, looked up at id_filtre - 1 because id_filtre is 1-based. Either way
     * the adapter is wired again and the list unlocked.
     */
    private Runnable returnRes_blague = new Runnable() {

        @Override
        public void run() {

            if(m_blagues_filtred== null || m_blagues_filtred.size() == 0 )
            {

                Toast.makeText(getApplicationContext(), "Aucun éléments n'existent pour cette catégorie", Toast.LENGTH_LONG).show();

                set_adapter = new blague_adapter(getApplicationContext(), m_blagues);
                id_filtre = 1;
                titre_view.setText(Style);

            }
            else
            {
                if(Style.equals("Top"))
                    titre_view.setText(c_categories.GetByTopID(id_filtre - 1).GetCategorie());
                else
                    titre_view.setText(c_categories.GetByID(id_filtre - 1).GetCategorie());

            }

            // A freshly built adapter has these fields unset; without them its vote handlers would
            // have no list, progress bar or activity to use.
            set_adapter.listView = listView;
            set_adapter.m_progress = m_progress;
            set_adapter.b_activity = blague_activity.this;

            listView.setAdapter(set_adapter);

            m_progress.setVisibility(View.INVISIBLE);
            listView.setEnabled(true);


        }
    };

    /**
     * Callback required by AdWhirlLayout.AdWhirlInterface; it only logs.
     */
    @Override
    public void adWhirlGeneric() {
        Log.d("adwhirl", "generic");
    }

}
