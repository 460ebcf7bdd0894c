/*
 * Manages a database with a single blagues table, using the same columns as in sqlite_bdd. Any
 * version change rebuilds that table.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class sqllite_blagues extends SQLiteOpenHelper {
	 private static final String CREATE_BDD = " Create Table" +
    		   " blagues ( idblague integer,blague  TEXT NOT NULL," +
    		   "titre  TEXT NOT NULL,idcategorie  integer," +
    		   "nbr_jaime integer,nbr_jaime_pas integer,nbr_comment integer,Date_Creation datetime," +
    		   "jaime integer,jaime_pas integer,flag_favoris integer,flag_delete integer)";
	 
	public sqllite_blagues(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BDD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table before onCreate recreates it, so every stored row is lost on upgrade.
		// The DROP has no IF EXISTS, so the table must already be there.
		db.execSQL("DROP TABLE " + "blagues" + ";");
		onCreate(db);
	}

}
