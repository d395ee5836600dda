/*
 * Stores download records in one SQLite table, one row per app id, and wraps the platform query,
 * insert, delete, update and raw-query calls. Callers share one helper from getInstance. The table
 * is created on first open. Each wrapper then opens a readable or writable handle, keeps it in the
 * database field and passes its arguments straight through. Column names come from
 * DownloadColumns.
 */
package cn.zendezo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

public final class DownloadDbHelper extends SQLiteOpenHelper {
	
	public static final String TABLE_NAME = "download_app_tab";
	static final String DATABASE_NAME = "sos_download.db";
	static final int DATABASE_VERSION = 1;
	/**
	 * One shared helper means every caller works through the same underlying connection.
	 */
	private static DownloadDbHelper instance = null;
	/**
	 * Holds the handle opened by the latest wrapper call; nothing in this class closes it.
	 */
	private SQLiteDatabase database = null;
	
	private DownloadDbHelper(Context context){
		super(context,DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	
	/**
	 * Synchronized so that threads racing on the first call build only one helper. Only the first
	 * caller's context is kept; context arguments on later calls are ignored.
	 */
	public synchronized static DownloadDbHelper getInstance(Context context){
		if(instance == null){
			instance = new DownloadDbHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	    // Declaring the id column as "long" gives it numeric affinity rather than making it an
	    // alias of the rowid, so only the primary key constraint keeps app ids unique.
	    db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + DownloadColumns.APP_ID + " long PRIMARY KEY,"
                + DownloadColumns.APP_NAME + " VARCHAR," 
                + DownloadColumns.APP_PACKAGE_NAME + " VARCHAR," 
                + DownloadColumns.DOWNLOAD_URL + " VARCHAR," 
                + DownloadColumns.LOGO_URL + " VARCHAR," 
                + DownloadColumns.APP_SIZE + " long,"
                + DownloadColumns.VERSION_CODE + " int,"
                + DownloadColumns.IS_UPDATE + " int,"
                + DownloadColumns.APP_TR + " VARCHAR,"
                + DownloadColumns.DOWNLOAD_TIME + " VARCHAR," 
                + DownloadColumns.DOWNLOAD_STATUS + " int,"
                + DownloadColumns.AUTO_RUN + " int,"
                + DownloadColumns.LAUNCH_PORT + " int"
                + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * This empty override replaces the platform default, which throws on a downgrade, so a file
	 * with a higher stored version still opens with its schema unchanged.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder){
		SQLiteQueryBuilder sbuilder = new SQLiteQueryBuilder();
		sbuilder.setTables(table);
		database = getReadableDatabase();
		return sbuilder.query(database, columns, selection, selectionArgs, null, null, sortOrder);
	}
	
	public boolean insert(String table, ContentValues values){
		database = getWritableDatabase();
		// The platform returns the new rowid, or -1 when the insert fails, for example on a
		// duplicate app id; -1 makes this method return false.
		long rows = database.insert(table, null,  values);
		if (rows > 0) {
            return true;
        }
		return false;
	}
	
	/**
	 * A null where clause deletes every row; the result is the count of rows removed.
	 */
	public int delete(String table, String where, String[] args){
		database = getWritableDatabase();
        return database.delete(table, where, args);
	}
	
	public int update(String table,ContentValues values, String where, String[] args){
		database = getWritableDatabase();
		return database.update(table, values, where, args);
	}
	
	/**
	 * The arguments bind to the ? placeholders in order, and the caller closes the cursor.
	 */
	public Cursor rawQuery(String sql,String[] args){
		database = getReadableDatabase();
		return database.rawQuery(sql, args);
	}


	/**
	 * Each constant is a column name used in onCreate, and the leading underscore is part of the
	 * stored name.
	 */
	public static final class DownloadColumns implements BaseColumns {
        public static final String APP_ID = "_app_id";
        
        public static final String APP_NAME = "_app_name";

        public static final String APP_PACKAGE_NAME = "_app_packagename";
        
        public static final String DOWNLOAD_STATUS = "_app_download_status";

        public static final String APP_SIZE = "_app_size";

        public static final String DOWNLOAD_URL = "_app_download_url";

        public static final String LOGO_URL = "_app_logo_url";
        
        public static final String VERSION_CODE = "_app_versioncode";
        
        public static final String IS_UPDATE = "_app_isupdate";
        
        public static final String APP_TR = "_app_tr";
        
        public static final String DOWNLOAD_TIME = "_app_download_time";
        
        public static final String LAUNCH_PORT = "_app_launch_port";
        
        public static final String AUTO_RUN = "_app_autoRun";

    }
}
