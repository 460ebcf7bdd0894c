/*
 * Creates the categories table on first open; on a version upgrade it drops and recreates the
 * table, so every stored category is lost until it is written again.
 */
package weldetec.DZBlague;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the categories table that sqllite_cat_gestion reads and writes.
 */
public class sqllite_categories extends SQLiteOpenHelper {
	/**
	 * idcategorie is kept apart from the local autoincrement key id, and categorie may not be
	 * null.
	 */
	private static final String CREATE_BDD = "Create Table categories" +
			" (id integer primary key autoincrement,idcategorie integer,categorie TEXT NOT NULL,flag_delete integer)";

	public sqllite_categories(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_BDD);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS categories;");
		onCreate(db);
	}
}
