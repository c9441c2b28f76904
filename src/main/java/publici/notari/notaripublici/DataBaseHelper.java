/*
 * Opens a prebuilt SQLite database shipped in the app assets and runs raw queries against it.
 * createDataBase lets SQLiteOpenHelper create the databases directory and file, then overwrites
 * that file with the asset copy. openDataBase must be called next, before any query, because the
 * query methods use the static connection it sets. That connection is shared by all instances.
 */
package publici.notari.notaripublici;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{
 
	//The Android's default system path of your application database.
    private static String DB_PATH;
    private static final int DATABASE_VERSION = 1;
     
    private static final String DATABASE_NAME = "Notari.sqlite";
     

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // From API 17 the data directory comes from ApplicationInfo; older versions use the
        // conventional /data/data path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else {
        	DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.context = context;
    }

	static final String TABLE_Name = "notari";
    static SQLiteDatabase sqliteDataBase;
    public Context context;
    
    public void createDataBase() throws IOException
    { 
    	checkDataBase();
    	// Creates the database file and its folder so the FileOutputStream below has a directory
    	// to write into.
    	this.getWritableDatabase();
 
    	copyDataBase();
    }
     
    public boolean checkDataBase(){
        return context.getDatabasePath(DATABASE_NAME).exists();
    }

    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        String outFileName = DB_PATH + DATABASE_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
 
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DATABASE_NAME;
        sqliteDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }
 
    @Override
    public synchronized void close() {
            if(sqliteDataBase != null)
                    sqliteDataBase.close();
            super.close();
    }
 
	@Override
	public void onCreate(SQLiteDatabase db) { }
 
	public String getAllDataFromDB(){    	
		String tempValue = null;
    	// Walks every row and keeps column 0 of each, so the result is the first column of the
    	// last row, or null when the table is empty.
    	Cursor sqliteQuery	= sqliteDataBase.rawQuery("select * from " + DataBaseHelper.TABLE_Name, null);
    	if (sqliteQuery.getCount() > 0) {
    		if (sqliteQuery.moveToFirst()) {
    			do {
    				tempValue	=	sqliteQuery.getString(0);
    			}while (sqliteQuery.moveToNext());
    		}
    	}
    	sqliteQuery.close();
    	return tempValue;
    }

	/**
	 * Returns an open cursor that the caller must close, or null when the query yields no rows, so
	 * callers must check for null.
	 */
	public Cursor getQueryFromDB(String query){
    	Cursor sqliteQuery	= sqliteDataBase.rawQuery(query, null);
    	if (sqliteQuery.getCount() > 0)
    		return sqliteQuery;
    	sqliteQuery.close();
    	return null;
    }
     
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
    }
}
