/*
 * Opens the joke database. On first creation it builds three tables: blagues holds joke rows,
 * tempslike holds like values per idblague, and Myblagues holds the user's own jokes. An upgrade
 * only adds Myblagues.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class sqlite_bdd  extends SQLiteOpenHelper {
	 	

	//BDD AND SCRIPT
	private static final String CREATE_BDD_Blague = " Create Table" +
    		   " blagues ( idblague integer,blague  TEXT NOT NULL,titre  TEXT NOT NULL,idcategorie  integer," +
    		   "nbr_jaime integer,nbr_jaime_pas integer,nbr_comment integer,Date_Creation datetime," +
    		   "jaime integer,jaime_pas integer,flag_favoris integer,flag_delete integer)";
	 /**
	  * No key or unique constraint, so the schema does not reject duplicate idblague rows.
	  */
	 private static final String CREATE_BDD_Like = "Create Table tempslike" +
	    		   " (idblague integer,jaime integer,jaime_pas integer)";
	 /**
	  * Unlike blagues, there is no jaime, jaime_pas or flag_favoris column. A text flag_Statut
	  * takes their place.
	  */
	 private static final String CREATE_BDD_MyBlague = " Create Table" +
	    		   " Myblagues ( idblague integer,blague  TEXT NOT NULL,titre  TEXT NOT NULL,idcategorie  integer," +
	    		   "nbr_jaime integer,nbr_jaime_pas integer,nbr_comment integer,Date_Creation datetime," +
	    		   "flag_Statut TEXT,flag_delete integer)";

	public sqlite_bdd(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {super(context, name, factory, version);}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_BDD_Blague);
		db.execSQL(CREATE_BDD_Like);
		db.execSQL(CREATE_BDD_MyBlague);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Nothing is dropped, so blagues and tempslike keep their rows. The statement has no IF
		// NOT EXISTS, so it succeeds only when Myblagues is absent.
		db.execSQL(CREATE_BDD_MyBlague);
	}

}
